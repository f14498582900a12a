/*
 * Settings screen that turns the PIN lock on, changes it or turns it off, picks the date format
 * and text size kept in SessionManager, and backs the database up to device storage or Google
 * Drive. onCreate loads a banner and then wires each row to a click handler; date format and text
 * size both go through choose, which saves the picked index at once. The Drive backup takes two
 * steps: signIn starts the sign-in screen, and onActivityResult receives the account and passes it
 * to backupToDrive, which builds a Drive client and uploads the database file.
 */
package com.app.diary.madeinindia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.diary.madeinindia.Database.DatabaseHelper;
import com.app.diary.madeinindia.Database.DriveServiceHelper;
import com.app.diary.madeinindia.Database.ImportExportDatabaseDevice;
import com.app.diary.madeinindia.adapter.NotsAdaptor;
import com.app.diary.madeinindia.utils.SessionManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Collections;
import java.util.function.IntConsumer;

/**
 * Settings: PIN lock, date format, text size, and backups to the device and to Google Drive.
 */
public class Setting extends AppCompatActivity {
    /**
     * The system property that points the Drive client at another server; Drive's own by default.
     */
    public static final String DRIVE_ROOT_URL = "diary.drive.url";
    /**
     * Request code of the sign-in screen, the only activity this class starts for a result.
     */
    private static final int REQUEST_SIGN_IN = 303;
    LinearLayout back;
    TextView pinOn, pinChange, pinOff;
    SessionManager sessionManager;
    DatabaseHelper databaseHelper;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Any ad setup failure is only printed, so the settings rows are still wired below.
        try {
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("Add error", adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            adView.setAdListener(adListener);
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        sessionManager = new SessionManager(this);
        databaseHelper = new DatabaseHelper(this);
        back = findViewById(R.id.back);
        pinOn = findViewById(R.id.pin_on);
        pinChange = findViewById(R.id.pin_change);
        pinOff = findViewById(R.id.pin_off);
        // Run at start so the PIN rows match the stored lock state before any click.
        showPinItems();

        back.setOnClickListener(v -> onBackPressed());
        pinOn.setOnClickListener(v -> open(PinLock.class));
        pinChange.setOnClickListener(v -> open(UpdatePinLock.class));
        // Turning the lock off only clears the flag; this handler leaves the stored password as it
        // is and refreshes the rows without leaving the screen.
        pinOff.setOnClickListener(v -> {
            sessionManager.savePinLock(false);
            Toast.makeText(this, "PIN Lock Is Off", Toast.LENGTH_SHORT).show();
            showPinItems();
        });
        findViewById(R.id.date_format).setOnClickListener(v -> chooseDateFormat());
        findViewById(R.id.text_size).setOnClickListener(v -> chooseTextSize());
        // A false result and an IOException both end in the "Backup Failed" toast.
        findViewById(R.id.backup_device).setOnClickListener(v -> {
            boolean saved;
            try {
                saved = new ImportExportDatabaseDevice(this).exportDB();
            } catch (IOException e) {
                saved = false;
            }
            Toast.makeText(this, saved ? "Backup Saved In MyDiary/DatabaseBackup" : "Backup Failed", Toast.LENGTH_LONG).show();
        });
        // Only an IOException is reported here; this handler shows nothing when ImportD returns.
        findViewById(R.id.restore_device).setOnClickListener(v -> {
            try {
                new ImportExportDatabaseDevice(this).ImportD(databaseHelper);
            } catch (IOException e) {
                Toast.makeText(this, "Unable to restore. Retry", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.backup_drive).setOnClickListener(v -> signIn());
    }

    /**
     * With the lock on, the "on" row is hidden and "change" and "off" are shown; with it off, the
     * reverse.
     */
    private void showPinItems() {
        boolean on = sessionManager.getPinLock();
        pinOn.setVisibility(on ? View.GONE : View.VISIBLE);
        pinChange.setVisibility(on ? View.VISIBLE : View.GONE);
        pinOff.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /**
     * Each move to another screen finishes this one, so Setting is not left on the back stack.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }

    private void chooseDateFormat() {
        Calendar today = Calendar.getInstance();
        // Sample dates use today's day, month name and year, so each choice previews today; the
        // month name comes from the default locale, indexed by Calendar's zero-based month.
        String monthName = new DateFormatSymbols().getMonths()[today.get(Calendar.MONTH)];
        String[] formats = NotsAdaptor.dateFormats(today.get(Calendar.DAY_OF_MONTH), monthName, today.get(Calendar.YEAR));
        // The stored format index preselects its entry, and the picked position is saved as the
        // new index.
        choose("Date Format", formats, sessionManager.getDateFormat(), which -> sessionManager.saveDateFormat(which));
    }

    private void chooseTextSize() {
        // -1 leaves no size checked; the picked position, 0 to 2, is stored and later selects the
        // row of sizes in SessionManager.
        choose("Text Size", SessionManager.TEXT_SIZE_NAMES, -1, which -> sessionManager.saveTextSize(which));
    }

    private void choose(String title, String[] items, int checked, IntConsumer chosen) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, (DialogInterface dialog, int which) -> {
                    chosen.accept(which);
                    Toast.makeText(this, title + " Saved", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void signIn() {
        // The sign-in asks for the Drive file scope so that the credential built in backupToDrive
        // can write the backup.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                .build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), REQUEST_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN_IN) {
            // The account is read from the returned intent whatever the result code; a failed
            // sign-in ends in a toast.
            GoogleSignIn.getSignedInAccountFromIntent(data)
                    .addOnSuccessListener(this::backupToDrive)
                    .addOnFailureListener(e -> Toast.makeText(this, "Google Sign In Failed", Toast.LENGTH_LONG).show());
        }
    }

    private void backupToDrive(GoogleSignInAccount account) {
        // The credential uses the same single scope asked for at sign-in and is bound to the
        // signed-in account.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE_FILE));
        credential.setSelectedAccount(account.getAccount());
        Drive drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setApplicationName(getString(R.string.app_name))
                .setRootUrl(System.getProperty(DRIVE_ROOT_URL, Drive.DEFAULT_ROOT_URL))
                .build();
        // The uploaded file is this app's database, found by name in the app's database directory;
        // the two toasts report the result's success or failure.
        new DriveServiceHelper(drive).CreateDatabase(getDatabasePath(DatabaseHelper.DATABAENAME), this)
                .addOnSuccessListener(id -> Toast.makeText(this, "Backup Saved In Google Drive", Toast.LENGTH_LONG).show())
                .addOnFailureListener(e -> Toast.makeText(this, "Backup To Google Drive Failed", Toast.LENGTH_LONG).show());
    }

    @Override
    public void onBackPressed() {
        open(MainActivity.class);
    }
}
