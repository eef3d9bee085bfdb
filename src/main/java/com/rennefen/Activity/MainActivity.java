/*
 * Decides at launch between the login screen and the main screen, using the sign-in saved in
 * shared preferences. A signed-in user's saved profile is copied into Constant's static fields.
 * The layout's views are then bound into public static fields, which any class can reach without
 * holding this activity. A TouchableWrapper is made the fragment container with id frmContent, and
 * the tabs swap fragments inside it. Settings, About and Filter each open their own activity.
 * Touches the wrapper reports are passed on to ExploreFragment.scrollMap.
 */
package com.rennefen.Activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennefen.CustomUtils.TouchableWrapper;
import com.rennefen.Fragments.BookingFrgment;
import com.rennefen.Fragments.ExploreFragment;
import com.rennefen.Fragments.FavoritesFragment;
import com.rennefen.R;
import com.rennefen.Utils.App;
import com.rennefen.Utils.Constant;

/**
 * The launcher. Without a saved sign-in it opens the login screen; otherwise it shows the tabs
 * (Explore, Favorites, Bookings) inside a TouchableWrapper, so that touching the map loads the
 * places around the camera, with the search field and the filter in the action bar.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        TouchableWrapper.UpdateMapAfterUserInterection {

    /**
     * These statics point at the views of the MainActivity that ran onCreate last; every run
     * overwrites them.
     */
    public static EditText etSearch;
    public static LinearLayout lnFooter, lnBottomProperty;
    public static ListView lvPlace;
    public static ImageView imgPlace, imgFvrtPlace;
    public static TextView tvTitle, tvPrice, tvAddress, tvBookNow;

    public TextView tvExplore, tvFavorites, tvBookings, tvSettings, tvAbout, tvFilter;
    public SharedPreferences pref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getSharedPreferences(App.appPref, MODE_PRIVATE);

        // A missing isLogin key reads as false, so a fresh install goes to login. finish() plus
        // return stop onCreate before setContentView, so none of the view lookups below run for
        // that instance.
        if (!pref.getBoolean(App.isLogin, false)) {
            startActivity(new Intent(MainActivity.this, LoginMainActivity.class));
            finish();
            return;
        }
        // Each missing key reads as "" rather than null, so Constant never receives null from
        // here.
        Constant.userEmail = pref.getString(App.userEmail, "");
        Constant.userId = pref.getString(App.userId, "");
        Constant.userImage = pref.getString(App.userPic, "");
        Constant.fName = pref.getString(App.fName, "");
        Constant.lName = pref.getString(App.lName, "");
        Constant.zipcode = pref.getString(App.zipcode, "");

        setContentView(R.layout.activity_main);

        // This needs a theme that supplies an action bar; with none, getSupportActionBar returns
        // null and the next line throws.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_main);
        // The search field and the filter live in the custom action bar view, not in
        // activity_main, so they are looked up in that view.
        etSearch = (EditText) actionBar.getCustomView().findViewById(R.id.etSearch);
        tvFilter = (TextView) actionBar.getCustomView().findViewById(R.id.tvFilter);

        lnFooter = (LinearLayout) findViewById(R.id.lnFooter);
        lvPlace = (ListView) findViewById(R.id.lvPlace);
        lnBottomProperty = (LinearLayout) findViewById(R.id.lnBottomProperty);
        imgPlace = (ImageView) findViewById(R.id.imgPlace);
        imgFvrtPlace = (ImageView) findViewById(R.id.imgFvrtPlace);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvBookNow = (TextView) findViewById(R.id.tvBookNow);
        tvExplore = (TextView) findViewById(R.id.tvExplore);
        tvFavorites = (TextView) findViewById(R.id.tvFavorites);
        tvBookings = (TextView) findViewById(R.id.tvBookings);
        tvSettings = (TextView) findViewById(R.id.tvSettings);
        tvAbout = (TextView) findViewById(R.id.tvAbout);

        // The content sits under the list and the place panel, inside the wrapper that reports
        // touches back to onUpdateMapAfterUserInterection.
        TouchableWrapper touchableWrapper = new TouchableWrapper(this);
        // The id must be set before showTab runs, because replace() targets R.id.frmContent, and a
        // container id missing from the hierarchy makes the transaction fail.
        touchableWrapper.setId(R.id.frmContent);
        ((FrameLayout) findViewById(R.id.frmWrapper)).addView(touchableWrapper, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tvFilter.setOnClickListener(this);
        tvExplore.setOnClickListener(this);
        tvFavorites.setOnClickListener(this);
        tvBookings.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        tvAbout.setOnClickListener(this);

        // Explore is the tab shown first after sign-in.
        showTab(new ExploreFragment());
    }

    /**
     * replace() drops whatever fragment sat in frmContent. Every tab click passes a new instance,
     * so a tab keeps no fragment state across switches. commit() runs the change later on the main
     * thread, not during this call.
     */
    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frmContent, fragment).commit();
    }

    /**
     * Every secondary screen opens with the same slide-up enter and exit animation pair.
     */
    private void openScreen(Class<?> screen) {
        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(),
                R.anim.slide_in_up, R.anim.slide_out_up).toBundle();
        startActivity(new Intent(MainActivity.this, screen), bndlanimation);
    }

    @Override
    public void onClick(View view) {
        // Only the six views registered in onCreate send clicks here, so no other id arrives.
        switch (view.getId()) {
            case R.id.tvExplore:
                showTab(new ExploreFragment());
                break;
            case R.id.tvFavorites:
                showTab(new FavoritesFragment());
                break;
            case R.id.tvBookings:
                showTab(new BookingFrgment());
                break;
            case R.id.tvSettings:
                openScreen(SettingActivity.class);
                break;
            case R.id.tvAbout:
                openScreen(AboutRenneFenActivity.class);
                break;
            case R.id.tvFilter:
                openScreen(FilterActivity.class);
                break;
        }
    }

    @Override
    public void onUpdateMapAfterUserInterection() {
        // Forwards the wrapper's touch callback to ExploreFragment's static scrollMap, passing
        // this activity.
        ExploreFragment.scrollMap(this);
    }
}
