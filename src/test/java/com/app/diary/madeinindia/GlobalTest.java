/*
 * Checks the static helpers in Global against values worked out by hand. These cover date
 * formatting, week, month and year extraction under fixed default locales, bitmap scaling, and the
 * byte and Base64 round trips. It also checks the fixed texts of two view models.
 * Locale.setDefault changes JVM-wide state, so the date checks set it first.
 */
package com.app.diary.madeinindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.app.diary.madeinindia.ui.gallery.GalleryViewModel;
import com.app.diary.madeinindia.ui.slideshow.SlideshowViewModel;
import com.app.diary.madeinindia.utils.Global;

import org.junit.Test;

import java.util.Locale;

/** Job 20: the helpers, on values worked out by hand. */
public class GlobalTest extends AppTest {

    @Test
    public void datesAndWeekRange() {
        Locale.setDefault(Locale.US);
        // Month 2 is March as a zero-based month, and the day is shown as two digits.
        assertEquals("05 March 2021", Global.displayformatDate(2021, 2, 5, Global.displayformatDate));
        // Wednesday 3 March 2021: the week runs from Sunday 28 February to Saturday 6 March.
        assertEquals("Feb 28, 2021 - Mar 06, 2021", Global.getWeekStartEndDate("Mar 03, 2021 10:15:00.000"));
        Locale.setDefault(Locale.UK); // weeks start on Monday: Sunday 7 March ends the week of 1 March
        assertEquals("Mar 01, 2021 - Mar 07, 2021", Global.getWeekStartEndDate("Mar 07, 2021 10:15:00.000"));
        // Restored to US so the checks that follow, and later tests, see the same default.
        Locale.setDefault(Locale.US);
        assertEquals("March 2021", Global.getMonth("Mar 03, 2021 10:15:00.000"));
        assertEquals("2021", Global.getYear("Mar 03, 2021 10:15:00.000"));
        // An unparseable string gives 0 rather than an exception.
        assertEquals(0.0, Global.stringToDate("not a date"), 0);
        assertEquals("1970", Global.longToCustomDate("0", new java.text.SimpleDateFormat("yyyy")));
    }

    @Test
    public void bitmapsScaleAndConvert() {
        Bitmap wide = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        // For 4000x3000 with a limit of 1000, the longer side becomes 1000 and the other keeps the
        // ratio: 3000 x 1000 / 4000 = 750.
        Bitmap scaled = Global.getScaledDownBitmap(wide, 1000, true);
        assertEquals(1000, scaled.getWidth());
        assertEquals(750, scaled.getHeight());
        // When the height is the longer side, 600 becomes 200 and the width becomes 300 x 200 /
        // 600 = 100.
        Bitmap tall = Global.getScaledDownBitmap(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888), 200, true);
        assertEquals(100, tall.getWidth());
        assertEquals(200, tall.getHeight());
        Bitmap small = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // A bitmap already within the limit comes back as the same object.
        assertSame(small, Global.getScaledDownBitmap(small, 100, true));

        small.eraseColor(Color.RED);
        // The red pixel after the Base64 round trip shows that colours survive the encoding.
        Bitmap decoded = Global.decodeBase64(Global.encodeTobase64(small));
        assertEquals(50, decoded.getWidth());
        assertEquals(Color.RED, decoded.getPixel(10, 10));
        assertEquals(50, Global.convertByteToImage(Global.convertBitmapToByte(small)).getHeight());
        // Null and empty input give null rather than an exception.
        assertNull(Global.convertBitmapToByte(null));
        assertNull(Global.decodeBase64(""));
    }

    @Test
    public void viewModelsHoldTheirTexts() {
        assertEquals("This is gallery fragment", new GalleryViewModel().getText().getValue());
        assertEquals("This is slideshow fragment", new SlideshowViewModel().getText().getValue());
    }
}
