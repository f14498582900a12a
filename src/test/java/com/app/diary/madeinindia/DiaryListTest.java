/*
 * Robolectric tests of the list screen: the empty message, row order and text size, paging on
 * scroll, title search, the drawer's period filters and the store link. Each test first stores
 * entries through addEntry, then starts MainActivity, acts on its views or drawer menu, and reads
 * the visible rows back as text.
 */
package com.app.diary.madeinindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Jobs 2, 7, 8 and 9, run from the list screen. */
public class DiaryListTest extends AppTest {

    /**
     * Null unless the empty view is visible, so a list with rows gives null.
     */
    private static String emptyText(MainActivity main) {
        return main.findViewById(R.id.empty_View).getVisibility() == View.VISIBLE
                ? ((TextView) main.findViewById(R.id.empty_text)).getText().toString() : null;
    }

    /**
     * Runs the drawer item's action directly, without opening the drawer, then lets the main
     * looper run.
     */
    private static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void listShowsEveryEntryOrCreateNewDiary() {
        assertEquals("CREATE NEW DIARY", emptyText(start(MainActivity.class)));

        addEntry("Trip", "Beach day", 5, 2, 2021);
        addEntry("Train", "To Delhi", 6, 3, 2021);
        addEntry("Beach", "Sunset", 7, 4, 2022);
        MainActivity main = start(MainActivity.class);
        assertEquals(null, emptyText(main));
        // Rows come newest first, and the stored zero-based month 4 shows as May in the default
        // date format.
        assertEquals(Arrays.asList("Beach | Sunset | 7 May 2022", "Train | To Delhi | 6 April 2021",
                "Trip | Beach day | 5 March 2021"), rows(main));
        RecyclerView list = main.findViewById(R.id.recyclerview);
        TextView title = list.getChildAt(0).findViewById(R.id.title);
        // Text size in pixels divided by scaledDensity gives sp: 18 is the Medium list-title size,
        // the default.
        assertEquals(18f, title.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void scrollingToTheEndAddsTheNextEntries() {
        for (int i = 1; i <= 25; i++) {
            addEntry("Entry " + i, "Day " + i, i, 0, 2021);
        }
        MainActivity main = start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolls until the adapter grows past its first 20 items; the cap of ten passes keeps the
        // loop finite if it never grows.
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() == 20; i++) {
            list.scrollBy(0, 10000);
            idle();
        }
        assertEquals(25, list.getAdapter().getItemCount());

        shadowOf(main).clickMenuItem(R.id.search);
        ((EditText) main.findViewById(R.id.search_values)).setText("Entry 1"); // Entry 1 and 10 to 19
        list.scrollBy(0, 10000);
        idle();
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void searchListsTitlesStartingWithTheText() {
        addEntry("Trip", "Beach day", 5, 2, 2021);
        addEntry("Train", "To Delhi", 6, 3, 2021);
        addEntry("Beach", "Sunset", 7, 4, 2022);
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.search);
        EditText search = main.findViewById(R.id.search_values);

        search.setText("Tr");
        assertEquals(2, rows(main).size());
        // Both titles starting with "Tr" show, Train (April) before Trip (March).
        assertTrue(rows(main).get(0).startsWith("Train") && rows(main).get(1).startsWith("Trip"));

        search.setText("Zz");
        assertEquals("Result Not Found", emptyText(main));

        // An empty search sent by the button gives a snackbar instead of a list.
        search.setText("");
        click(main, R.id.search_button);
        assertEquals("Enter Your Search", snackbar(main));

        click(main, R.id.search_close);
        assertEquals(View.GONE, main.findViewById(R.id.searchbar).getVisibility());
        // Closing the search hides its bar and brings back all three rows.
        assertEquals(3, rows(main).size());
    }

    @Test
    public void drawerFiltersByPeriod() {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH), year = now.get(Calendar.YEAR);
        // In January, last month wraps to December of the year before.
        int lastMonth = month == 0 ? 11 : month - 1;
        addEntry("Now", "this month", 1, month, year);
        addEntry("Before", "last month", 1, lastMonth, month == 0 ? year - 1 : year);
        // Old sits in June of last year, or in August when the clock is in July.
        addEntry("Old", "last year", 1, month == 6 ? 7 : 6, year - 1);
        MainActivity main = start(MainActivity.class);

        drawer(main, R.id.thismonth);
        assertEquals(Collections.singletonList("Now"), titles(main));
        drawer(main, R.id.lastmonth);
        assertEquals(Collections.singletonList("Before"), titles(main));
        drawer(main, R.id.thisyear);
        // In January, "Before" lies in last year, so it moves from the this-year list to the
        // last-year list.
        assertEquals(month == 0 ? Arrays.asList("Now") : Arrays.asList("Before", "Now"), titles(main));
        drawer(main, R.id.lastyear);
        assertEquals(month == 0 ? Arrays.asList("Before", "Old") : Arrays.asList("Old"), titles(main));
        drawer(main, R.id.all);
        assertEquals(3, titles(main).size());
    }

    @Test
    public void lastMonthInJanuaryListsDecember() {
        addEntry("January", "new year", 2, 0, 2022);
        addEntry("December", "old year", 24, 11, 2021);
        MainActivity main = start(MainActivity.class);
        // Setting currentMonth pins the screen to January whatever the real clock says, so the
        // wrap from January 2022 back to December 2021 is tested.
        main.currentMonth = 0; // the clock in January

        drawer(main, R.id.lastmonth);
        assertEquals(Collections.singletonList("December"), titles(main));
        drawer(main, R.id.thismonth);
        assertEquals(Collections.singletonList("January"), titles(main));
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        MainActivity main = start(MainActivity.class);
        drawer(main, R.id.moreapp);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // More apps fires a VIEW intent at the store's apps page.
        assertTrue(intent.getData().toString().startsWith("https://play.google.com/store/apps/"));
    }

    /**
     * Keeps each row's text up to the first " | " and sorts the titles, so the checks don't depend
     * on row order.
     */
    private static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (String row : rows(main)) {
            titles.add(row.substring(0, row.indexOf(" | ")));
        }
        Collections.sort(titles);
        return titles;
    }
}
