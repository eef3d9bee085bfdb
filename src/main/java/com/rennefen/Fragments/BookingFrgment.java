/*
 * Hosts a two-tab bookings screen. On creation it hides the host activity's action bar, titles the
 * screen and marks the by-date tab as selected. It then loads BookedFragment into the frmBooking
 * container through the child fragment manager. Tapping by-date loads a new BookedFragment and
 * tapping by-hour loads a new MyListingFragment. Each tap restyles both tabs so only the chosen
 * one looks selected.
 */
package com.rennefen.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennefen.R;

public class BookingFrgment extends Fragment {

    public TextView tvTitle, tvByDate, tvByHour;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host is then cast to AppCompatActivity and its action bar hidden, so this fragment
        // needs an AppCompatActivity host that has a support action bar.
        View v = inflater.inflate(R.layout.fragment_booking, null);
        
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();

        tvTitle = (TextView)v.findViewById(R.id.tvTitle);
        tvByDate = (TextView)v.findViewById(R.id.tvByDate);
        tvByHour = (TextView)v.findViewById(R.id.tvByHour);

        tvTitle.setText("Bookings");
        // The selected tab gets its drawable and white text; the other gets a transparent
        // background and colorPrimary text. Both tabs are restyled on every switch because each
        // keeps its last style.
        tvByDate.setBackgroundResource(R.drawable.left_select_tab_background);
        tvByDate.setTextColor(getActivity().getResources().getColor(android.R.color.white));

        tvByHour.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
        tvByHour.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

        // The child fragment manager ties the nested fragment to this fragment's lifecycle, and
        // replace keeps a single fragment in frmBooking.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The first tab's content is loaded here so the container is not empty before any tap.
        fragmentTransaction.replace(R.id.frmBooking, new BookedFragment());
        fragmentTransaction.commit();

        tvByDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // A new instance is made on every tap, even when by-date is already showing, so
                // BookedFragment fetches its list again.
                fragmentTransaction.replace(R.id.frmBooking, new BookedFragment());
                fragmentTransaction.commit();

                tvByDate.setBackgroundResource(R.drawable.left_select_tab_background);
                tvByDate.setTextColor(getActivity().getResources().getColor(android.R.color.white));

                tvByHour.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
                tvByHour.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            }
        });

        tvByHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // As with by-date, each tap puts a new MyListingFragment in place of the current
                // one.
                fragmentTransaction.replace(R.id.frmBooking, new MyListingFragment());
                fragmentTransaction.commit();

                // By-hour uses the right-hand selected drawable, matching the left-hand one on
                // by-date.
                tvByHour.setBackgroundResource(R.drawable.right_select_tab_background);
                tvByHour.setTextColor(getActivity().getResources().getColor(android.R.color.white));

                tvByDate.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
                tvByDate.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            }
        });

        return v;
    }

}
