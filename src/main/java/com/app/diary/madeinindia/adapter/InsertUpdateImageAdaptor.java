/*
 * Shows a list of bitmaps as circular thumbnails, each with a delete button, and saves a tapped
 * bitmap as a JPEG file on external storage. onBindViewHolder wires both buttons for a row. A tap
 * on the image compresses that bitmap to a randomly named file, posts a notification and passes
 * the path to notifyMediaScannerService. A tap on delete calls removeAt, which edits the list
 * given to the constructor and tells the RecyclerView what changed. The adapter keeps that list by
 * reference, so its owner sees every removal.
 */
package com.app.diary.madeinindia.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.diary.madeinindia.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class InsertUpdateImageAdaptor extends RecyclerView.Adapter<InsertUpdateImageAdaptor.Viewholder>
{
     Context context;
     /**
      * Raw list whose elements are cast to Bitmap when a row is bound and when it is tapped, so
      * any other element type fails with ClassCastException.
      */
     final ArrayList image;
     private String selectedImagePath;
     public InsertUpdateImageAdaptor(Context context, ArrayList image) {
          this.context = context;
          this.image = image;
     }

     @Override
     public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
          View view = LayoutInflater.from(context).inflate(R.layout.recyclerimage, parent, false);
          return new Viewholder(view);
     }

     @Override
     public void onBindViewHolder(Viewholder holder, final int position) {
          Log.e("position", String.valueOf(position));
     holder.imageview.setImageBitmap((Bitmap)image.get(position));
     holder.imageview.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
                Log.e("df","ffkuytkfgucfwem");
               Toast.makeText(context,"Downloading Your Image", Toast.LENGTH_SHORT).show();
               try
               {
                    Bitmap bitmap=(Bitmap)image.get(position);
                    Random generator = new Random();
                    // nextInt covers the full int range, negatives included, so a file may be
                    // named like "-123456.jpg".
                    int n = generator.nextInt();
                    String savePath = Environment.getExternalStorageDirectory().toString();
                    File file = new File(savePath, n + ".jpg");
                    OutputStream outputStream = new FileOutputStream(file);
                    // Quality 100 keeps the most JPEG detail, and the stream is closed before the
                    // notification and the scan so that the file is complete when it is scanned.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.close();

                    NotificationManager mNotifyManager = (NotificationManager) context
                         .getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = new Notification.Builder(context)
                         .setContentTitle("Your Image Downloded")
                         .setContentText("" + n + ".jpg")
                         .setAutoCancel(true)
                         .setSmallIcon(R.mipmap.ic_launcher).build();
                    // The fixed id 1 makes each save replace the previous notification instead of
                    // adding another one.
                    mNotifyManager.notify(1, notification);
                    notifyMediaScannerService(context, file.getPath());

               }catch (FileNotFoundException e)
               {
                    e.printStackTrace();
                    Toast.makeText(context,"Image Not Saved, Try Again", Toast.LENGTH_SHORT).show();
               }
               catch (IOException e)
               {
                    e.printStackTrace();
                    Toast.makeText(context,"Image Not Saved, Try Again", Toast.LENGTH_SHORT).show();
               }
          }
     });

          // Visibility is set on every bind, so the delete button shows on every row whatever
          // state a recycled view had.
          holder.delete.setVisibility(View.VISIBLE);
          holder.delete.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    removeAt(position);
                 }
          });

     }

     /**
      * The single path with null MIME types lets the scanner infer the type from the ".jpg"
      * extension, and the callback only logs the scanned path and the content URI it got.
      */
     public static void notifyMediaScannerService(Context context, String path) {
          MediaScannerConnection.scanFile(context,
               new String[]{
                    path},
               null,
               new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                         Log.i("ExternalStorage", "Scanned " + path + ":");
                         Log.i("ExternalStorage", "-> uri=" + uri);
                    }});
     }


     @Override
     public int getItemCount()
     {
          return image.size();
     }

     public static class Viewholder extends RecyclerView.ViewHolder
     {
          CircularImageView imageview;
          ImageView delete;
          public Viewholder(View view) {
               super(view);
               imageview = view.findViewById(R.id.plush);
               delete = view.findViewById(R.id.close);
          }
     }
     /**
      * ArrayList.remove shifts the later items down by one and throws IndexOutOfBoundsException
      * for a bad index; notifyItemRemoved animates the row away, and the range change rebinds rows
      * from pos onward so their listeners capture the shifted positions.
      */
     public void removeAt(int pos)
     {
          image.remove(pos);
          notifyItemRemoved(pos);
          notifyItemRangeChanged(pos,image.size());
     }
}
