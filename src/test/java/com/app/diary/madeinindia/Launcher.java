package com.app.diary.madeinindia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start, not a test: plays Android's part with Robolectric as the host. It starts SplashActivity,
 * answers the permission request as a user who taps Allow, follows each activity that is started,
 * and prints the screen it reaches. An optional argument is a database file (such as a backup the
 * app made) to install as the app's data first.
 * Run: mvn -q test-compile exec:exec@start [-Ddb=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final String DATABASE = "diary.start.db"; // Robolectric loads the test anew

    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty(DATABASE, args[0]);
        }
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String database = System.getProperty(DATABASE);
        if (database != null) {
            File installed = RuntimeEnvironment.getApplication().getDatabasePath("MyDiary");
            installed.getParentFile().mkdirs();
            Files.copy(new File(database).toPath(), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Activity activity = StartTest.answerPermissions(PackageManager.PERMISSION_GRANTED);
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // the permission request, answered above
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
