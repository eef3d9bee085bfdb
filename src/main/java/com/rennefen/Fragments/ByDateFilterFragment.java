/*
 * Builds a filter screen whose choices live in static fields on App, so they outlast this fragment
 * and are read back each time its view is created. onCreateView finds every view, then
 * setStaticValue restores the saved dates, times and free-listing switch and fills the category
 * and amenity grids. Each grid is filled from a list cached on the App instance, or from a server
 * call when that list is empty. Tapping a time row opens a TimePickerDialog, and tapping a date
 * row shows one of the nested dialog fragments; both write the choice to a label and to App. A
 * successful server response replaces the cached list, so later visits with a non-empty cache skip
 * the request.
 */
package com.rennefen.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rennefen.Adapter.AmenitiesAdapter;
import com.rennefen.CustomUtils.CustomGridView;
import com.rennefen.Models.Amenities;
import com.rennefen.R;
import com.rennefen.Utils.App;
import com.rennefen.Utils.AsyncHttpRequest;
import com.rennefen.Utils.CallRequest;
import com.rennefen.Utils.Utils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ByDateFilterFragment extends Fragment {

    /**
     * Instance that holds the cached category and amenity lists; the filter values themselves are
     * static fields on App.
     */
    public App app;
    public SwitchCompat swFree;
    /**
     * Static so the static nested date dialogs can write into them; they point at the views of the
     * most recently created fragment view.
     */
    public static TextView tvEndDate,tvStartDate,tvEndHour,tvStartHour;
    public TextView tvAmenities,tvCategories;
    public CustomGridView grdCategory,grdAmenities;
    /**
     * Rebuilt whenever the category grid is filled, whether from the cache or from a fresh
     * response.
     */
    public static AmenitiesAdapter categoryAdapter;
    /**
     * pb belongs to the amenities request and pb2 to the categories request; one setStaticValue
     * call can start both, so each keeps its own dialog to dismiss.
     */
    public ProgressDialog pb,pb2;
    public static AmenitiesAdapter amenitiesAdapter;
    public RelativeLayout relStartDate,relEndDate,relStartHour,relEndHour;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bydate,null);
        app = App.getInstance();

        grdCategory = (CustomGridView) v.findViewById(R.id.grdCategory);
        grdAmenities = (CustomGridView) v.findViewById(R.id.grdAmenities);
        tvAmenities = (TextView) v.findViewById(R.id.tvAmenities);
        tvCategories = (TextView) v.findViewById(R.id.tvCategories);
        swFree = (SwitchCompat) v.findViewById(R.id.swFree);
        tvStartHour = (TextView) v.findViewById(R.id.tvStartHour);
        tvEndHour = (TextView) v.findViewById(R.id.tvEndHour);
        tvStartDate = (TextView) v.findViewById(R.id.tvStartDate);
        tvEndDate = (TextView) v.findViewById(R.id.tvEndDate);
        relStartHour = (RelativeLayout) v.findViewById(R.id.relStartHour);
        relEndHour = (RelativeLayout) v.findViewById(R.id.relEndHour);
        relStartDate = (RelativeLayout) v.findViewById(R.id.relStartDate);
        relEndDate = (RelativeLayout) v.findViewById(R.id.relEndDate);

        // Must run after all the findViewById calls, since it writes into those views and attaches
        // the switch listener.
        setStaticValue();



        relStartHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                // Every tap opens the picker on the current time, not on the last chosen time;
                // only a time set in it is stored.
                int startHour = c.get(Calendar.HOUR_OF_DAY);
                int startMinute = c.get(Calendar.MINUTE);

                // The last argument false asks for a 12-hour picker, while the label is built from
                // hourOfDay in 0–23, so 2:30 PM is shown as "14:30".
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Minutes are zero-padded: 9:05 shows as "9:05".
                                tvStartHour.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute);
                                // setStaticValue reads these stored values to rebuild the label
                                // when the fragment view is created again.
                                App.startHour = hourOfDay;
                                App.startMinute = minute;
                            }
                        }, startHour, startMinute, false);
                timePickerDialog.show();
            }
        });


        // Same flow as the start time, but it writes tvEndHour, App.endHour and App.endMinute.
        relEndHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                int endHour = c.get(Calendar.HOUR_OF_DAY);
                int endMinute = c.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                tvEndHour.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute);
                                App.endHour = hourOfDay;
                                App.endMinute = minute;
                            }
                        }, endHour, endMinute, false);
                timePickerDialog.show();
            }
        });


        relStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog fragment holds no reference to this fragment; it reaches the label
                // through the static tvStartDate field.
                DialogFragment newFragment = new StartDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        relEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new EndDateFragment();
                // Both date dialogs are shown under the same "DatePicker" tag.
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        return v;
    }

    private void setStaticValue()
    {
        // An empty string means no date has been picked yet, so the label keeps its layout text.
        if(!App.startDate.equalsIgnoreCase("")) {
            tvStartDate.setText(""+App.startDate);
        }
        if(!App.endDate.equalsIgnoreCase("")) {
            tvEndDate.setText(""+App.endDate);
        }
        // The switch is set before its listener is attached, so restoring the state does not run
        // the listener.
        if(App.isFreeListing)
        {
            swFree.setChecked(true);
        }
        else
        {
            swFree.setChecked(false);
        }

        // Keeps App.isFreeListing in step with the switch on every toggle.
        swFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked)
                {
                    App.isFreeListing = true;
                }
                else
                {
                    App.isFreeListing = false;
                }
            }
        });
        // An empty cached list triggers a fetch; otherwise the cached items, with whatever state
        // they carry, go to a new adapter without a network call.
        if(app.getCategoryArr().size()==0) {
            getCategory();
        }
        else
        {
            tvCategories.setVisibility(View.VISIBLE);
            categoryAdapter = new AmenitiesAdapter(getActivity(), app.getCategoryArr(), true,1);
            grdCategory.setAdapter(categoryAdapter);
            grdCategory.setExpanded(true);
        }
        if(app.getAmenitiesArr().size()==0) {
            getAmenities();
        }
        else
        {
            tvAmenities.setVisibility(View.VISIBLE);
            amenitiesAdapter = new AmenitiesAdapter(getActivity(), app.getAmenitiesArr(), true,0);
            grdAmenities.setAdapter(amenitiesAdapter);
            grdAmenities.setExpanded(true);
        }


        // 0:00 means no time has been chosen, so a saved time of exactly midnight is not shown
        // again.
        if(App.startHour != 0 || App.startMinute != 0) {
            tvStartHour.setText(App.startHour + ":" + (App.startMinute < 10 ? "0" : "") + App.startMinute);
        }

        if(App.endHour != 0 || App.endMinute != 0) {
            tvEndHour.setText(App.endHour + ":" + (App.endMinute < 10 ? "0" : "") + App.endMinute);
        }

    }

    private void getAmenities()
    {
        // Without a connection only a toast is shown; the heading keeps its layout visibility and
        // no adapter is set on the grid.
        if (Utils.isNetworkAvailable(getActivity()))
        {
            new AsyncHttpRequest()
            {
                @Override
                protected void onPreExecute()
                {
                    // The dialog is created through runOnUiThread and stored in pb, which
                    // onPostExecute later dismisses.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            pb = new ProgressDialog(getActivity());
                            pb.setMessage("Please wait...");
                            pb.setCancelable(false);
                            pb.show();
                        }
                    });
                }

                @Override
                protected void onPostExecute(String result)
                {
                    super.onPostExecute(result);
                    System.out.println("result :" +result);
                    try
                    {
                        // An empty result skips parsing; a null result throws inside the try and
                        // reaches the catch, which hides the heading.
                        if (!result.equalsIgnoreCase(""))
                        {
                            JSONObject jsonObject = new JSONObject(result);
                            // Status "0" hides the heading and status "1" parses the data; any
                            // other status leaves the views as they are, and the dialog is
                            // dismissed on every path.
                            if (jsonObject.optString("status").equalsIgnoreCase("0"))
                            {
                                tvAmenities.setVisibility(View.GONE);
                            }
                            else if (jsonObject.optString("status").equalsIgnoreCase("1"))
                            {
                                // getJSONArray throws when "data" is missing or is not an array,
                                // which lands in the catch and hides the heading.
                                JSONArray jArr = jsonObject.getJSONArray("data");
                                if (jArr!=null && jArr.length()>0)
                                {
                                    // Cleared first so that a refetch replaces the cached list
                                    // instead of appending duplicates; clearing happens only after
                                    // a non-empty array is confirmed.
                                    app.getAmenitiesArr().clear();
                                    tvAmenities.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jArr.length(); i++)
                                    {
                                        JSONObject jo = jArr.getJSONObject(i);
                                        Amenities f = new Amenities();
                                        // optString yields an empty string for a missing key, so
                                        // an entry without a title, image or id is still added.
                                        f.setTitle(jo.optString("list_value"));
                                        f.setImage(jo.optString("image"));
                                        f.setId(jo.optString("id"));
                                        // Each fetched item starts unselected.
                                        f.setSelected(false);
                                        app.getAmenitiesArr().add(f);
                                    }
                                    // The adapter is built after the loop so the grid receives the
                                    // complete list.
                                    amenitiesAdapter = new AmenitiesAdapter(getActivity(),app.getAmenitiesArr(),true,0);
                                    grdAmenities.setAdapter(amenitiesAdapter);
                                    grdAmenities.setExpanded(true);
                                }
                                else
                                {
                                    tvAmenities.setVisibility(View.GONE);
                                }
                                pb.dismiss();
                            }
                            pb.dismiss();
                        }
                        pb.dismiss();
                    }
                    catch (Exception e)
                    {
                        tvAmenities.setVisibility(View.GONE);
                        pb.dismiss();
                        e.printStackTrace();
                    }
                }
            }.execute(new CallRequest().getAmenities());
        }
        else
        {
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }
    }

    private void getCategory()
    {
        // Mirrors getAmenities for categories, using pb2, tvCategories, grdCategory and the
        // category list on App; the adapter gets 1 as its last argument where the amenities
        // adapter gets 0.
        if (Utils.isNetworkAvailable(getActivity()))
        {
            new AsyncHttpRequest()
            {
                @Override
                protected void onPreExecute()
                {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb2 = new ProgressDialog(getActivity());
                            pb2.setMessage("Please wait...");
                            pb2.setCancelable(false);
                            pb2.show();
                        }
                    });
                }

                @Override
                protected void onPostExecute(String result)
                {
                    super.onPostExecute(result);
                    System.out.println("result :" +result);
                    try
                    {
                        if (!result.equalsIgnoreCase(""))
                        {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("status").equalsIgnoreCase("0"))
                            {
                                tvCategories.setVisibility(View.GONE);
                            }
                            else if (jsonObject.optString("status").equalsIgnoreCase("1"))
                            {
                                JSONArray jArr = jsonObject.getJSONArray("data");
                                if (jArr!=null && jArr.length()>0)
                                {
                                    // Same clearing rule as for amenities, which keeps the
                                    // category cache free of repeats across refetches.
                                    app.getCategoryArr().clear();
                                    tvCategories.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jArr.length(); i++)
                                    {
                                        JSONObject jo = jArr.getJSONObject(i);
                                        Amenities f = new Amenities();
                                        f.setTitle(jo.optString("list_value"));
                                        f.setImage(jo.optString("image"));
                                        f.setId(jo.optString("id"));
                                        f.setSelected(false);
                                        app.getCategoryArr().add(f);
                                    }
                                    categoryAdapter = new AmenitiesAdapter(getActivity(),app.getCategoryArr(),true,1);
                                    grdCategory.setAdapter(categoryAdapter);
                                    grdCategory.setExpanded(true);
                                }
                                else
                                {
                                    tvCategories.setVisibility(View.GONE);
                                }
                                pb2.dismiss();
                            }
                            pb2.dismiss();
                        }
                        pb2.dismiss();
                    }
                    catch (Exception e)
                    {
                        tvCategories.setVisibility(View.GONE);
                        pb2.dismiss();
                        e.printStackTrace();
                    }
                }
            }.execute(new CallRequest().getCategories());
        }
        else
        {
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }
    }

    /**
     * Shown from the start-date row; it keeps no state of its own and writes through the static
     * tvStartDate field and App.startDate.
     */
    public static class StartDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, yy, mm, dd);
            Date d= new Date();
            // The minimum is the current instant, so days before today cannot be picked; the
            // end-date picker sets no minimum.
            dpd.getDatePicker().setMinDate(d.getTime());

            return dpd;
        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // populateSetDate turns the zero-based month into a calendar month
            populateSetDate(yy, mm, dd);
        }
        /**
         * The text is day-month-year with no zero padding, and the same string is stored in
         * App.startDate for setStaticValue to show later; day 5 with zero-based month 2 gives
         * "5-3-" followed by the year.
         */
        public void populateSetDate(int year, int month, int day) {
            int m = month+1;
            tvStartDate.setText(day+"-"+m+"-"+year);
            App.startDate = day+"-"+m+"-"+year;
        }
    }

    /**
     * Same as StartDateFragment, but it writes tvEndDate and App.endDate.
     */
    public static class EndDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            // No minimum date is set here, so any day, past days included, can be chosen.
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // populateSetDate turns the zero-based month into a calendar month
            populateSetDate(yy, mm, dd);
        }
        /**
         * Builds the same day-month-year string as the start date, here for tvEndDate and
         * App.endDate.
         */
        public void populateSetDate(int year, int month, int day) {
            int m = month+1;
            tvEndDate.setText(day+"-"+m+"-"+year);
            App.endDate = day+"-"+m+"-"+year;
        }
    }

}
