/*
 * Shows the splash layout and initialises the Audience Network ads SDK, then after a 500 ms delay
 * checks that storage and camera permissions are granted. If any are missing it requests only
 * those, and the system's answer comes back through onRequestPermissionsResult. When every
 * permission is granted it retries the check. When some are still denied it either explains the
 * permission in a dialog or tells the user to enable it in settings. Once all three are granted,
 * check() reads the saved pin lock flag and opens either the PIN login screen or the main screen,
 * finishing the splash so back does not return to it.
 */
package com.app.diary.madeinindia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.diary.madeinindia.utils.PermissionHandler;
import com.app.diary.madeinindia.utils.SessionManager;
import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    String TAG = "mk";

    private static final int PERMISSION_REQUEST_CODE = 200;

    public static final int MULTIPLE_PERMISSIONS = 10;

    PermissionHandler permissionHandler;
    SessionManager sessionManager;
    /**
     * All three of these must be granted before check() runs; checkPermissions() tests each one on
     * every call.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA

    };
    RelativeLayout splashsceen;
    Animation animZoomIn1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AudienceNetworkAds.initialize(SplashActivity.this);
        splashsceen = findViewById(R.id.splashscreen);
        permissionHandler = new PermissionHandler(this);
        sessionManager = new SessionManager(SplashActivity.this);
        // The 500 ms delay lets the splash layout show before any permission dialog appears; the
        // Handler is created on the main thread in onCreate, so the runnable also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermissions();
            }
        }, 500);

    }

    /**
     * Builds the list of permissions not yet granted and requests only those. For example, if
     * camera is granted but both storage permissions are not, a two-element array is sent. Returns
     * false when a request was sent, because the answer arrives later in
     * onRequestPermissionsResult. Returns true only after all permissions are granted and
     * navigation has started.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(getApplication(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        // Reached only when nothing is missing, so the next screen opens only once every
        // permission is granted.
        check();
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for MULTIPLE_PERMISSIONS are handled. An empty grantResults, which the
        // system can deliver when the request is interrupted, leaves the user on the splash with
        // no further action.
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0) {
                    // Only the missing permissions were requested, so the result count varies
                    boolean allGranted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                        }
                    }
                    if (allGranted) {
                        // Calls checkPermissions() again rather than check(), so all three
                        // permissions are re-verified, not only those in this result; with all
                        // granted it falls through to check().
                        checkPermissions();
                        return;
                    }
                    // Each permission from this result that is still denied gets its own dialog or
                    // toast, so two denials can produce two stacked dialogs.
                    for (String per : permissions) {
                        if (ContextCompat.checkSelfPermission(this, per) == PackageManager.PERMISSION_GRANTED) {
                            continue; // allowed now: nothing to explain
                        }
                        // A true rationale means the system will still show its prompt, so a
                        // dialog explains the permission and offers to ask again. False, for
                        // example after "don't ask again", leaves only the settings hint, and the
                        // activity stays on the splash.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
                            showMessageOKCancel(per + " Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                dialog.dismiss();
                                                // Re-requests the whole array that came back in this
                                                // result, not only the one permission the dialog
                                                // described.
                                                ActivityCompat.requestPermissions(SplashActivity.this, permissions, MULTIPLE_PERMISSIONS);
                                            }
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Toast.makeText(SplashActivity.this, "mk ", Toast.LENGTH_LONG).show();
                                            // Second chance after Cancel: OK ends the app, while
                                            // this dialog's Cancel requests the permissions again.
                                            showMessageOKCancel("You Can not Access this app without permission, Close this app ?", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                                        QuitApp();
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ActivityCompat.requestPermissions(SplashActivity.this, permissions, MULTIPLE_PERMISSIONS);
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                        } else {
                            Toast.makeText(
                                    this,
                                    "Your Need To Give Permission Manualy ," +
                                            "Go to setting > app > My Diary > Permission ",
                                    Toast.LENGTH_LONG
                            ).show();

                        }
                    }

                }
            }
        }

    }

    /**
     * Finishes the activity and then terminates the whole process with exit status 0.
     */
    public void QuitApp() {
        finish();
        System.exit(0);
    }

    /**
     * Shows a two-button alert. Dismissing it with the back key cancels the dialog without calling
     * either listener, leaving the splash on screen with no new request.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancalLister) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", cancalLister)
                .create()
                .show();
    }

    /**
     * A true pin lock flag from SessionManager sends the user through PinLogin; otherwise
     * MainActivity opens directly. Both branches finish the splash so it is not left in the back
     * stack.
     */
    public void check() {
        if (sessionManager.getPinLock()) {
            Intent intent = new Intent(this, PinLogin.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
