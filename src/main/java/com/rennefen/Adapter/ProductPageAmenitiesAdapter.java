package com.rennefen.Adapter;

import android.content.Context;

import com.rennefen.Models.Amenities;

import java.util.ArrayList;

/**
 * The grids of the place screen; the same cells as AmenitiesAdapter.
 */
public class ProductPageAmenitiesAdapter extends AmenitiesAdapter {

    public ProductPageAmenitiesAdapter(Context ct, ArrayList<Amenities> aArr, boolean isSelectable, int type) {
        super(ct, aArr, isSelectable, type);
    }
}
