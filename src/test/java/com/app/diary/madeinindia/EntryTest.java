/*
 * Exercises creating, editing and deleting diary entries and their pictures through MainActivity,
 * AddNots and UpdateNots, using a DatabaseHelper on the same application to check what was stored.
 * Pictures come from simulated camera and gallery replies: addPicture taps the icon, presses a
 * dialog button, then returns a RESULT_OK reply to the activity that was started. Entries seeded
 * with addEntry or entryWithPicture are reopened through the first list row. Assertions then
 * compare the list text, the editor's images list and the database rows.
 */
package com.app.diary.madeinindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.diary.madeinindia.Database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;

/** Jobs 3 to 6: new entry, edit, delete and the pictures of an entry, run from the list. */
public class EntryTest extends AppTest {
    /**
     * Shares the application's database with the activities, so counts and pictures written
     * through the screens can be read back here.
     */
    private final DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
    private final SQLiteDatabase db = helper.getWritableDatabase();

    private static Bitmap picture(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Taps the add-picture icon and answers the dialog's button as the camera or gallery app would. */
    private static void addPicture(Activity editor, int button, Intent answer) {
        click(editor, R.id.plush);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the button's click start the camera or gallery request before it is read
        // back.
        idle();
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The reply is delivered for the same intent the editor started, as the system would
        // return it.
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, answer);
        idle();
    }

    private static void camera(Activity editor) {
        // The negative button is the camera choice. Its reply carries a 64x48 bitmap in the data
        // extra, the thumbnail form a camera result takes.
        addPicture(editor, DialogInterface.BUTTON_NEGATIVE, new Intent().putExtra("data", picture(64, 48)));
    }

    /**
     * Each test here seeds at most one entry, so the first row is always that entry; the
     * UpdateNots it starts is returned.
     */
    private static UpdateNots openFirstRow() throws Exception {
        MainActivity main = start(MainActivity.class);
        rows(main);
        ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        return (UpdateNots) follow(main);
    }

    private long entryWithPicture() {
        long id = addEntry("Trip", "Beach day", 5, 2, 2021);
        // Gives the entry one 60x40 picture, the size later checked in the saved JPEG.
        helper.Updateimage((int) id, UpdateNots.getBytes(picture(60, 40)), null, null, db);
        return id;
    }

    @Test
    public void newEntryIsStoredWithItsPictureAndListed() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.fab);
        AddNots add = (AddNots) follow(main);
        ((EditText) add.findViewById(R.id.descriptionA)).setText("Beach day");
        click(add, R.id.save);
        // Saving without a title is refused with a snackbar and nothing is written, so the count
        // stays at 0.
        assertEquals("Pls, Enter Your Title", snackbar(add));
        assertEquals(0, helper.getdatasize(db));

        ((EditText) add.findViewById(R.id.titleA)).setText("Trip");
        ((DatePicker) add.findViewById(R.id.dateA)).updateDate(2021, 2, 5);
        camera(add);
        click(add, R.id.save);
        main = (MainActivity) follow(add);
        assertEquals(Collections.singletonList("Trip | Beach day | 5 March 2021"), rows(main));
        // The first row of a fresh SQLite table gets id 1, so this reads the pictures of the entry
        // just saved.
        Cursor pictures = DatabaseHelper.GetImages(1, db);
        pictures.moveToFirst();
        assertNotNull(pictures.getBlob(0));
    }

    @Test
    public void fourthPictureIsRefused() throws Exception {
        AddNots add = start(AddNots.class);
        camera(add);
        camera(add);
        camera(add);
        // Three camera pictures fill the limit, so a fourth tap on the icon gives the snackbar and
        // the list stays at 3.
        click(add, R.id.plush);
        assertEquals("You Rich Image Limit 3", snackbar(add));
        assertEquals(3, add.images.size());
    }

    @Test
    public void editSavesTextAndPictures() throws Exception {
        entryWithPicture();
        UpdateNots edit = openFirstRow();
        assertEquals("Trip", ((EditText) edit.findViewById(R.id.titleA)).getText().toString());
        assertEquals("Beach day", ((EditText) edit.findViewById(R.id.descriptionA)).getText().toString());
        DatePicker date = edit.findViewById(R.id.dateA);
        assertEquals(5, date.getDayOfMonth());
        // Again zero-based: 2 is the March that addEntry stored.
        assertEquals(2, date.getMonth());
        assertEquals(2021, date.getYear());
        assertEquals(1, edit.images.size());

        ((EditText) edit.findViewById(R.id.titleA)).setText("Trip to Goa");
        Uri gallery = Uri.parse("content://media/external/images/media/7");
        // The gallery reply is only a content URI and the editor reads the picture through the
        // content resolver, so a PNG must be registered for that URI first.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture(30, 20).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(edit.getContentResolver()).registerInputStream(gallery, new ByteArrayInputStream(png.toByteArray()));
        addPicture(edit, DialogInterface.BUTTON_POSITIVE, new Intent().setData(gallery));
        click(edit, R.id.save);

        assertEquals(Collections.singletonList("Trip to Goa | Beach day | 5 March 2021"), rows((MainActivity) follow(edit)));
        // Reopening from the database shows the stored picture plus the gallery one, two in all.
        assertEquals(2, openFirstRow().images.size());
    }

    @Test
    public void deleteAsksAndCancelKeeps() throws Exception {
        long id = entryWithPicture();
        UpdateNots edit = openFirstRow();
        click(edit, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, helper.getdatasize(db));
        assertFalse(edit.isFinishing());

        click(edit, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, helper.getdatasize(db));
        assertNull(DatabaseHelper.GetImages((int) id, db));
        assertEquals(0, rows((MainActivity) follow(edit)).size());
    }

    @Test
    public void tapSavesThePictureAndCloseRemovesIt() throws Exception {
        entryWithPicture();
        UpdateNots edit = openFirstRow();
        RecyclerView pictures = edit.findViewById(R.id.image_blc);
        // Tapping plush in a picture cell writes that picture as a .jpg in external storage and
        // posts a notification naming the file.
        pictures.getChildAt(0).findViewById(R.id.plush).performClick();

        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The JPEG keeps the 60x40 size of the stored picture.
        assertEquals(60, jpeg.getWidth());
        assertEquals(40, jpeg.getHeight());
        NotificationManager notifications = (NotificationManager) edit.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your Image Downloded", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(saved[0].getName(), posted.extras.getString(Notification.EXTRA_TEXT));
        ShadowEnvironment.setExternalStorageDirectory(saved[0].toPath().resolveSibling("missing")); // takes no file
        // The second save into that folder must fail and say so in a toast.
        pictures.getChildAt(0).findViewById(R.id.plush).performClick();
        assertEquals("Image Not Saved, Try Again", toast());

        // Close drops the picture from the editor's list. Saving then stores the entry with no
        // pictures, which a fresh open confirms.
        pictures.getChildAt(0).findViewById(R.id.close).performClick();
        assertTrue(edit.images.isEmpty());
        click(edit, R.id.save);
        follow(edit);
        assertEquals(0, openFirstRow().images.size());
    }
}
