/*
 * Lists chosen days, each with its name, the length of its selected time span in hours and a
 * delete icon. getView parses the from and to times with an HH:mm pattern, turns their difference
 * into minutes and shows it as hours to at most two decimals. Tapping delete hands that row's Days
 * object to the hosting context through OnRemoveSelectDay, leaving any change to the list to that
 * listener.
 */
package com.rennefen.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennefen.Models.Days;
import com.rennefen.R;
import com.rennefen.interfaces.OnRemoveSelectDay;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SelectedDaysAdapter extends BaseAdapter {

    public ArrayList<Days> dArr = new ArrayList<>();
    public Context ct;
    public OnRemoveSelectDay listner;
    Holder holder;
    public SelectedDaysAdapter(Context ct, ArrayList<Days> dArr) {
        this.ct = ct;
        this.dArr = dArr;
        // The context must implement OnRemoveSelectDay; otherwise construction fails with
        // ClassCastException.
        listner = (OnRemoveSelectDay)ct;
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
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = LayoutInflater.from(ct).inflate(R.layout.custom_selected_day_row, null);
            holder = new Holder();

            holder.tvHours = (TextView) view.findViewById(R.id.tvHours);
            holder.tvDayName = (TextView) view.findViewById(R.id.tvDayName);
            holder.imgDelete = (ImageView) view.findViewById(R.id.imgDelete);

            view.setTag(holder);
        } else {
            holder = (Holder)view.getTag();
        }

        holder.tvDayName.setText(""+dArr.get(i).getDayName());

        // Both times are parsed with this one pattern, so their millisecond values can be
        // subtracted directly.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date startTime = null, endTime = null;
        try {
            String date1 = dArr.get(i).getSelectAvailableFrom()+" "+ dArr.get(i).getSelectFromPeriod();
            String date2 = dArr.get(i).getSelectAvailabeTo()+" "+ dArr.get(i).getSelectToPeriod();
            startTime = df.parse(date1);
            endTime = df.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If either parse fails, tvHours is cleared for this row.
        if(startTime != null && endTime != null)
        {
            long diff = endTime.getTime() - startTime.getTime();

            // Both times land on the same calendar day, so days is 0 and the span comes from hours
            // and min alone. For 09:00 to 17:30, hours is 8 and min is 30, giving 510 minutes.
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            int hours = (int) ((diff - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            int min = (int) (diff - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            // An end earlier than the start is on the next day, so 17:00 to 09:00 shows 16.
            int minutes = hours * 60 + min;
            if(minutes < 0)
                minutes = minutes + 24 * 60;

            Log.i("======= Hours", " :: "+hours);
            // Divides minutes by 60 to two places with half-up rounding, then drops trailing
            // zeros: 510 minutes gives 8.50, shown as "8.5", and 20 minutes gives 0.33.
            holder.tvHours.setText(new BigDecimal(minutes).divide(new BigDecimal(60), 2, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString());
        } else {
            holder.tvHours.setText("");
        }

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up when the icon is tapped, so the listener gets whichever
                // Days sits at this position at that moment.
                listner.onRemoveDay(dArr.get(i));

            }
        });

        return view;
    }

    class Holder {
        public TextView tvDayName, tvHours;
        public ImageView imgDelete;
    }
}
