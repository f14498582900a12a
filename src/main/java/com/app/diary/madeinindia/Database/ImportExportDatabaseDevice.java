/*
 * Keeps device-side backups of the diary database in MyDiary/DatabaseBackup on external storage.
 * The constructor makes sure that folder exists, along with an empty placeholder file named
 * MyDiary inside it. exportDB copies the live database file there under a timestamped name.
 * ImportD lists the folder's non-empty files in a dialog and hands the picked one to
 * DatabaseHelper.importDB, and the passed Context supplies paths, dialogs and toasts.
 */
package com.app.diary.madeinindia.Database;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;

public class ImportExportDatabaseDevice extends Activity {



    File direct;
    String path;
    File chile;
    DriveServiceHelper driveServiceHelper;
    Context context;


    /**
     * Creates the folders one level at a time and then the placeholder file, and createNewFile can
     * throw IOException, which is why the constructor declares it. The local direct shadows the
     * field, so the field itself stays null.
     */
    public ImportExportDatabaseDevice(Context context) throws IOException {
        this.context=context;
        File direct= new File(Environment.getExternalStorageDirectory(), "MyDiary");
        if (!direct.exists())
        {
            direct.mkdirs();
        }

        direct = new File(Environment.getExternalStorageDirectory()+"/MyDiary", "DatabaseBackup");
        if (!direct.exists())
        {
            direct.mkdirs();
            Log.e("path", String.valueOf(direct.getPath()));
        }
        direct= new File(Environment.getExternalStorageDirectory()+"/MyDiary/DatabaseBackup","MyDiary");

        if (!direct.exists())
        {
            direct.createNewFile();
            Log.e("path", String.valueOf(direct.getPath()));

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Copies the current database file byte for byte into a new file named MyDiary plus the same
     * day_month_year_hour_minute_second stamp used for Drive uploads, such as
     * MyDiary5_Mar_<year>_3_7_9.db. It returns false when opening or copying fails and true
     * otherwise. A second export within the same second overwrites the first.
     */
    public Boolean exportDB()
    {
        Calendar mydate= Calendar.getInstance();
        CharSequence timestring= DateFormat.format("MMM",mydate);
        String time= String.valueOf(mydate.get(Calendar.DAY_OF_MONTH))+"_"+timestring+"_"+String.valueOf(mydate.get(Calendar.YEAR))+"_"+String.valueOf(mydate.get(Calendar.HOUR))+"_"+String.valueOf(mydate.get(Calendar.MINUTE))+"_"+String.valueOf(mydate.get(Calendar.SECOND));

        File sd = Environment.getExternalStorageDirectory();

        String backupDBPath = "/MyDiary/DatabaseBackup" + "/" +"MyDiary"+time+".db";
        File currentDB = context.getDatabasePath(DatabaseHelper.DATABAENAME);
        File backupDB = new File(sd, backupDBPath);
        try (FileChannel src = new FileInputStream(currentDB).getChannel();
             FileChannel dst = new FileOutputStream(backupDB).getChannel()) {

            // Copies up to src.size() bytes into the new file, starting at its position 0.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Shows a pick list of the saved backups, and choosing one restores it over the live database
     * through importDB and reports the outcome in a toast, while cancel only closes the dialog.
     * When the backup folder is missing, only a toast is shown.
     */
    public void ImportD(DatabaseHelper databaseHelper){
        File f= Environment.getExternalStorageDirectory();//here you define your directory to import database
        File from= new File(f,"/MyDiary/DatabaseBackup");
        Log.e("file data", from.getPath()+" "+from.listFiles());
        if (from.exists()) {
            final File[] files = from.listFiles(file -> file.length() > 0); // leaves out the constructor's empty "MyDiary"
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,android.R.layout.select_dialog_item);
            for (File file: files) {
                arrayAdapter.add(file.getName());
            }

            AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
            builderSingle.setTitle("Restore:");
            builderSingle.setNegativeButton("cancel", (dialog, which) -> {
                dialog.dismiss();
            });

            // which is the tapped row's index, and it matches files because the adapter was filled
            // from that array in the same order.
            builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
                try {
                    databaseHelper.importDB(files[which].getPath());
                    Toast.makeText(context, "Your DataBase Imported", Toast.LENGTH_SHORT).show();
                }catch (Exception e)
                {
                    Toast.makeText(context, "Unable to restore. Retry", Toast.LENGTH_SHORT).show();
                }
            });
            builderSingle.show();
        } else {
            Toast.makeText(context, "Backup folder not present.\nDo a backup before a restore!", Toast.LENGTH_SHORT).show();
        }
    }
}
