/*
 * Runs the Setting screen's Google Drive backup against a local DriveServer whose files go into a
 * temporary folder. Before each test a new server starts, and the Setting.DRIVE_ROOT_URL system
 * property points the app at its port; the property is cleared again afterwards. backUp answers
 * the sign-in request and then waits for the toast that reports the result. The test checks that
 * both backups land in one folder, that each holds the database's bytes, that the folder id is
 * kept in preferences, and that the failure toast appears once the server is down.
 */
package com.app.diary.madeinindia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;

import stubs.DriveServer;

/** Job 18: back up to Google Drive from Setting, against the Drive replacement server. */
public class DriveBackupTest extends AppTest {
    private File store;
    private DriveServer drive;

    @Before
    public void startDrive() throws Exception {
        store = Files.createTempDirectory("drive").toFile();
        drive = new DriveServer(0, store.toPath());
        // The URL is built from drive.port(), the port the server reports, rather than the 0
        // passed to its constructor.
        System.setProperty(Setting.DRIVE_ROOT_URL, "http://127.0.0.1:" + drive.port() + "/");
    }

    @After
    public void stopDrive() {
        drive.stop();
        System.clearProperty(Setting.DRIVE_ROOT_URL);
    }

    /** Taps the Drive item, answers the sign-in screen as Play services would, waits for the answer. */
    private static String backUp(Setting setting) throws Exception {
        click(setting, R.id.backup_drive);
        Intent signIn = shadowOf(setting).getNextStartedActivityForResult().intent;
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("diary.user@example.com", "com.google"));
        shadowOf(setting).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        String before = toast();
        // Waits at most 200 rounds of 50 ms, about 10 seconds. The == compares references, so the
        // loop ends on any newly shown toast; if none appears in time, the old text is returned.
        for (int i = 0; i < 200 && toast() == before; i++) {
            Thread.sleep(50);
            idle();
        }
        return toast();
    }

    @Test
    public void backupsGoIntoOneDriveFolder() throws Exception {
        addEntry("Trip", "Beach day", 5, 2, 2021);
        Setting setting = start(Setting.class);
        assertEquals("Backup Saved In Google Drive", backUp(setting));
        Thread.sleep(1100); // backups are named to the second
        assertEquals("Backup Saved In Google Drive", backUp(setting));

        // There must be exactly one directory in the store, so the second backup reused the first
        // run's folder instead of making another.
        assertEquals(1, store.listFiles(File::isDirectory).length);
        File[] backups = new File(store, "MyDiary_Backup").listFiles();
        assertEquals(2, backups.length);
        byte[] database = Files.readAllBytes(setting.getDatabasePath("MyDiary").toPath());
        for (File backup : backups) {
            assertEquals(true, backup.getName().matches("MyDairy_\\d+_\\w{3}_\\d{4}_\\d+_\\d+_\\d+"));
            assertArrayEquals(database, Files.readAllBytes(backup.toPath()));
        }
        Properties ids = new Properties();
        // The test reads .ids as id-to-name pairs, so the id the app saved under folderid must
        // resolve to the backup folder's name.
        ids.load(new FileReader(new File(store, ".ids")));
        String folderId = setting.getSharedPreferences("MyDiary", Context.MODE_PRIVATE).getString("folderid", null);
        assertEquals("MyDiary_Backup", ids.getProperty(folderId));

        // With the server stopped the upload cannot connect, so the app must show the failure
        // toast and keep Setting open.
        drive.stop();
        assertEquals("Backup To Google Drive Failed", backUp(setting));
        assertFalse(setting.isFinishing());
    }
}
