/*
 * Exercises the map screen: the pins around the camera, the device location, a city search, the
 * panel a pin opens, and the favourite heart. It also tests TouchableWrapper's callback timing on
 * its own. openMap, tapPin and pinsShown are inherited. touch sends a down and an up to the map
 * wrapper. It then blocks until AsyncTask.SERIAL_EXECUTOR has run all work queued before it, so
 * the touch's requests finish before the main looper applies their results.
 */
package com.rennefen;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.rennefen.Activity.MainActivity;
import com.rennefen.CustomUtils.TouchableWrapper;
import com.rennefen.Fragments.ExploreFragment;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The map's pins, search by city, the place panel and its favourite heart. */
public class MapTest extends AppTestBase {

    @Test
    public void touchingTheMapLoadsThePlacesAroundTheCamera() throws Exception {
        MainActivity main = openMap("1", "jane@example.com");
        // On opening, the map shows six pins, each labelled with a price or Free.
        assertEquals(asList("$15", "$25", "$30", "$40", "Free", "Free"), pinsShown(main));

        // The touch after the camera move is what reloads, and the request sends the camera target
        // as the strings "42.35" and "-71.07".
        ExploreFragment.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.35, -71.07), 12));
        touch(main);

        assertEquals("42.35", server.lastRequest("get_listing_map").get("lat"));
        assertEquals("-71.07", server.lastRequest("get_listing_map").get("long"));
        assertEquals(9, ExploreFragment.markers.size());
        assertEquals(9, pinsShown(main).size()); // each place once, no stale pins below
        assertTrue(pinsShown(main).containsAll(asList("$35", "$20")));
    }

    @Test
    public void aTapCallsBackOnceAndTheEndOfALongDragAgain() {
        Host host = new Host();
        TouchableWrapper wrapper = new TouchableWrapper(host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1, host.calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After another 500 ms, a lone ACTION_UP counts as the end of a long drag and calls back a
        // second time.
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(2, host.calls);
    }

    @Test
    public void aKnownDeviceLocationIsUsedInsteadOfTheFixedPosition() {
        Location here = new Location("gps");
        here.setLatitude(42.35);
        here.setLongitude(-71.07);
        // With fine location granted and a last known gps fix, the first map load sends that fix
        // instead of the fixed starting position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation("gps", here);
        signIn("1", "jane@example.com");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !ExploreFragment.markers.isEmpty());
        assertEquals("42.35", server.lastRequest("get_listing_map").get("lat"));
        assertEquals("-71.07", server.lastRequest("get_listing_map").get("long"));
    }

    @Test
    public void searchingACityShowsItsPinsAndStopsLoadingOnTouch() throws Exception {
        MainActivity main = openMap("1", "jane@example.com");
        MainActivity.etSearch.setText("Boston");
        // The search is triggered by the keyboard's search action on etSearch, and the text goes
        // out as the city of a get_listing request.
        MainActivity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> pinsShown(main).size() == 3);

        assertEquals("Boston", server.lastRequest("get_listing").get("city"));
        assertEquals(asList("$20", "$35", "Free"), pinsShown(main));
        // The camera then centres on the results, checked to latitude 42.3503 within 1e-9.
        assertEquals(42.3503, ExploreFragment.mMap.getCameraPosition().target.latitude, 1e-9);

        touch(main); // search mode: no places around the camera are mixed in
        // After the touch, the latest get_listing_map still carries the opening latitude, and the
        // pins stay the three from the search.
        assertEquals("40.5742643", server.lastRequest("get_listing_map").get("lat"));
        assertEquals(asList("$20", "$35", "Free"), pinsShown(main));
    }

    @Test
    public void aPinOpensThePanelAndTheSamePinOrTheMapClosesIt() {
        MainActivity main = openMap("1", "jane@example.com");
        View map = main.findViewById(R.id.frmContent);

        tapPin(map, pin("1"));
        assertEquals(View.VISIBLE, MainActivity.lnBottomProperty.getVisibility());
        assertEquals("Brighton Beach Yoga Loft", MainActivity.tvTitle.getText().toString());
        assertEquals("$25/hr", MainActivity.tvPrice.getText().toString());
        // The address line is hidden for the first place and shown with its text for the second,
        // so each pin tap sets its visibility again.
        assertEquals(View.GONE, MainActivity.tvAddress.getVisibility());

        tapPin(map, pin("1"));
        assertEquals(View.GONE, MainActivity.lnBottomProperty.getVisibility());

        tapPin(map, pin("2"));
        assertEquals("Coney Island Community Hall", MainActivity.tvTitle.getText().toString());
        assertEquals("Free", MainActivity.tvPrice.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.tvAddress.getVisibility());
        assertEquals("1208 Surf Ave, Brooklyn, NY 11224", MainActivity.tvAddress.getText().toString());

        ((View) map.findViewWithTag(pin("2")).getParent()).performClick();
        assertEquals(View.GONE, MainActivity.lnBottomProperty.getVisibility());

        tapPin(map, pin("2")); // closed by the map, the pin opens it again
        assertEquals(View.VISIBLE, MainActivity.lnBottomProperty.getVisibility());
        tapPin(map, pin("1"));
        tapPin(map, pin("2")); // A, B, then A again shows A
        assertEquals(View.VISIBLE, MainActivity.lnBottomProperty.getVisibility());
        assertEquals("Coney Island Community Hall", MainActivity.tvTitle.getText().toString());
    }

    @Test
    public void theHeartTogglesTheSelectedPlaceAsFavourite() {
        MainActivity main = openMap("1", "jane@example.com");
        View map = main.findViewById(R.id.frmContent);
        tapPin(map, pin("1"));
        assertEquals(R.drawable.ic_unfvrt, heart());

        // Each heart tap sends add_to_favorites or remove_to_favorites for the selected listing,
        // depending on its current state. The icon flips once the reply arrives.
        MainActivity.imgFvrtPlace.performClick();
        waitFor(() -> heart() == R.drawable.ic_fvrt);
        assertEquals("1", server.lastRequest("add_to_favorites").get("listingid"));
        MainActivity.imgFvrtPlace.performClick();
        waitFor(() -> heart() == R.drawable.ic_unfvrt);
        assertEquals("1", server.lastRequest("remove_to_favorites").get("listingid"));
        MainActivity.imgFvrtPlace.performClick();
        waitFor(() -> heart() == R.drawable.ic_fvrt);

        tapPin(map, pin("4")); // a favourite already on the server
        assertEquals(R.drawable.ic_fvrt, heart());
        MainActivity.imgFvrtPlace.performClick();
        waitFor(() -> heart() == R.drawable.ic_unfvrt);
        assertEquals("4", server.lastRequest("remove_to_favorites").get("listingid"));

        // Place 4 was removed and place 1 stays a favourite after its third tap, so the favourites
        // list holds only the loft.
        click(main, R.id.tvFavorites);
        ListView list = main.findViewById(R.id.lvPlaces);
        waitFor(() -> list.getAdapter().getCount() > 0);
        View row = rows(list).get(0);
        assertEquals(1, rows(list).size());
        assertEquals("Brighton Beach Yoga Loft", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * A ContextWrapper over the application that implements the wrapper's callback, so
     * TouchableWrapper can be built with it and each callback adds one to calls.
     */
    private static class Host extends ContextWrapper implements TouchableWrapper.UpdateMapAfterUserInterection {
        int calls;

        Host() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onUpdateMapAfterUserInterection() {
            calls++;
        }
    }

    private static int heart() {
        // Returns the drawable resource the heart was created from, compared here with ic_fvrt and
        // ic_unfvrt.
        return shadowOf(MainActivity.imgFvrtPlace.getDrawable()).getCreatedFromResId();
    }

    /** A finger down and up on the map's wrapper, then every request it started answered. */
    private static void touch(MainActivity main) throws Exception {
        View wrapper = main.findViewById(R.id.frmContent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a moment after the last touch
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // An empty FutureTask on the serial executor can only run after the tasks queued before
        // it. Waiting up to 15 seconds for it therefore waits for the touch's requests.
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last); // runs after the app's requests
        last.get(15, TimeUnit.SECONDS);
        // The main looper then runs the callbacks those requests posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
