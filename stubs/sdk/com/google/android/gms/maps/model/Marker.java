/*
 * Stand-in for the Google Maps SDK: one pin on the in-memory GoogleMap. Markers compare by
 * identity. setIcon tells the owning map, which redraws the pin. No info window is ever shown,
 * so hideInfoWindow does nothing.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    /** Stand-in only: how a marker tells the GoogleMap that made it to redraw it. */
    public interface OnChangeListener {
        void onMarkerChanged(Marker marker);
    }

    private final String title;
    private final LatLng position;
    private BitmapDescriptor icon;
    private final OnChangeListener owner;

    /** Stand-in only: made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options, OnChangeListener owner) {
        this.title = options.getTitle();
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.owner = owner;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (owner != null) {
            owner.onMarkerChanged(this);
        }
    }

    /** Stand-in only: the current icon (null if none was set). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void hideInfoWindow() {
    }
}
