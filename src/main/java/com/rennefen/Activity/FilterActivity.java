/*
 * Hosts the two filter screens, by date and by hour, in one container (frmFilter) and switches
 * between them with two tab labels. It starts on the by-hour screen. Each tab click swaps the
 * fragment, restyles both tabs, and records the active tab in the static App.selectedTabpos (0 for
 * date, 1 for hour). Done sets App.isFilter and goes back. As the OnAmenitiesSelector, it toggles
 * the selected flag on the App singleton's amenity and category lists and refreshes the static
 * adapters of both fragments, so both tabs show the same selections.
 */
package com.rennefen.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.rennefen.Fragments.ByDateFilterFragment;
import com.rennefen.Fragments.ByHourFilterFragment;
import com.rennefen.Models.Amenities;
import com.rennefen.R;
import com.rennefen.Utils.App;
import com.rennefen.interfaces.OnAmenitiesSelector;

public class FilterActivity extends AppCompatActivity implements OnAmenitiesSelector {
    public TextView tvByDate,tvByHour,tvDone;
    /**
     * Singleton holding the amenity and category lists that the selection callbacks change.
     */
    public App app;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoAppTheme);
        setContentView(R.layout.activity_filter);
        app=App.getInstance();
        tvDone=(TextView) findViewById(R.id.tvDone);
        tvByDate=(TextView) findViewById(R.id.tvByDate);
        tvByHour=(TextView) findViewById(R.id.tvByHour);
        // The initial styling marks the hour tab as active, to match the fragment added below.
        tvByHour.setBackgroundResource(R.drawable.right_select_tab_background);
        tvByHour.setTextColor(getResources().getColor(android.R.color.white));
        tvByDate.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tvByDate.setTextColor(getResources().getColor(R.color.colorPrimary));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace keeps a single filter fragment in frmFilter at a time.
        fragmentTransaction.replace(R.id.frmFilter, new ByHourFilterFragment());
        fragmentTransaction.commit();
        // 1 means by-hour; the date tab click sets 0.
        App.selectedTabpos=1;

        // Each click creates a new fragment, so tapping the active tab again rebuilds it too.
        tvByDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frmFilter, new ByDateFilterFragment());
                fragmentTransaction.commit();
                tvByDate.setBackgroundResource(R.drawable.left_select_tab_background);
                tvByDate.setTextColor(getResources().getColor(android.R.color.white));
                tvByHour.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                tvByHour.setTextColor(getResources().getColor(R.color.colorPrimary));
                App.selectedTabpos=0;
            }
        });

        tvByHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frmFilter, new ByHourFilterFragment());
                fragmentTransaction.commit();
                tvByHour.setBackgroundResource(R.drawable.right_select_tab_background);
                tvByHour.setTextColor(getResources().getColor(android.R.color.white));
                tvByDate.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                tvByDate.setTextColor(getResources().getColor(R.color.colorPrimary));
                App.selectedTabpos=1;
            }
        });

        // Nothing is returned through an intent; the only signal passed back is the static
        // App.isFilter flag set before going back.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.isFilter=true;
                onBackPressed();
            }
        });



    }

    @Override
    public void onAmenitiesSelect(Amenities am, int pos) {

        if(app.getAmenitiesArr().get(pos).isSelected()){
            app.getAmenitiesArr().get(pos).setSelected(false);

        }else{
            app.getAmenitiesArr().get(pos).setSelected(true);

        }
        // Both tabs' adapters are refreshed so either screen reflects the change; the by-date
        // adapter is skipped while it is null.
        ByHourFilterFragment.amenitiesAdapter.notifyDataSetChanged();
        if(ByDateFilterFragment.amenitiesAdapter!=null){
            ByDateFilterFragment.amenitiesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCateogorySelect(Amenities ct, int pos) {
        if(app.getCategoryArr().get(pos).isSelected()){
            app.getCategoryArr().get(pos).setSelected(false);

        }else{
            app.getCategoryArr().get(pos).setSelected(true);

        }
        // Refreshes the category lists of both fragments, skipping the by-date adapter while it is
        // null.
        ByHourFilterFragment.categoryAdapter.notifyDataSetChanged();
        if(ByDateFilterFragment.categoryAdapter!=null){
            ByDateFilterFragment.categoryAdapter.notifyDataSetChanged();
        }
    }
}
