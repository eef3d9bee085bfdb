/*
 * Stand-in for the Google Maps SDK: an in-memory map. It keeps its markers and camera; a camera
 * update (animate or move alike) takes effect at once. Its view is a FrameLayout made in code
 * that shows each marker as a clickable ImageView (the marker's icon bitmap, its title as content
 * description, the Marker as tag), placed by a simple Mercator projection relative to the camera
 * target and zoom (256 * 2^zoom / 360 px per degree; bearing and tilt are ignored; off-screen
 * pins are not clamped). A click on a pin goes to the marker-click listener with that Marker; a
 * click elsewhere on the view goes to the map-click listener with the camera target.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private MapView view; // null while no SupportMapFragment view exists

    private final Marker.OnChangeListener redraw = new Marker.OnChangeListener() {
        @Override
        public void onMarkerChanged(Marker marker) {
            if (view != null && markers.contains(marker)) {
                view.showIcon(marker);
            }
        }
    };

    public GoogleMap() {
    }

    public final void clear() {
        markers.clear();
        if (view != null) {
            view.removeAllViews();
        }
    }

    public final Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("MarkerOptions needs a position");
        }
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        if (view != null) {
            view.addPin(marker);
        }
        return marker;
    }

    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        if (view != null) {
            view.requestLayout();
        }
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Called by SupportMapFragment.onCreateView. */
    View createView(Context context) {
        view = new MapView(context);
        for (Marker marker : markers) {
            view.addPin(marker);
        }
        return view;
    }

    /** Called by SupportMapFragment.onDestroyView. */
    void dropView() {
        view = null;
    }

    /** Pixel offset of a point from the view centre: {right, down}. */
    private double[] offsetFromCentre(LatLng point) {
        double pxPerDegree = 256 * Math.pow(2, camera.zoom) / 360.0;
        double dx = (point.longitude - camera.target.longitude) * pxPerDegree;
        double dy = (mercatorY(camera.target.latitude) - mercatorY(point.latitude)) * pxPerDegree;
        return new double[] {dx, dy};
    }

    /** Mercator y in "degrees"; latitude is limited to the usual +-85.05 so the poles stay finite. */
    private static double mercatorY(double latitude) {
        double lat = Math.max(-85.05, Math.min(85.05, latitude));
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
    }

    private final class MapView extends FrameLayout {
        MapView(Context context) {
            super(context);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mapClickListener != null) {
                        mapClickListener.onMapClick(camera.target);
                    }
                }
            });
        }

        void addPin(final Marker marker) {
            ImageView pin = new ImageView(getContext());
            pin.setTag(marker);
            pin.setMinimumWidth(24); // keeps an icon-less pin tappable
            pin.setMinimumHeight(24);
            pin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                }
            });
            addView(pin, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            showIcon(marker);
        }

        void showIcon(Marker marker) {
            ImageView pin = (ImageView) findViewWithTag(marker);
            if (pin == null) {
                return;
            }
            BitmapDescriptor icon = marker.getIcon();
            pin.setImageBitmap(icon == null ? null : icon.getBitmap());
            pin.setContentDescription(marker.getTitle());
        }

        /** Places each pin with its bottom centre on the projected point. */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int centreX = (right - left) / 2;
            int centreY = (bottom - top) / 2;
            for (int i = 0; i < getChildCount(); i++) {
                View pin = getChildAt(i);
                Marker marker = (Marker) pin.getTag();
                double[] offset = offsetFromCentre(marker.getPosition());
                int w = pin.getMeasuredWidth();
                int h = pin.getMeasuredHeight();
                int x = (int) Math.round(centreX + offset[0]) - w / 2;
                int y = (int) Math.round(centreY + offset[1]) - h;
                pin.layout(x, y, x + w, y + h);
            }
        }
    }
}
