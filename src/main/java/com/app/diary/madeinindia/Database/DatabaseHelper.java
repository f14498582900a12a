/*
 * Stores diary entries and their pictures in a local SQLite database with two tables. One holds a
 * row per entry with its title, description, date string and separate day, month and year numbers.
 * The other holds up to three image blobs per row and links each row to an entry by that entry's
 * id. The SQLiteOpenHelper callbacks build the tables, and every query method takes the
 * SQLiteDatabase from its caller rather than opening one itself. A new entry is written with
 * InsertDataTEXT, whose returned row id is then passed to InsertImage or Updateimage for its
 * pictures, and importDB replaces the whole database file with a chosen backup.
 */
package com.app.diary.madeinindia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int Version = 1;


    // Database Name
    public static final String DATABAENAME = "MyDiary";

    // Table Names
    public static final String MEDEIA_TABLE_MASTER = "DiaryMediaMaster";
    public static final String TEXT_TABLE_MASTER = "DiaryTextMaster";
    /**
     * Primary key of the pictures table; the entry a pictures row belongs to is kept in a separate
     * column named by KEY_DATA_ID.
     */
    public static final String KEY_MEDIA_ID = "id_media";
    public static final String KEY_MEDIA_IMAGE1 = "image1";
    public static final String KEY_MEDIA_IMAGE2 = "image2";
    public static final String KEY_MEDIA_IMAGE3 = "image3";
    /**
     * Entry id in the entries table, reused as the name of the pictures table's column that points
     * back to an entry.
     */
    public static final String KEY_DATA_ID = "id";
    public static final String KEY_DATA_TITLE = "title";
    public static final String KEY__DATA_DESCRIPTION = "description";
    public static final String KEY_DATA_DATE = "date";
    public static final String KEY_DATA_DAY = "day";
    public static final String KEY_DATA_MONTH = "month";
    public static final String KEY_DATA_YEAR = "year";

    /**
     * Used by importDB to find the path of the database file on the device.
     */
    Context context;

    SQLiteDatabase sqLiteDatabase;



    // Table Create Statements

    private static final String CREATE_TABLE_TEXT_MASTER = "CREATE TABLE IF NOT EXISTS " + TEXT_TABLE_MASTER
            + " (" + KEY_DATA_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + KEY_DATA_TITLE + " TEXT" + ", "
            + KEY__DATA_DESCRIPTION + " TEXT" + ", " + KEY_DATA_DATE +" DATE" + ", " + KEY_DATA_DAY + " INTEGER" + ", "+ KEY_DATA_MONTH +" INTEGER" + ", " +
            KEY_DATA_YEAR +" INTEGER"+", " +
            "UNIQUE("+KEY_DATA_ID+") "+"ON CONFLICT REPLACE" +");";

    /**
     * Each pictures row refers to an entry through the id column with ON DELETE CASCADE, and, as
     * in the entries table, UNIQUE with ON CONFLICT REPLACE on the row's own key makes an insert
     * that repeats an existing key overwrite that row instead of failing.
     */
    private static final String CREATE_TABLE_MEDIA_MASTER = "CREATE TABLE IF NOT EXISTS " + MEDEIA_TABLE_MASTER
            + " (" + KEY_MEDIA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + KEY_MEDIA_IMAGE1 + " BLOB" + ", "
          +KEY_MEDIA_IMAGE2+" BLOB" + ", "+ KEY_MEDIA_IMAGE3+" BLOB" + ", "  + KEY_DATA_ID + " INTEGER REFERENCES " + TEXT_TABLE_MASTER + "("
            + KEY_DATA_ID + ")"
            + " ON DELETE CASCADE" + ", UNIQUE("+KEY_MEDIA_ID+") "+"ON CONFLICT REPLACE" +");";








    /**
     * SQLiteOpenHelper opens the database named MyDiary at schema version 1 only on first access,
     * calling onCreate or onUpgrade then as needed.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABAENAME, null, Version);
        this.context = context;



    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_TEXT_MASTER);

        db.execSQL(CREATE_TABLE_MEDIA_MASTER);

        Log.e("ll","mk");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops both tables instead of migrating them, so raising Version starts the app from
        // empty tables and every stored entry and picture is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TEXT_TABLE_MASTER);

        db.execSQL("DROP TABLE IF EXISTS " + MEDEIA_TABLE_MASTER);

        // create new tables
        onCreate(db);
    }


    /**
     * The id column is left out so SQLite assigns the next AUTOINCREMENT value; the method returns
     * that new row id, or -1 if the insert failed, and callers pass it on to InsertImage.
     */
    public Long InsertDataTEXT(String title, String description, String date, int day, int month, int year, SQLiteDatabase db )
    {
        ContentValues contentValues= new ContentValues();
        contentValues.put(KEY_DATA_TITLE,title);
        contentValues.put(KEY__DATA_DESCRIPTION,description);
        contentValues.put(KEY_DATA_DATE,date);
        contentValues.put(KEY_DATA_DAY,day);
        contentValues.put(KEY_DATA_MONTH,month);
        contentValues.put(KEY_DATA_YEAR,year);
        return db.insert(TEXT_TABLE_MASTER,null,contentValues);
    }


    /**
     * Reads every entry and walks the rows once to log each title (column 1), which leaves the
     * cursor past its last row, so callers must move it back, for example with moveToFirst, before
     * reading; an empty result is returned untouched.
     */
    public Cursor getalldata(SQLiteDatabase db)
    {
        String query="SELECT * FROM  "+ TEXT_TABLE_MASTER;


        Cursor cur =  db.rawQuery(query, null);


        if ((cur != null) && (cur.getCount() > 0)) {
            Log.e("count",String.valueOf(cur.getCount()));
            cur.moveToFirst();
            do{
                Log.e("dfde",cur.getString(1));
            }while (cur.moveToNext());

        }


        return cur;

    }

    /**
     * Counts entries by fetching only the id column and closes its cursor, so unlike the other
     * reads it leaves nothing open.
     */
    public int getdatasize(SQLiteDatabase db)
    {
        String query="SELECT id FROM  "+ TEXT_TABLE_MASTER+" ";


        Cursor cur =  db.rawQuery(query, null);
        int count = cur.getCount();
        cur.close();



        return count;

    }


    /**
     * Returns one page of at most 20 entries: an offset of 40 skips the first 40 rows and yields
     * rows 41 to 60. With no ORDER BY, pages follow whatever row order SQLite returns, and as in
     * getalldata the cursor ends past its last row.
     */
    public Cursor getPageData(SQLiteDatabase db, int offset)
    {
        String query="SELECT * FROM  "+ TEXT_TABLE_MASTER + "  Limit 20 offset "+offset;


        Cursor cur =  db.rawQuery(query, null);


        if ((cur != null) && (cur.getCount() > 0)) {
            Log.e("count",String.valueOf(cur.getCount()));
            cur.moveToFirst();
            do{
                Log.e("dfde",cur.getString(1));
            }while (cur.moveToNext());

        }


        return cur;

    }

    /**
     * Rewrites every column of the entry whose id matches, including the id itself with the same
     * value, and returns true only when at least one row changed, so an unknown id gives false.
     */
    public boolean update(int id, String title, String description, String date,int day,int month, int year, SQLiteDatabase db)
    {
        ContentValues contentValues= new ContentValues();
        contentValues.put(KEY_DATA_ID,id);
        contentValues.put(KEY_DATA_TITLE,title);
        contentValues.put(KEY__DATA_DESCRIPTION,description);
        contentValues.put(KEY_DATA_DATE,date);
        contentValues.put(KEY_DATA_DAY,day);
        contentValues.put(KEY_DATA_MONTH,month);
        contentValues.put(KEY_DATA_YEAR,year);
        return db.update(TEXT_TABLE_MASTER,contentValues,KEY_DATA_ID+"="+id,null)>0;
    }

    public boolean delete(int id, SQLiteDatabase db)
    {
        // Only the entries-table delete decides the result; the pictures rows for the same id are
        // deleted next whether or not the entry existed.
        Boolean deleted= db.delete(TEXT_TABLE_MASTER,KEY_DATA_ID+"="+id,null)>0;
        db.delete(MEDEIA_TABLE_MASTER,KEY_DATA_ID+"="+id,null);
        if (deleted)
        {
            return true;
        }
        else return false;
    }


    /**
     * Prefix search on the title: s "Tri" becomes the bound pattern "Tri%", matching "Trip" but
     * not "A Trip". Binding the argument keeps quotes in s from breaking the SQL, though % and _
     * in s still act as wildcards.
     */
    public Cursor getSearchResult(String s,SQLiteDatabase db)
    {

        String query="SELECT * FROM  "+ TEXT_TABLE_MASTER+" where title LIKE ?";


        Cursor cur =  db.rawQuery(query, new String[]{s + "%"});


        if ((cur != null) && (cur.getCount() > 0)) {
            Log.e("count",String.valueOf(cur.getCount()));
            cur.moveToFirst();
            do{
                Log.e("dfde",cur.getString(1));
            }while (cur.moveToNext());

        }


        return cur;

    }

    /**
     * Selects entries whose given column equals value, so column "month" with value 3 builds where
     * month = '3'. The column name is pasted into the SQL as it is, so it must be a real column of
     * the table such as KEY_DATA_DAY, KEY_DATA_MONTH or KEY_DATA_YEAR.
     */
    public Cursor filterDate(String column, int value, SQLiteDatabase db)
    {

        String query="SELECT * FROM  "+ TEXT_TABLE_MASTER+" where "+column+" = "+"'"+value+"'";


        Cursor cur =  db.rawQuery(query, null);


        if ((cur != null) && (cur.getCount() > 0)) {
            Log.e("count",String.valueOf(cur.getCount()));
            cur.moveToFirst();
            do{
                Log.e("dfde",cur.getString(1));
            }while (cur.moveToNext());

        }


        return cur;

    }


    /**
     * Encodes as PNG, which is lossless, so the quality argument 0 is ignored and the bytes keep
     * the full image.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }


    /**
     * Stores up to three image blobs for the entry whose id came from InsertDataTEXT, and a null
     * array stores a NULL column; returns false only when SQLiteDatabase.insert reports -1.
     */
    public boolean InsertImage(Long id, byte[] image1, byte[] image2, byte[] image3, SQLiteDatabase db)
    {
        ContentValues contentValues= new ContentValues();
        contentValues.put(KEY_DATA_ID,id);
        contentValues.put(KEY_MEDIA_IMAGE1,image1);
        contentValues.put(KEY_MEDIA_IMAGE2,image2);
        contentValues.put(KEY_MEDIA_IMAGE3,image3);
        return db.insert(MEDEIA_TABLE_MASTER,null,contentValues)!=-1;
    }
    /**
     * Looks up one entry's pictures by the entry id, not by id_media, and the cursor's columns 0
     * to 2 are image1 to image3. With no row the cursor is closed and null is returned, so callers
     * must check for null. Otherwise the empty loop leaves the cursor past its last row, and it
     * must be moved back before reading.
     */
    public static Cursor GetImages(int id,SQLiteDatabase db)
    {
        String query="SELECT image1,image2,image3 FROM  "+ MEDEIA_TABLE_MASTER+" where id = "+"'"+id+"'";


        Cursor cur =  db.rawQuery(query, null);


        if (cur.getCount() > 0) {
            Log.e("count",String.valueOf(cur.getCount()));
            cur.moveToFirst();
            do{

            }while (cur.moveToNext());

        }
        else {
            cur.close();
            return null;
        }


        return cur;

    }

    /**
     * Rewrites all three image slots of the entry's pictures row, so passing null for a slot
     * clears it.
     */
    public boolean Updateimage(int id, byte[] image1, byte[] image2, byte[] image3, SQLiteDatabase db)
    {
        ContentValues contentValues= new ContentValues();
        contentValues.put(KEY_DATA_ID,id);
        contentValues.put(KEY_MEDIA_IMAGE1,image1);
        contentValues.put(KEY_MEDIA_IMAGE2,image2);
        contentValues.put(KEY_MEDIA_IMAGE3,image3);
        // An entry without a pictures' row gets one, so that its pictures are kept.
        return db.update(MEDEIA_TABLE_MASTER,contentValues,KEY_DATA_ID+"="+id,null)>0
                || db.insert(MEDEIA_TABLE_MASTER,null,contentValues)!=-1;
    }


    /**
     * Overwrites the file at the app's database path with the raw bytes of inFileName, copying in
     * 1 KB chunks until read returns -1; the chosen file is not checked, so whatever it holds
     * becomes the database.
     */
    public void importDB(String inFileName) throws IOException {

        String outFileName = context.getDatabasePath(DATABAENAME).toString();
        File dbFile1 = new File(inFileName);
        try (FileInputStream fis = new FileInputStream(dbFile1);
             // Open the app database as the output stream
             OutputStream output = new FileOutputStream(outFileName)) {

            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            // Close the streams
            output.flush();
            output.close();
            fis.close();

        } catch (Exception e) {

            e.printStackTrace();
            throw e; // the caller tells the user that nothing was restored

        }
    }
}
