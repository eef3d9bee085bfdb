/*
 * Callbacks for selecting an amenity or a category, with list position.
 */
package com.rennefen.interfaces;

import com.rennefen.Models.Amenities;

public interface OnAmenitiesSelector {
    public void onAmenitiesSelect(Amenities data, int pos);
    public void onCateogorySelect(Amenities data, int pos);


}
