/*
 * Checks SplashActivity's permission step. It asks for storage and camera permissions, then opens
 * MainActivity or, with the PIN lock on, PinLogin; a refusal opens no screen and shows a toast.
 * startSplash and answerPermissions also serve SettingTest and Launcher, which rely on the same
 * start.
 */
package com.app.diary.madeinindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.app.diary.madeinindia.utils.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Job 1: the start asks for permissions, then opens the list or PinLogin; refused, it stops. */
public class StartTest extends AppTest {

    static SplashActivity startSplash() {
        SplashActivity splash = start(SplashActivity.class);
        // Runs the main looper one simulated second, so work the splash posts with a delay has run
        // before the caller looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    static SplashActivity answerPermissions(int answer) {
        SplashActivity splash = startSplash();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
        // Every requested permission gets the same answer, in the order they were requested.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting through the shadow as well makes later permission checks agree with the
            // reply; a denial leaves them ungranted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The reply is sent with the request code and permissions the splash asked with, as the
        // system would send it.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return splash;
    }

    @Test
    public void allowedOpensTheListOrPinLoginWhenLocked() throws Exception {
        assertEquals(MainActivity.class, follow(answerPermissions(PackageManager.PERMISSION_GRANTED)).getClass());

        // Setting the lock flag changes where the same start leads: PinLogin instead of
        // MainActivity.
        new SessionManager(RuntimeEnvironment.getApplication()).savePinLock(true);
        assertEquals(PinLogin.class, follow(startSplash()).getClass());
    }

    @Test
    public void refusedExplainsAndGoesNoFurther() {
        SplashActivity splash = answerPermissions(PackageManager.PERMISSION_DENIED);
        Intent next;
        // A started intent without a component is the permission request itself; any intent that
        // names an activity would mean a screen opened.
        while ((next = shadowOf(splash).getNextStartedActivity()) != null) {
            assertNull("no screen may open", next.getComponent());
        }
        assertTrue(toast().startsWith("Your Need To Give Permission Manualy"));

        // Storage allowed and the camera refused: only the camera is explained.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Counting toasts shows exactly one new explanation, for the camera alone.
        int shown = ShadowToast.shownToastCount();
        splash.onRequestPermissionsResult(SplashActivity.MULTIPLE_PERMISSIONS, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }
}
