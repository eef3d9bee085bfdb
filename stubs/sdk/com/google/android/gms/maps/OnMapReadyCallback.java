/* Stand-in for the Google Maps SDK: callback that receives the map once SupportMapFragment has a view. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
