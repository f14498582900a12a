/*
 * Drives Setting and the screens it opens: reaching it from the menu and going back, creating,
 * changing and switching off the PIN lock, the date format and text size choices, and backup to
 * the device with restore. Permissions are granted before each test. A SessionManager on the
 * application shares the app's preferences, so a lock can be set up directly. startScreen replays
 * the splash start to see which screen opens next.
 */
package com.app.diary.madeinindia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.diary.madeinindia.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Jobs 10 to 17, run from the start, the list or Setting. */
public class SettingTest extends AppTest {
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @Before
    public void permissionsAllowed() {
        // Granted in advance so the storage and camera paths run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static Class<?> startScreen() throws Exception {
        return follow(StartTest.startSplash()).getClass();
    }

    private static void choose(int item) {
        // Clicks an item in the most recent list dialog, then idles so the choice is handled.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    private void lockWith(String pin) {
        // Saving the PIN and the flag directly sets up a lock without going through the keypad.
        session.savePassword(pin);
        session.savePinLock(true);
    }

    @Test
    public void settingsOpensFromTheListAndBackReturns() throws Exception {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.setting);
        Setting setting = (Setting) follow(main);
        click(setting, R.id.back);
        assertEquals(MainActivity.class, follow(setting).getClass());
        // The system back key must lead to MainActivity too, not only the back view.
        setting.onBackPressed();
        assertEquals(MainActivity.class, follow(setting).getClass());
    }

    @Test
    public void pinLockIsConfirmedThenAskedAtStart() throws Exception {
        Setting setting = start(Setting.class);
        click(setting, R.id.pin_on);
        PinLock create = (PinLock) follow(setting);
        // The PIN is typed twice, four digits each time. Here 1234 then 9999 differ, so a toast
        // appears and the screen stays on Create Pin Lock for another try.
        typePin(create, R.id.create_pin_lock_view, "12349999");
        assertEquals("Both Password Are Not Same", toast());
        assertEquals("Create Pin Lock", ((TextView) create.findViewById(R.id.create_profile_name)).getText().toString());
        typePin(create, R.id.create_pin_lock_view, "12341234");
        assertTrue(session.getPinLock());
        assertEquals(Setting.class, follow(create).getClass());

        PinLogin login = (PinLogin) follow(StartTest.startSplash());
        // A wrong four-digit PIN shows a toast and starts no activity.
        typePin(login, R.id.pin_lock_view, "1111");
        assertEquals("Try Again, Your Password Is Wrong", toast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        typePin(login, R.id.pin_lock_view, "xxxx1234");
        assertEquals(MainActivity.class, follow(login).getClass());
    }

    @Test
    public void pinIsChangedOnlyWithTheCurrentOne() throws Exception {
        lockWith("1234");
        Setting setting = start(Setting.class);
        click(setting, R.id.pin_change);
        UpdatePinLock change = (UpdatePinLock) follow(setting);
        typePin(change, R.id.update_pin_lock_view, "0000");
        assertEquals("Password is wrong", toast());
        // The current PIN 1234 is accepted, then the new PIN 5678 is typed twice: twelve digits in
        // three rounds of four.
        typePin(change, R.id.update_pin_lock_view, "123456785678");
        assertEquals(Setting.class, follow(change).getClass());

        PinLogin login = (PinLogin) follow(StartTest.startSplash());
        // Only the new PIN now opens the list.
        typePin(login, R.id.pin_lock_view, "5678");
        assertEquals(MainActivity.class, follow(login).getClass());
    }

    @Test
    public void lockOffStartsAtTheList() throws Exception {
        lockWith("1234");
        Setting setting = start(Setting.class);
        // With the lock switched off, the next start goes straight to MainActivity even though a
        // password is still saved.
        click(setting, R.id.pin_off);
        assertEquals(MainActivity.class, startScreen());
    }

    @Test
    public void dateFormatAndTextSizeShowInTheList() throws Exception {
        addEntry("Trip", "Beach day", 5, 2, 2021);
        Setting setting = start(Setting.class);
        click(setting, R.id.date_format);
        // Item 7 of the date format list gives the "year : month day" form checked in the row;
        // item 2 of text size gives 22 sp titles in the list and 20 sp in the editor.
        choose(7);
        click(setting, R.id.text_size);
        choose(2);
        click(setting, R.id.back);

        MainActivity main = (MainActivity) follow(setting);
        assertEquals(Arrays.asList("Trip | Beach day | 2021 : March 5"), rows(main));
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // getTextSize returns pixels, so dividing by scaledDensity turns it back into sp for a
        // comparison within 0.01.
        float density = main.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(22f, ((TextView) list.getChildAt(0).findViewById(R.id.title)).getTextSize() / density, 0.01);
        list.getChildAt(0).performClick();
        UpdateNots edit = (UpdateNots) follow(main);
        assertEquals(20f, ((TextView) edit.findViewById(R.id.title_lbl)).getTextSize() / density, 0.01);
        assertEquals(20f, ((TextView) edit.findViewById(R.id.titleA)).getTextSize() / density, 0.01);
    }

    @Test
    public void backupToTheDeviceIsRestored() throws Exception {
        addEntry("Trip", "Beach day", 5, 2, 2021);
        addEntry("Train", "To Delhi", 6, 3, 2021);
        Setting setting = start(Setting.class);
        click(setting, R.id.backup_device);
        assertEquals("Backup Saved In MyDiary/DatabaseBackup", toast());
        File[] backups = new File(Environment.getExternalStorageDirectory(), "MyDiary/DatabaseBackup")
                .listFiles((dir, name) -> name.matches("MyDiary.+\\.db"));
        assertEquals(1, backups.length);
        byte[] database = Files.readAllBytes(setting.getDatabasePath("MyDiary").toPath());
        assertArrayEquals(database, Files.readAllBytes(backups[0].toPath()));

        // A third entry added after the backup makes the restore visible, because restoring brings
        // the count back to two.
        addEntry("Beach", "Sunset", 7, 4, 2022);
        click(setting, R.id.restore_device);
        ListAdapter names = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(1, names.getCount()); // the backup alone: no empty file to choose
        assertEquals(backups[0].getName(), names.getItem(0));
        choose(0);
        assertEquals("Your DataBase Imported", toast());

        click(setting, R.id.restore_device);
        assertTrue(backups[0].delete()); // gone before it is chosen
        choose(0);
        // A chosen backup that no longer exists gives a failure toast.
        assertEquals("Unable to restore. Retry", toast());
        click(setting, R.id.back);
        // Two rows, not three: the first restore replaced the database, and the failed restore
        // left it as it was.
        assertEquals(2, rows((MainActivity) follow(setting)).size());
    }
}
