/*
 * Binds diary entries to cards that show a title, a description and a date, with the text sizes
 * and the date style read from SessionManager on each bind. The date is built from the entry's
 * day, zero-based month index and year, expanded into eight layouts by dateFormats, and the saved
 * format index picks one of them. Tapping a card opens UpdateNots with the entry attached and then
 * finishes the activity that hosts the card.
 */
package com.app.diary.madeinindia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.diary.madeinindia.R;
import com.app.diary.madeinindia.UpdateNots;
import com.app.diary.madeinindia.model.DataHandler;
import com.app.diary.madeinindia.utils.SessionManager;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

public class NotsAdaptor extends RecyclerView.Adapter<NotsAdaptor.ViewHolder> {

    ArrayList<DataHandler> Data;
    SessionManager sessionManager;
    Context context;
    String[] name,desription,date;

    public NotsAdaptor(Context context, ArrayList Data) {
        this.context = context;
        this.Data = Data;
        sessionManager=new SessionManager(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.displaynotesview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotsAdaptor.ViewHolder holder, int position) {
        // Entries 0, 1 and 2 are parsed as floats for the title, the description and the date, so
        // the array needs at least three numeric strings, or this fails with
        // ArrayIndexOutOfBoundsException or NumberFormatException.
        String[]textSizes=sessionManager.getTextSizes();


        final DataHandler data = Data.get(position);
        int day = data.getDay();
        DateFormatSymbols dfs = new DateFormatSymbols();
        // getMonths is indexed from zero, so a stored month of 0 gives January and 11 gives
        // December, using month names of the default locale.
        String monthName = dfs.getMonths()[data.getMonth()];
        int year = data.getYear();


        String[] dateFormats = dateFormats(day, monthName, year);
        // The stored index must lie in 0..7 to match the eight entries returned by dateFormats.
        int savedDateFormatIndex = sessionManager.getDateFormat();
        Log.e("mk", dateFormats[savedDateFormatIndex]);

        holder.title.setText(data.getTitle());
        holder.desription.setText(data.getDescription());
        holder.date.setText(dateFormats[savedDateFormatIndex]);
        holder.title.setTextSize(Float.parseFloat(textSizes[0]));
        holder.desription.setTextSize(Float.parseFloat(textSizes[1]));
        holder.date.setTextSize(Float.parseFloat(textSizes[2]));
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is sent under the key "UpdateNotes", which the receiving screen must
                // read with the same key; the view's context is then cast to Activity and
                // finished, so the list must live directly in an Activity.
                Intent i = new Intent(context, UpdateNots.class);
                i.putExtra("UpdateNotes", data);
                context.startActivity(i);
                ((Activity) v.getContext()).finish();
            }
        });
    }

    /**
     * The order is the contract with the saved format index: for day 5, "March" and 2021, index 0
     * gives "5 March 2021", 3 gives "5, March 2021", 5 gives "March, 2021" with no day, and 7
     * gives "2021 : March 5". Days are not zero-padded.
     */
    public static String[] dateFormats(int day, String monthName, int year) {
        return new String[]{

                day + " " + monthName + " " + year,
                monthName + " " + day + " " + year,
                year + " " + monthName + " " + day,
                day + ", " + monthName + " " + year,
                monthName + ", " + day + " " + year,
                monthName + ", " + year,
                monthName + " - " + year,
                year + " : " + monthName + " " + day
        };
    }

    @Override
    public int getItemCount() {
        return Data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title,desription,date;
        LinearLayout linearLayout;
        public ViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.Nots_formate);
            title = view.findViewById(R.id.title);
            desription = view.findViewById(R.id.description);
            date = view.findViewById(R.id.date);
        }
    }


}
