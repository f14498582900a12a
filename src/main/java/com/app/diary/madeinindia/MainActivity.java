/*
 * Shows the diary list and keeps it in step with whichever query the user last picked. On create
 * it opens the database through DatabaseHelper and loads every entry with FirstView. The drawer
 * filters, the search bar and the close button each run a different DatabaseHelper query and pass
 * its cursor to view. view copies the rows into arrayList, shows the first 20 reversed through
 * sortarraylist, and appends 20 more each time the list is scrolled to its end. Every query shares
 * the one sqLiteDatabase handle, and the floating button and the settings item open other screens
 * and finish this one.
 */
package com.app.diary.madeinindia;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.diary.madeinindia.Database.DatabaseHelper;
import com.app.diary.madeinindia.adapter.NotsAdaptor;
import com.app.diary.madeinindia.model.DataHandler;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity {
    private AppBarConfiguration mAppBarConfiguration;
    SQLiteDatabase sqLiteDatabase;
    DatabaseHelper databaseHelper;
    NotsAdaptor notsAdaptor;
    Date currentTime;
    RecyclerView recyclerView;
    /**
     * Every row of the latest query, in cursor order; view refills it and the scroll listener
     * reads from it by position to append further pages.
     */
    ArrayList<DataHandler> arrayList;
    /**
     * The rows handed to the adapter; view rebuilds it for each query with the first page
     * reversed, and later pages are added in cursor order.
     */
    ArrayList<DataHandler> sortarraylist;
    View emptyscreen;
    View listscreen;
    TextView emptytext;
    DrawerLayout drawer;
    LinearLayout searchbar;
    EditText search_value;
    ImageButton search_button,search_close;
    /**
     * Today's date parts, read in onCreate after the first load and used only by the drawer
     * filters; the month is Calendar's zero-based value, so January is 0.
     */
    int currentDay,currentMonth,currentYear;

    int scrollOutItems;
    int currentItems;
    int totalItems;
    Boolean isScrolling = false;

    /**
     * Column names passed to DatabaseHelper.filterDate to pick which date part to match.
     */
    public static final String KEY_DATA_DAY = "day";
    public static final String KEY_DATA_MONTH = "month";
    public static final String KEY_DATA_YEAR = "year";
    String token = "";
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try{
            // The ad setup is inside a try so that any exception is printed and the rest of
            // onCreate still runs.
            adView = new AdView(this,"YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            AdListener listener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("Add error",adError.getErrorMessage());
                }
                @Override
                public void onAdLoaded(Ad ad) {
                }
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            adView.setAdListener(listener);
            adView.loadAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up button is reused: its icon is replaced, and the listener below opens the drawer
        // instead of navigating up.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_filter_button);

        FloatingActionButton fab = findViewById(R.id.fab);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });
        // A null tint list keeps the drawer icons in their own colors.
        navigationView.setItemIconTintList(null);

        listscreen = findViewById(R.id.Main_View);
        emptyscreen = findViewById(R.id.empty_View);
        emptyscreen.setVisibility(View.INVISIBLE);
        emptytext = findViewById(R.id.empty_text);
        searchbar = findViewById(R.id.searchbar);
        search_value = findViewById(R.id.search_values);
        search_button = findViewById(R.id.search_button);
        search_close = findViewById(R.id.search_close);



        sortarraylist = new ArrayList<>();
        Log.e("thay gayuu","chalu");
        databaseHelper = new DatabaseHelper(this);
        sqLiteDatabase = databaseHelper.getReadableDatabase();
        // DatabaseHelper's onCreate is called here by hand on the handle just opened, not only
        // through the open helper's first-open path.
        databaseHelper.onCreate(sqLiteDatabase);
        arrayList = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager has to be set before this first load, because view attaches the
        // adapter straight away.
        FirstView(sqLiteDatabase);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        currentTime = calendar.getTime();
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editor is opened and this screen is finished, so it is not kept on the back
                // stack.
                Intent i = new Intent(MainActivity.this,AddNots.class);
                startActivity(i);
                finish();
            }
        });


        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                switch (id){
                    case R.id.moreapp:
                        openplaystore();
                        return true;
                    case R.id.all:
                        drawer.closeDrawer(GravityCompat.START);
                        FirstView(sqLiteDatabase);
                        return true;
                    case R.id.thismonth:
                        drawer.closeDrawer(GravityCompat.START);
                        Filter_Date(KEY_DATA_MONTH,currentMonth,sqLiteDatabase);
                        return true;
                    case R.id.lastmonth:
                        // Months run 0 to 11, so January wraps to December (11); otherwise one is
                        // subtracted, e.g. May (4) filters on 3. Only the month number is passed,
                        // with no year.
                        if(currentMonth == Calendar.JANUARY){
                            Filter_Date(KEY_DATA_MONTH,Calendar.DECEMBER,sqLiteDatabase);
                        }
                        else {
                            Filter_Date(KEY_DATA_MONTH, currentMonth - 1, sqLiteDatabase);
                        }
                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.thisyear:
                        drawer.closeDrawer(GravityCompat.START);
                        Filter_Date(KEY_DATA_YEAR,currentYear,sqLiteDatabase);
                        return true;
                    case R.id.lastyear:
                        drawer.closeDrawer(GravityCompat.START);
                        // The year filter passes the year number minus one, e.g. 2000 becomes
                        // 1999.
                        Filter_Date(KEY_DATA_YEAR,currentYear - 1,sqLiteDatabase);
                        return true;
                }

                // Items not handled above return false, so they are not marked as selected.
                return false;
            }
        });

    }

    /**
     * Opens a store page with ACTION_VIEW; unlike the other drawer items, this one leaves the
     * drawer open.
     */
    private void openplaystore(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_manu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.search:
                toggleSearchBar(sqLiteDatabase);
                return true;
            case R.id.setting:
                Intent i = new Intent(this, Setting.class);
                startActivity(i);
                // Settings is opened the same way as the editor, with this screen finished.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles only between VISIBLE and GONE, so a bar in INVISIBLE state is left as it is. Each
     * call also clears the query, moves focus to it and sets the listeners again.
     */
    private void toggleSearchBar(SQLiteDatabase sqLiteDatabase) {
        if (searchbar.getVisibility() == View.VISIBLE) {
            searchbar.setVisibility(View.GONE);
        }
        else if (searchbar.getVisibility() == View.GONE) {
            searchbar.setVisibility(View.VISIBLE);
        }

        // Clearing the text also fires any TextWatcher added by an earlier call, which reruns
        // SearchResult with an empty string.
        search_value.setText("");
        search_value.requestFocus();
        search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing restores the default empty-screen text that the search paths overwrite,
                // then reloads all entries.
                searchbar.setVisibility(View.GONE);
                emptytext.setText("CREATE NEW DIARY");
                FirstView(sqLiteDatabase);
            }
        });
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty query only shows a snackbar and makes no database call.
                if (TextUtils.isEmpty(search_value.getText().toString())) {
                    Snackbar.make(listscreen,"Enter Your Search",Snackbar.LENGTH_LONG).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    String search = search_value.getText().toString();
                    SearchResult(search,sqLiteDatabase);
                }
            }
        });

        // Live search: each change to the text runs the query again, so the button mainly serves
        // to hide the keyboard.
        search_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = String.valueOf(s);
                SearchResult(search,sqLiteDatabase);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Shows the empty screen with a not-found message when getSearchResult returns no rows, and
     * otherwise passes the cursor to view. The cursor is closed once view has copied every row
     * out, so view must not keep it.
     */
    private void SearchResult(String search, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = databaseHelper.getSearchResult(search,sqLiteDatabase);
        if (cursor.getCount() <= 0) {
            emptyscreen.setVisibility(View.VISIBLE);
            listscreen.setVisibility(View.INVISIBLE);
            emptytext.setText("Result Not Found");
            Log.e("View display nun", String.valueOf(cursor.getCount()));
        } else {
            emptyscreen.setVisibility(View.INVISIBLE);
            listscreen.setVisibility(View.VISIBLE);
            view(cursor);
        }
        cursor.close();
    }

    /**
     * column_name is one of the KEY_DATA_ constants and value is the month or year number to
     * match. It shows the same empty or list result as SearchResult.
     */
    private void Filter_Date(String column_name, int value, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = databaseHelper.filterDate(column_name,value,sqLiteDatabase);
        if (cursor.getCount() <= 0) {
            emptyscreen.setVisibility(View.VISIBLE);
            listscreen.setVisibility(View.GONE);
            emptytext.setText("Result Not Found");
            Log.e("View display nun", String.valueOf(cursor.getCount()));
        } else {
            emptyscreen.setVisibility(View.GONE);
            listscreen.setVisibility(View.VISIBLE);
            view(cursor);
        }
        cursor.close();
    }


    /**
     * Loads every entry. Unlike the other two loaders it leaves emptytext unchanged, so the empty
     * screen shows whatever text was last set.
     */
    private void FirstView(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = databaseHelper.getalldata(sqLiteDatabase);
        if (cursor.getCount() <= 0) {
            emptyscreen.setVisibility(View.VISIBLE);
            listscreen.setVisibility(View.GONE);
            Log.e("View display nun", String.valueOf(cursor.getCount()));
        } else {
            emptyscreen.setVisibility(View.GONE);
            listscreen.setVisibility(View.VISIBLE);
            view(cursor);
        }
        cursor.close();
    }

    /**
     * Rebuilds both lists from the cursor and installs a fresh adapter and scroll listener, so
     * paging starts again from the first page after every query.
     */
    public void view(Cursor cursor) {
        arrayList.clear();
        sortarraylist.clear();
        Log.e("cuorser count", String.valueOf(cursor.getCount()));
        if (cursor.moveToFirst()) {
            Log.e("mk", "start");
            do {
                // Column positions 0 to 6 are read as id, title, description, date, day, month and
                // year, so the query's column order must match.
                int id = cursor.getInt(0);
                String title = cursor.getString(1);
                String description = cursor.getString(2);
                String date = cursor.getString(3);
                int day = cursor.getInt(4);
                int month = cursor.getInt(5);
                int year = cursor.getInt(6);
                DataHandler dataHandler = new DataHandler(id, title, description, date, day, month, year);
                arrayList.add(dataHandler);
            } while (cursor.moveToNext());
        }

        // First page of at most 20 rows, with a 1-based loop and hence get(i - 1). For example, 7
        // rows gives all 7, and 45 rows gives rows 1 to 20.
        int size = arrayList.size();
        if(size <= 20) {
            for (int i = 1; i <= size; i++) {
                sortarraylist.add(arrayList.get(i - 1));
                Log.e("add1", String.valueOf(arrayList.get(i - 1).getId()));
            }
        }else {
            for (int i = 1; i <= 20; i++) {
                sortarraylist.add(arrayList.get(i - 1));
                Log.e("add2", String.valueOf(arrayList.get(i - 1).getId()));
            }
        }
        // The first page is shown last-first: with 45 rows, row 20 is on top and row 1 at its
        // bottom.
        Collections.reverse(sortarraylist);
        notsAdaptor = new NotsAdaptor(this, sortarraylist);
        recyclerView.setAdapter(notsAdaptor);
        recyclerView.clearOnScrollListeners(); // a former list's listener would append from its own entries
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Rows appended in onScrolled do not notify the adapter themselves; this refresh
                // on every scroll state change is what makes them appear.
                notsAdaptor.notifyDataSetChanged();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // A new page is added only while scrolling down (dy > 0) and only once the last
                // item is completely visible.
                int position = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                int itemTotal = recyclerView.getAdapter().getItemCount();
                // when scrolled to the last item, append up to 20 more entries
                if (dy > 0) {
                    if (position == itemTotal - 1) {
                        Log.e("Srolling", "up");
                        // size is the row count captured from this view call. With 45 rows,
                        // highest starts at 20 and end at 40, so rows 21 to 40 are added. Next
                        // time highest is 40 and end is 60, which is past 45, so only rows 41 to
                        // 45 are added. With 20 rows or fewer nothing is ever appended.
                        int highest = sortarraylist.size();
                        if (size > 20) {
                            int end = highest + 20;
                            if (size < end) {
                                for (int j = highest + 1; j <= size; j++) {
                                    sortarraylist.add(arrayList.get(j - 1));
                                    Log.e("add4", String.valueOf(arrayList.get(j - 1).getId()));
                                }
                            } else {
                                for (int j = highest + 1; j <= end; j++) {
                                    sortarraylist.add(arrayList.get(j - 1));
                                    Log.e("add3", String.valueOf(arrayList.get(j - 1).getId()));
                                }
                            }
                            Snackbar.make(drawer, "Your Data Added", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly instead of going through the default handling.
        finish();
    }
}
