/*
 * Lets the user write a new diary entry with a title, a description, a picked date and up to three
 * pictures, then stores it and returns to the list. onCreate loads a banner, applies the saved
 * text sizes and wires the buttons. The add-picture button opens selectImage, and the camera or
 * gallery result arrives in onActivityResult, which appends it to images and redraws the row
 * through adeptor. Save runs InsertData, which checks the fields, inserts the text row and then
 * one picture row keyed by the new id.
 */
package com.app.diary.madeinindia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.diary.madeinindia.Database.DatabaseHelper;
import com.app.diary.madeinindia.adapter.InsertUpdateImageAdaptor;
import com.app.diary.madeinindia.utils.SessionManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The new-entry screen: title, description, date and up to 3 pictures.
 */
public class AddNots extends AppCompatActivity {
    LinearLayout back, Addnots;
    ImageView Save;
    EditText Title, Description;
    DatePicker DatePicker;
    ImageView addImage;
    private AdView adView;
    DatabaseHelper databaseHelper;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    int CAMERA_REQUEST = 101;
    int GALLERY_IMAGE = 202;
    RecyclerView imageRecyclerView;
    TextView date_lbl, title_lbl, description_lbl, image_lbl;
    SessionManager sessionManager;
    String[] fontsize;
    /**
     * Bitmaps picked so far, in picking order; InsertData fills picture slot i from item i, so it
     * holds at most three, a limit kept by the add-picture button.
     */
    public ArrayList images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_nots);
        // Any ad setup failure is only printed, so the rest of the screen still builds.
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

        back = findViewById(R.id.back);
        Addnots = findViewById(R.id.addnots);
        Save = findViewById(R.id.save);
        Title = findViewById(R.id.titleA);
        Description = findViewById(R.id.descriptionA);
        DatePicker = findViewById(R.id.dateA);
        date_lbl = findViewById(R.id.date_lbl);
        title_lbl = findViewById(R.id.title_lbl);
        description_lbl = findViewById(R.id.description_lbl);
        image_lbl = findViewById(R.id.image_lbl);
        imageRecyclerView = findViewById(R.id.image_blc);
        addImage = findViewById(R.id.plush);

        databaseHelper = new DatabaseHelper(AddNots.this);
        sqLiteDatabase = databaseHelper.getWritableDatabase();

        sessionManager = new SessionManager(getApplicationContext());
        // fontsize is the row chosen in settings: index 3 sizes the labels and index 4 the text
        // fields, so the Medium default gives 16 for both.
        fontsize = sessionManager.getTextSizes();
        title_lbl.setTextSize(Float.parseFloat(fontsize[3]));
        description_lbl.setTextSize(Float.parseFloat(fontsize[3]));
        date_lbl.setTextSize(Float.parseFloat(fontsize[3]));
        image_lbl.setTextSize(Float.parseFloat(fontsize[3]));
        Title.setTextSize(Float.parseFloat(fontsize[4]));
        Description.setTextSize(Float.parseFloat(fontsize[4]));

        // The list starts empty each time the screen is created, and the adapter is set now so the
        // picture row exists before anything is added.
        images = new ArrayList();
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adeptor();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InsertData();
            }
        });
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is checked before the chooser opens: with three pictures already held,
                // a snackbar shows instead, so images stays within the three slots InsertData
                // writes.
                if (images.size() < 3) {
                    selectImage();
                } else {
                    Snackbar.make(Addnots, "You Rich Image Limit 3", BaseTransientBottomBar.LENGTH_LONG).show();
                }
            }
        });
    }

    private void selectImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddNots.this);
        builder.setTitle("Upload Pictures Option");
        builder.setMessage("How do you want to set your picture?");
        builder.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Result load Image"), GALLERY_IMAGE);
            }
        });
        builder.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // ACTION_IMAGE_CAPTURE with no output file makes the camera return a small Bitmap
                // in the "data" extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick fails the RESULT_OK test and adds nothing.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            images.add((Bitmap) data.getExtras().get("data"));
        }
        if (requestCode == GALLERY_IMAGE && resultCode == Activity.RESULT_OK) {
            try {
                // The gallery Uri is decoded into a Bitmap through the content resolver; if it
                // can't be read, the IOException is printed and no picture is added.
                images.add(MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(data.getData() + "")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The adapter is rebuilt after every result, cancelled ones included, so the row matches
        // images.
        adeptor();
    }

    private void adeptor() {
        imageRecyclerView.setAdapter(new InsertUpdateImageAdaptor(AddNots.this, images));
    }

    public void InsertData() {
        // DatePicker's month is zero-based, as Calendar.set expects: picking 5 March 2021 gives
        // month 2, the text "05/03/2021", and day 5, month 2 and year 2021 stored beside it.
        int day = DatePicker.getDayOfMonth();
        int month = DatePicker.getMonth();
        int year = DatePicker.getYear();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        CharSequence date = DateFormat.format("dd/MM/yyyy", calendar);

        // Title is checked before description, so with both empty only the title snackbar shows
        // and nothing is written.
        if (Title.getText().length() == 0) {
            Snackbar.make(Addnots, "Pls, Enter Your Title", BaseTransientBottomBar.LENGTH_LONG).show();
        } else if (Description.getText().length() == 0) {
            Snackbar.make(Addnots, "Pls, Enter Your Discription", BaseTransientBottomBar.LENGTH_LONG).show();
        } else {
            long id = databaseHelper.InsertDataTEXT(Title.getText().toString(), Description.getText().toString(), date.toString(), day, month, year, sqLiteDatabase);
            // An id of -1 is treated as a failed insert; returning here skips the picture row and
            // keeps the screen open with its input.
            if (id == -1) {
                Snackbar.make(Addnots, "Data Not Added, Try Again", BaseTransientBottomBar.LENGTH_SHORT).show();
                return;
            }
            // The pictures' row is stored even without pictures: UpdateNots later updates it.
            byte[][] image = new byte[3][];
            // Slots past the number of pictures stay null: with two pictures, image[2] is passed
            // as null.
            for (int i = 0; i < images.size(); i++) {
                image[i] = UpdateNots.getBytes((Bitmap) images.get(i));
            }
            // The screen leaves only when the picture row is stored; otherwise the text row stays
            // in the database and a toast reports the failure.
            if (databaseHelper.InsertImage(id, image[0], image[1], image[2], sqLiteDatabase)) {
                onBackPressed();
            } else {
                Toast.makeText(getApplicationContext(), "Data not added", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts the list screen anew and finishes this one, so the list is created again
        // instead of resumed.
        startActivity(new Intent(AddNots.this, MainActivity.class));
        finish();
    }
}
