/* Stand-in for the Google Maps SDK: a marker icon; here it simply wraps a Bitmap. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Stand-in only: the wrapped bitmap, drawn by the stand-in GoogleMap's view. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
