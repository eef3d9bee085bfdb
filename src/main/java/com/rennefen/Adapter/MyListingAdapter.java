package com.rennefen.Adapter;

import android.support.v4.app.Fragment;

import com.rennefen.Models.Favorites;

import java.util.ArrayList;

/**
 * The rows of MyListingFragment: FavoriteAdapter's rows, where removing is not offered.
 */
public class MyListingAdapter extends FavoriteAdapter {

    public MyListingAdapter(Fragment fragment, ArrayList<Favorites> fArr) {
        super(fragment, fArr, false);
    }
}
