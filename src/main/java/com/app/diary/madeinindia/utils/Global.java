/*
 * Static helpers for dates, images and small UI tasks. The database pattern in
 * insertInDatabase_DateFormate both writes timestamps (getCurrentDateTime, getformatDateTime) and
 * reads them back in stringToDate, and getWeekStartEndDate, getMonth and getYear all parse through
 * that path before reformatting. Image helpers convert bitmaps to and from JPEG bytes and Base64
 * PNG text, shrink large bitmaps and grab video thumbnails. The format objects and the bitmap
 * field are static, so every caller shares them.
 */
package com.app.diary.madeinindia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Global {

    /**
     * Produces strings such as "Mar 05, 2021 14:30:07.250" with default-locale month
     * abbreviations, and stringToDate parses them back with the same object, so both sides must
     * stay on this one pattern.
     */
    public static SimpleDateFormat insertInDatabase_DateFormate = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss.SSS");
    public static SimpleDateFormat sdf_date = new SimpleDateFormat("dd");
    public static SimpleDateFormat sdf_month = new SimpleDateFormat("MMMM");
    public static SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
    public static SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm aa");
    public static SimpleDateFormat sdf_full_date = new SimpleDateFormat("MMMM dd, yyyy");
    public static SimpleDateFormat sdf_day_time = new SimpleDateFormat("EEE, hh:mm aa");
    public static String share_FormatDate = "dd MMMM yyyy HH:mm:ss aa";
    public static String displayformatDate = "dd MMMM yyyy";

    public static String custom_theme1 = "Blue";
    public static String custom_theme2 = "Purple";
    public static String custom_theme3 = "Orange";
    public static String custom_theme4 = "Brown";
    public static String custom_theme5 = "Sky";
    public static String custom_theme6 = "Gray";
    public static String custom_theme7 = "Green";
    public static String custom_theme8 = "Teal";
    public static String custom_theme9 = "Red";
    public static String custom_theme10 = "Indigo";

    /**
     * SimpleDateFormat patterns for selectable date styles: "yyyy" prints four digits of the year
     * and "yy" two, and MMM and MMMM give the short and full month name.
     */
    public static String custom_sdf1 = "MMM dd, yyyy.";
    public static String custom_sdf2 = "yyyy: MMMM dd";
    public static String custom_sdf3 = "dd, MMM yyyy";
    public static String custom_sdf4 = "MMM dd, yyyy";
    public static String custom_sdf5 = "dd MMM yyyy";
    public static String custom_sdf6 = "MMM yyyy";
    public static String custom_sdf7 = "MMMM yyyy";
    public static String custom_sdf8 = "MMMM dd, yy";
    public static String custom_sdf9 = "MMMM dd - yy";
    public static String custom_sdf10 = "MMM, yy";
    public static String custom_sdf11 = "MMM - yy";
    public static String custom_sdf12 = "yyyy: MMM dd";
    public static String custom_sdf13 = "yy: MMMM dd";
    public static String custom_sdf14 = "yy: MMM dd";
    /**
     * A single static bitmap shared by every caller; it stays referenced until something replaces
     * it.
     */
    public static Bitmap bitmap;

    /**
     * setTimeInMillis(0) makes the time-of-day fields those of the epoch instead of the current
     * time, so the same date always gives the same result. The month is zero-based: (2021, 2, 5,
     * "dd MMMM yyyy") gives "05 March 2021".
     */
    public static String displayformatDate(int year, int month, int day, String format) {
        Calendar mCurrentDateTime = Calendar.getInstance();
        mCurrentDateTime.setTimeInMillis(0);
        mCurrentDateTime.set(year, month, day);
        Date newDate = mCurrentDateTime.getTime();
        SimpleDateFormat sdf_format = new SimpleDateFormat(format);
        return sdf_format.format(newDate);
    }

    public static String getCurrentDate(String format) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(c.getTime());
    }

    /**
     * Current moment in the database pattern, ready for stringToDate to read back.
     */
    public static String getCurrentDateTime() {
        Calendar c = Calendar.getInstance();
        return insertInDatabase_DateFormate.format(c.getTime());
    }

    /**
     * Returns epoch milliseconds as a double, and 0, the epoch itself, when the text does not
     * match the database pattern, so callers cannot tell a bad string from that instant.
     */
    public static double stringToDate(String string_date) {
        long milliSeconds = 0;
        try {
            milliSeconds = insertInDatabase_DateFormate.parse(string_date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliSeconds;
    }

    /**
     * The input must be in the database pattern; a string that fails to parse falls back to the
     * week containing the epoch. The end is start plus six days, so a Wednesday in a Sunday-first
     * locale gives the Sunday before it through the Saturday after it.
     */
    public static String getWeekStartEndDate(String currDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((long) stringToDate(currDate));

        Calendar startCal = (Calendar) calendar.clone();
        // Steps back to the locale's first day of the week. With Sunday as day 1, a Wednesday (4)
        // is moved by -3; with Monday as day 2, a Sunday (1) is moved by -6.
        startCal.add(Calendar.DAY_OF_WEEK, -((startCal.get(Calendar.DAY_OF_WEEK) - startCal.getFirstDayOfWeek() + 7) % 7));

        Calendar endCal = (Calendar) startCal.clone();
        endCal.add(Calendar.DAY_OF_YEAR, 6);

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");

        // Logs the start date as the tag and the end date as the message.
        printLog(sdf.format(startCal.getTime()), " - " + sdf.format(endCal.getTime()));

        return sdf.format(startCal.getTime()) + " - " + sdf.format(endCal.getTime());
    }

    /**
     * DateFormat.format accepts a Number and uses its long value, so the double from stringToDate
     * is read as epoch milliseconds and printed as a full month name and year.
     */
    public static String getMonth(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
        return sdf.format(stringToDate(time));
    }

    /**
     * Same route as getMonth, printing only the four-digit year.
     */
    public static String getYear(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(stringToDate(time));
    }

    /**
     * A null bitmap gives null; otherwise the bytes are a JPEG at quality 60, so decoding them
     * back with convertByteToImage loses detail.
     */
    public static byte[] convertBitmapToByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream bytArrStr = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bytArrStr);
            return bytArrStr.toByteArray();
        }
    }

    /**
     * Unlike displayformatDate, the calendar starts at the current time, so the chosen date keeps
     * the current hour, minute and millisecond.
     */
    public static String getformatDateTime(int year, int month, int day) {
        Calendar mCurrentDateTime = Calendar.getInstance();
        mCurrentDateTime.set(year, month, day);
        Date newDate = mCurrentDateTime.getTime();
        return insertInDatabase_DateFormate.format(newDate);
    }

    /**
     * The result is epoch milliseconds as a decimal string, which longToCustomDate turns back into
     * a Date.
     */
    public static String getformatDateTimeInMilliseconds(int year, int month, int day) {
        Calendar mCurrentDateTime = Calendar.getInstance();
        mCurrentDateTime.set(year, month, day);
        return String.valueOf(mCurrentDateTime.getTimeInMillis());
    }

    /**
     * Long.parseLong throws NumberFormatException for anything that is not a whole number of
     * milliseconds.
     */
    public static String longToCustomDate(String strDate, SimpleDateFormat sdf) {
        long time = Long.parseLong(strDate);
        return sdf.format(new Date(time));
    }

    /**
     * Any failure while reading the video gives null, and finally releases the retriever on both
     * success and failure.
     */
    public static Bitmap createVideoThumbnail(Context ctx, Uri uri) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
        try {
            mMMR.setDataSource(ctx, uri);
            //api time unit is microseconds
            bitmap = mMMR.getFrameAtTime(-1);
            if (bitmap != null) {
                // Scales and centre-crops the frame to 200 x 200, and OPTIONS_RECYCLE_INPUT
                // recycles the full-size frame.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
        } catch (Throwable ex) {
            return null;
        } finally {
            try {
                mMMR.release();
            } catch (Exception ignored) { // release() also throws IOException since API 29
            }
        }
        return bitmap;
    }

    public static Bitmap convertByteToImage(byte[] bytes) {
        // BitmapFactory returns null when the bytes do not decode as an image.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
    }

    /**
     * The tag and the message are padded with "=====" and "====" so the lines stand out in the
     * log.
     */
    public static void printLog(String tag, String message) {
        Log.e(tag + "=====", "====" + message);
    }

    public static void showToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The context must be an Activity or the cast fails; when no view has focus nothing happens.
     */
    public static void hideSoftKeyboard(Context context) {
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shrinks the longer side to threshold and keeps the aspect ratio, but returns the input
     * unchanged on SDK M and below or when the longer side is already within threshold. For 4000 x
     * 3000 with threshold 1000, newHeight = (int)(3000 * 1000 / 4000) = 750, so the result is 1000
     * x 750; a 2000 x 2000 square becomes 1000 x 1000.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int threshold, boolean isNecessaryToKeepOrig) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = width;
        int newHeight = height;
        if (width > height && width > threshold) {
            newHeight = (int) (height * (float) threshold / width);
            newWidth = threshold;
        }

        if (width > height && width <= threshold) {
            return bitmap;
        }

        if (width < height && height > threshold) {
            newWidth = (int) (width * (float) threshold / height);
            newHeight = threshold;
        }

        if (width < height && height <= threshold) {
            return bitmap;
        }

        if (width == height && width > threshold) {
            newWidth = threshold;
            newHeight = newWidth;
        }

        if (width == height && width <= threshold) {
            return bitmap;
        }
        return getResizedBitmap(bitmap, newWidth, newHeight, isNecessaryToKeepOrig);
    }

    /**
     * Scale factors are target over source per axis, applied through a Matrix without filtering.
     * When isNecessaryToKeepOrig is false the source is recycled, so the caller must stop using
     * the original bitmap.
     */
    private static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, boolean isNecessaryToKeepOrig) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        if (!isNecessaryToKeepOrig) {
            bm.recycle();
        }
        return resizedBitmap;
    }

    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect, unlike the JPEG path in
        // convertBitmapToByte.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks, and decodeBase64 uses the same flag so the text
        // round-trips.
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    /**
     * Null or empty input gives null; Base64.decode throws IllegalArgumentException on malformed
     * text, and decodeByteArray returns null when the decoded bytes are not an image.
     */
    public static Bitmap decodeBase64(String input) {
        if (input != null && !input.isEmpty()) {
            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } else {
            return null;
        }
    }
}
