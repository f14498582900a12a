/*
 * Edits an existing note that arrives as a DataHandler under the intent extra "UpdateNotes". The
 * title, description, date picker and up to three stored images are filled in from it and from the
 * database. The shared images list is filled by addimage(), grown by camera or gallery results,
 * shown by the horizontal RecyclerView adapter, and written back slot by slot when saving. Save
 * updates the text and date row first and rewrites the image columns only if that succeeds, while
 * Delete asks for confirmation first. Every exit, including back, starts MainActivity and finishes
 * this screen. A banner ad loads at the top inside a try block, so a failure there only prints a
 * stack trace.
 */
package com.app.diary.madeinindia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.app.diary.madeinindia.model.DataHandler;
import com.app.diary.madeinindia.utils.SessionManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class UpdateNots extends AppCompatActivity {
    LinearLayout back, Addnots;
    ImageView Delete, Save;
    EditText Title, Description;
    DatePicker DatePicker;
    ImageView addImage;
    private AdView adView;
    DatabaseHelper databaseHelper;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Request codes that tell camera results apart from gallery results in onActivityResult.
     */
    int CAMERA_REQUEST = 101;
    int GALLERY_IMAGE = 202, Nots_id;
    Bitmap image1, image2, image3;
    int day, year, month;
    RecyclerView imageRecyclerView;
    TextView date_lbl, title_lbl, description_lbl, image_lbl;
    SessionManager sessionManager;
    String[] fontsize;
    DataHandler dataHandler;
    Bitmap theImage;
    /**
     * Raw list of Bitmaps whose order becomes image slots 1 to 3 on save. The add button only
     * opens the picker while it holds fewer than three.
     */
    public ArrayList images;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    InsertUpdateImageAdaptor insertUpdateImageAdaptor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nots);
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
}catch (Exception e){
    e.printStackTrace();
}



        // The fields below dereference dataHandler straight away, so callers must supply this
        // extra.
        dataHandler = (DataHandler) getIntent().getSerializableExtra("UpdateNotes");
        back = findViewById(R.id.back);
        Addnots = findViewById(R.id.addnots);
        Delete = findViewById(R.id.delete);
        Save = findViewById(R.id.save);
        Title = findViewById(R.id.titleA);
        Description = findViewById(R.id.descriptionA);
        DatePicker = findViewById(R.id.dateA);
        date_lbl = findViewById(R.id.date_lbl);
        title_lbl = findViewById(R.id.title_lbl);
        description_lbl = findViewById(R.id.description_lbl);
        image_lbl = findViewById(R.id.image_lbl);


        databaseHelper = new DatabaseHelper(UpdateNots.this);
        // A single writable database handle is kept for the activity's life and passed into every
        // DatabaseHelper call.
        sqLiteDatabase = databaseHelper.getWritableDatabase();









        sessionManager = new SessionManager(getApplicationContext());
        // Index 3 of the stored sizes styles the four labels and index 4 styles the two edit
        // fields. Each entry is parsed as a float, so a non-numeric value throws
        // NumberFormatException here.
        fontsize = sessionManager.getTextSizes();


        title_lbl.setTextSize(Float.parseFloat(fontsize[3]));
        description_lbl.setTextSize(Float.parseFloat(fontsize[3]));
        date_lbl.setTextSize(Float.parseFloat(fontsize[3]));
        image_lbl.setTextSize(Float.parseFloat(fontsize[3]));

        Title.setTextSize(Float.parseFloat(fontsize[4]));
        Description.setTextSize(Float.parseFloat(fontsize[4]));


        Nots_id = dataHandler.getId();
        Title.setText(dataHandler.getTitle());
        Description.setText(dataHandler.getDescription());
        day = dataHandler.getDay();
        month = dataHandler.getMonth();
        year = dataHandler.getYear();


        // The picker, the stored month and UpdateData all use zero-based months, so the value
        // round-trips unchanged.
        DatePicker.updateDate(year, month, day);

        imageRecyclerView = findViewById(R.id.image_blc);
        addImage = findViewById(R.id.plush);

        // The list must exist before addimage() fills it and adeptor() binds it to the
        // RecyclerView.
        images = new ArrayList();
        addimage();
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adeptor();


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpdateNots.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteNotes(Nots_id);

            }
        });
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateData();
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps the note at three images, matching the three image columns that UpdateData
                // writes.
                if (images.size() < 3) {
                    selectImage();
                } else {

                    Snackbar snackbar = Snackbar.make(Addnots,"You Rich Image Limit 3", BaseTransientBottomBar.LENGTH_LONG);
                    snackbar.show();

                }
            }
        });


    }

    /**
     * Reads the first row of the note's image cursor, where columns 0 to 2 each hold one image
     * blob. Null columns are skipped, so the list is compacted. For example, blobs only in columns
     * 0 and 2 give a two-item list, which a later save writes to slots 1 and 2.
     */
    private void addimage() {
        Cursor cursor = DatabaseHelper.GetImages(Nots_id, sqLiteDatabase);
        if (cursor != null) {
            cursor.moveToFirst();


            if (cursor.getBlob(0) != null) {
                images.add(getImage(cursor.getBlob(0)));
            }
            if (cursor.getBlob(1) != null) {
                images.add(getImage(cursor.getBlob(1)));
            }

            if (cursor.getBlob(2) != null) {
                images.add(getImage(cursor.getBlob(2)));
            }
            cursor.close();
        }

    }


    /**
     * Gallery is the positive button and Camera the negative one; both start a child activity, and
     * its result returns through onActivityResult.
     */
    private void selectImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateNots.this);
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
                // With no output URI given, the camera app returns only a small bitmap in the
                // "data" extra, which is what onActivityResult reads.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // Reads the camera's returned bitmap from the "data" extra of the result.
            theImage = (Bitmap) data.getExtras().get("data");
            Log.e("the image", theImage + " " + data.getData());
            images.add(theImage);
        }

        if (requestCode == GALLERY_IMAGE && resultCode == Activity.RESULT_OK) {

            try {
                // Loads the full-size bitmap for the chosen content URI. If it cannot be read, the
                // exception is printed and no image is added.
                theImage = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(data.getData() + ""));
                Log.e("the image", theImage + " " + data.getData());
                images.add(theImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The adapter is rebuilt after every result, including cancelled ones, so the row always
        // mirrors the list.
        adeptor();
    }

    /**
     * Creates a fresh adapter over the current list instead of notifying the old one of changes.
     */
    private void adeptor() {
        insertUpdateImageAdaptor = new InsertUpdateImageAdaptor(UpdateNots.this, images);
        imageRecyclerView.setAdapter(insertUpdateImageAdaptor);
    }

    /**
     * The picker's date becomes a dd/MM/yyyy string through Calendar; for example, a month index
     * of 2 and day 5 format as 05/03 followed by the year. The day, month and year are also stored
     * as separate values.
     */
    public void UpdateData() {
        int day = DatePicker.getDayOfMonth();
        int month = DatePicker.getMonth();
        int year = DatePicker.getYear();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        CharSequence date = DateFormat.format("dd/MM/yyyy", calendar);

        // The title is checked before the description, so if both are empty only the title message
        // appears.
        if (Title.getText().length() == 0) {
            Snackbar snackbar = Snackbar.make(Addnots,"Pls, Enter Your Title",BaseTransientBottomBar.LENGTH_LONG);
            snackbar.show();
        } else if (Description.getText().length() == 0) {
            Snackbar.make(Addnots,"Pls, Enter Your Discription",BaseTransientBottomBar.LENGTH_LONG).show();
        } else {
            // The image columns are touched only after this text and date update reports success.
            boolean updated = databaseHelper.update(Nots_id, Title.getText().toString(), Description.getText().toString(), date.toString(), day, month, year, sqLiteDatabase);
            Log.e("inseted", String.valueOf(updated));
            if (!updated) {
                Snackbar snackbar = Snackbar.make(Addnots,"Data Not Added, Try Again",BaseTransientBottomBar.LENGTH_SHORT);
                snackbar.show();
            } else {
                boolean inserted = false;

                // An empty list writes three nulls, clearing all image columns. One to three
                // images fill the leading slots and null the rest. Any other size leaves inserted
                // false.
                if (images.size() == 0) {
                    inserted = databaseHelper.Updateimage(Nots_id, null, null, null, sqLiteDatabase);

                }

                if (images.size() == 1) {
                    byte[] image1 = getBytes(((Bitmap) images.get(0)));
                    inserted = databaseHelper.Updateimage(Nots_id, image1, null, null, sqLiteDatabase);
                } else if (images.size() == 2) {
                    byte[] image1 = getBytes(((Bitmap) images.get(0)));
                    byte[] image2 = getBytes(((Bitmap) images.get(1)));
                    inserted = databaseHelper.Updateimage(Nots_id, image1, image2, null, sqLiteDatabase);

                } else if (images.size() == 3) {
                    byte[] image1 = getBytes(((Bitmap) images.get(0)));
                    byte[] image2 = getBytes(((Bitmap) images.get(1)));
                    byte[] image3 = getBytes(((Bitmap) images.get(2)));
                    inserted = databaseHelper.Updateimage(Nots_id, image1, image2, image3, sqLiteDatabase);
                }
                Log.e("inseted", String.valueOf(inserted));

                // Leaves the screen only when both the row update and the image update succeeded.
                if (inserted) {
                    Intent intent = new Intent(UpdateNots.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Data not added", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }


    /**
     * PNG is lossless, so the quality argument of 0 is ignored and the image is stored at full
     * fidelity.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    /**
     * Delete is wired to the negative button and Cancel to the positive one. The confirm action
     * removes the note identified by Nots_id and returns to MainActivity only if the delete
     * reports success.
     */
    public void DeleteNotes(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateNots.this);
        builder.setTitle("Alert");
        builder.setMessage("Do You wont to Delete ?");
        builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                boolean deleted = databaseHelper.delete(Nots_id, sqLiteDatabase);
                Log.e("Delete Responce", String.valueOf(deleted));
                if (deleted) {
                    Intent intent = new Intent(UpdateNots.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    Toast.makeText(getApplicationContext(), "Try Again..", Toast.LENGTH_SHORT).show();
                }

            }
        });
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }



    /**
     * Decodes a stored blob back into a Bitmap; BitmapFactory returns null if the bytes cannot be
     * decoded.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }


    /**
     * Back opens a new MainActivity and finishes this screen instead of popping the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(UpdateNots.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
