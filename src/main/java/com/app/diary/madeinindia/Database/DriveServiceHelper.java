/*
 * Uploads a local database file to Google Drive as a backup on a single background thread, so
 * uploads run one after another. CreateDatabase builds a timestamped file name, then looks for a
 * folder named MyDiary_Backup among the account's non-trashed folders, creating one if none is
 * found. It then uploads the file into that folder. The returned Task completes with the new Drive
 * file id, or fails with an IOException when the upload produced no file.
 */
package com.app.diary.madeinindia.Database;

import android.text.format.DateFormat;

import com.app.diary.madeinindia.Setting;
import com.app.diary.madeinindia.utils.SessionManager;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveServiceHelper {
    private final Executor executor = Executors.newSingleThreadExecutor();
    private Drive drive;
    public DriveServiceHelper(Drive drive){
        this.drive = drive;
    }
    public Task<String> CreateDatabase(File localFile, Setting setting){
        SessionManager sessionManager= new SessionManager(setting);
        return Tasks.call(executor,()->{
            String filename;
            Calendar mydate= Calendar.getInstance();
            CharSequence timestring= DateFormat.format("MMM",mydate);
            // Builds day_month_year_hour_minute_second from the current time, so day 5 of Mar at
            // 3:07:09 gives 5_Mar_<year>_3_7_9. Numbers are not zero-padded, and Calendar.HOUR is
            // the 12-hour field, so 3 AM and 3 PM give the same hour part.
            String time= String.valueOf(mydate.get(Calendar.DAY_OF_MONTH))+"_"+timestring+"_"+String.valueOf(mydate.get(Calendar.YEAR))+"_"+String.valueOf(mydate.get(Calendar.HOUR))+"_"+String.valueOf(mydate.get(Calendar.MINUTE))+"_"+String.valueOf(mydate.get(Calendar.SECOND));
            filename="MyDairy_"+time;
            String rootFolderId = null;
            String pageToken = null;
            String folderName= "MyDiary_Backup";
            // Lists every non-trashed folder page by page, following nextPageToken until it is
            // null, and compares the names in code; the break only ends the scan of the current
            // page.
            do {
                FileList result = drive.files().list().setQ("mimeType='application/vnd.google-apps.folder' and trashed=false").setSpaces("drive").setFields("nextPageToken, files(id, name)").setPageToken(pageToken).execute();
                for (com.google.api.services.drive.model.File file : result.getFiles()) {
                    System.out.printf("Found file: %s (%s)\n", file.getName(), file.getId());
                    if (file.getName().equals(folderName)) {
                        rootFolderId = file.getId();
                        System.out.println("Folder ID got it: " + file.getId());
                        break;
                    }
                }
                pageToken = result.getNextPageToken();
            } while (pageToken != null);

            // Only a newly created folder's id is saved through SessionManager; a folder found by
            // the search is used but not saved.
            if (rootFolderId == null){
                com.google.api.services.drive.model.File fileMetadata  = new com.google.api.services.drive.model.File();
                fileMetadata.setName(folderName);
                fileMetadata.setMimeType("application/vnd.google-apps.folder");

                com.google.api.services.drive.model.File file = drive.files().create(fileMetadata)
                        .setFields("id")
                        .execute();
                System.out.println("Folder ID null: " + file.getId());
                rootFolderId = file.getId();
                sessionManager.savefolderid(file.getId());


            }
            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                    .setName(filename)
                    .setParents(Collections.singletonList(rootFolderId));
            com.google.api.services.drive.model.File uploadedFile=null;
            // The file is sent with MIME type application/db under the timestamped name, as a
            // child of the backup folder.
            FileContent mediaContent = new FileContent("application/db", localFile);
            try {
                // An upload exception is printed and swallowed here, which leaves uploadedFile
                // null, so the IOException below is what makes the Task fail.
                uploadedFile = drive.files().create(metadata, mediaContent)
                        .setFields("id, parents")
                        .execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uploadedFile == null){
                throw new IOException("Null Request when requesting file creation");
            }
            return uploadedFile.getId();
        });
    }
}
