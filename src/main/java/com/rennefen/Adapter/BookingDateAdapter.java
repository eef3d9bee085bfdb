/*
 * Turns a list of Days into date cells for a list or grid. Each cell splits the day's name on "-"
 * into month, day and year parts and shows the month as a three-letter abbreviation. Cells are
 * coloured by state: the position equal to the shared Constant.selectedDate is highlighted first,
 * then days flagged as set, and all others stay plain. The list is held by reference, so a caller
 * changes it and then notifies the adapter.
 */
package com.rennefen.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennefen.Models.Days;
import com.rennefen.R;
import com.rennefen.Utils.Constant;

import java.util.ArrayList;

public class BookingDateAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, so the caller's changes show after
     * notifyDataSetChanged.
     */
    public ArrayList<Days> dArr = new ArrayList<>();
    public Context ct;
    /**
     * Reassigned on every getView call; it only carries the current row's views and keeps no state
     * between rows.
     */
    Holder holder;

    public BookingDateAdapter(Context ct, ArrayList<Days> dArr) {
        this.dArr = dArr;
        this.ct = ct;
    }

    @Override
    public int getCount() {
        return dArr.size();
    }

    @Override
    public Days getItem(int i) {
        return dArr.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Recycled views keep their Holder in the view tag, so the three lookups happen once per
        // inflated view.
        if (view == null) {
            view = LayoutInflater.from(ct).inflate(R.layout.custom_date_row, null);
            holder = new Holder();

            holder.tvDay = (TextView) view.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) view.findViewById(R.id.tvMonth);
            holder.tvYear = (TextView) view.findViewById(R.id.tvYear);

            view.setTag(holder);
        } else {
            holder = (Holder)view.getTag();
        }
        // Expects the shape month-day-year. A name with fewer than three parts throws
        // ArrayIndexOutOfBoundsException below when date[1] or date[2] is read.
        String[] date = dArr.get(i).getDayName().split("-");

        String dt = "";
        // Only zero-padded months match, so "03" shows "Mar" while "3" falls through and is shown
        // as "3".
        if(date[0].equalsIgnoreCase("01"))
            dt = "Jan";
        else if(date[0].equalsIgnoreCase("02"))
            dt = "Feb";
        else if(date[0].equalsIgnoreCase("03"))
            dt = "Mar";
        else if(date[0].equalsIgnoreCase("04"))
            dt = "Apr";
        else if(date[0].equalsIgnoreCase("05"))
            dt = "May";
        else if(date[0].equalsIgnoreCase("06"))
            dt = "Jun";
        else if(date[0].equalsIgnoreCase("07"))
            dt = "Jul";
        else if(date[0].equalsIgnoreCase("08"))
            dt = "Aug";
        else if(date[0].equalsIgnoreCase("09"))
            dt = "Sep";
        else if(date[0].equalsIgnoreCase("10"))
            dt = "Oct";
        else if(date[0].equalsIgnoreCase("11"))
            dt = "Nov";
        else if(date[0].equalsIgnoreCase("12"))
            dt = "Dec";
        else
            dt = date[0];


        holder.tvMonth.setText(""+dt);
        holder.tvDay.setText(""+date[1]);
        holder.tvYear.setText(""+date[2]);

        // Selection wins over the set flag. Every branch sets the background and all three
        // colours, since a recycled view would otherwise keep the previous row's style.
        if(Constant.selectedDate == i) {
            view.setBackgroundResource(R.drawable.date_select_bagkround);
            holder.tvMonth.setTextColor(Color.WHITE);
            holder.tvDay.setTextColor(Color.WHITE);
            holder.tvYear.setTextColor(Color.WHITE);

        } else if(dArr.get(i).isSet()) {
            view.setBackgroundResource(R.drawable.date_set_background);
            holder.tvMonth.setTextColor(Color.WHITE);
            holder.tvDay.setTextColor(Color.WHITE);
            holder.tvYear.setTextColor(Color.WHITE);
        } else {
            view.setBackgroundColor(ct.getResources().getColor(android.R.color.transparent));
            holder.tvMonth.setTextColor(Color.BLACK);
            holder.tvDay.setTextColor(Color.BLACK);
            holder.tvYear.setTextColor(Color.BLACK);
        }
        return view;
    }

    class Holder {
        public TextView tvDay, tvMonth, tvYear;
    }
}
