/*
 * Opens each screen that has a banner place and checks that the first child of its banner
 * container is an AdView.
 */
package com.app.diary.madeinindia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.app.diary.madeinindia.model.DataHandler;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 19: every screen with a banner place opens with its banner added. */
public class AdBannerTest extends AppTest {

    @Test
    public void everyScreenAddsItsBanner() {
        // A stored entry and an edit intent let UpdateNots open an existing entry; the same intent
        // is handed to every screen.
        addEntry("Trip", "Beach day", 5, 2, 2021);
        Intent edit = new Intent().putExtra("UpdateNotes", new DataHandler(1, "Trip", "Beach day", "05/03/2021", 5, 2, 2021));
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainActivity.class, AddNots.class,
                Setting.class, PinLock.class, PinLogin.class, UpdatePinLock.class, UpdateNots.class)) {
            Activity activity = Robolectric.buildActivity(screen, edit).setup().get();
            idle();
            LinearLayout banner = activity.findViewById(R.id.banner_container);
            // The screen's simple name is the failure message, so a failure names the screen it
            // came from.
            assertTrue(screen.getSimpleName(), banner.getChildAt(0) instanceof AdView);
        }
    }
}
