package com.app.diary.madeinindia;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.diary.madeinindia.Database.DatabaseHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the tests: screens are started and followed as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Material's SnackbarManager is a static singleton that outlives each test's main looper: a
     * snackbar left from a former test would keep the next one queued and never shown.
     */
    @Before
    public void forgetSnackbars() throws Exception {
        java.lang.reflect.Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that the given one asked for last. */
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull("no screen was started", next);
        } while (next.getComponent() == null);
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String snackbar(Activity activity) {
        idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Stores an entry as AddNots stores it. */
    static long addEntry(String title, String description, int day, int month, int year) {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = helper.InsertDataTEXT(title, description, day + "/" + (month + 1) + "/" + year, day, month, year, db);
        helper.InsertImage(id, null, null, null, db);
        return id;
    }

    /** Presses the keys of the given PinLockView: digits, and "x" for its Del key. */
    static void typePin(Activity activity, int pinLockView, String keys) {
        for (char key : keys.toCharArray()) {
            String label = key == 'x' ? "Del" : String.valueOf(key);
            ArrayList<View> found = new ArrayList<>();
            activity.findViewById(pinLockView).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            for (View button : found) {
                if (((Button) button).getText().toString().equals(label)) {
                    button.performClick();
                }
            }
        }
        idle();
    }

    /** The texts of the list's rows, as the list screen shows them: title, description, date. */
    static List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        List<String> rows = new ArrayList<>();
        if (main.findViewById(R.id.Main_View).getVisibility() != View.VISIBLE) {
            return rows;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.description)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.date)).getText());
        }
        return rows;
    }
}
