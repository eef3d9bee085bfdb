/*
 * Tests the main screen's tabs and footer while signed in as user 1. openMap opens the map;
 * clicking a tab fills the ListView lvPlaces asynchronously, so each step waits for the adapter
 * count or the empty view. Row checks read the views the adapter produced. Server effects are
 * checked through the last request recorded for each endpoint.
 */
package com.rennefen;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennefen.Activity.AboutRenneFenActivity;
import com.rennefen.Activity.MainActivity;
import com.rennefen.Activity.SettingActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The tabs and the footer: Favorites, Bookings, Settings and About. */
public class TabsTest extends AppTestBase {

    @Test
    public void favoritesTabListsFavouritesAndRemovesOne() {
        MainActivity main = openMap("1", "jane@example.com");
        click(main, R.id.tvFavorites);
        // User 1 has one favourite; its price shows "Free".
        waitFor(() -> list(main).getAdapter().getCount() == 1);
        View row = rows(list(main)).get(0);
        assertEquals("Gravesend Garden Patio", field(row, R.id.tvTitle));
        assertEquals("2150 W 6th St, Brooklyn, NY 11223", field(row, R.id.tvAddress));
        assertEquals("Free", field(row, R.id.tvPrice));

        // Tapping the heart sends remove_to_favorites for listing 4, clears the row and shows
        // tvEmpty.
        row.findViewById(R.id.imgFvrt).performClick();
        waitFor(() -> main.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals("4", server.lastRequest("remove_to_favorites").get("listingid"));
        assertEquals(0, rows(list(main)).size());

        // Clicking the tab again reloads from get_favorites_by_id, which now returns no rows.
        click(main, R.id.tvFavorites); // loaded again: the server has none left
        waitFor(() -> main.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals("1", server.lastRequest("get_favorites_by_id").get("userid"));
        assertEquals(0, list(main).getAdapter().getCount());
    }

    @Test
    public void favoritesViewBuiltAgainAfterTheLastWasRemovedElsewhereShowsNone() throws Exception {
        MainActivity main = openMap("1", "jane@example.com");
        click(main, R.id.tvFavorites);
        waitFor(() -> list(main).getAdapter().getCount() == 1);
        // Removes the favourite directly on the server, bypassing the screen, so the fragment
        // still holds the old row.
        new URL(server.origin() + "/Api/app/remove_to_favorites?userid=1&listingid=4").openStream().close();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.frmContent);
        // Detach then attach rebuilds the fragment's view, and commitNow runs that at once; the
        // rebuilt view must reload and show the empty state, not the stale row.
        main.getSupportFragmentManager().beginTransaction().detach(tab).attach(tab).commitNow();
        waitFor(() -> main.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, list(main).getAdapter().getCount());
    }

    @Test
    public void bookingsTabShowsBookedPlacesByDateAndOwnListingsByHour() {
        MainActivity main = openMap("1", "jane@example.com");
        click(main, R.id.tvBookings);
        waitFor(() -> titles(main).equals(asList("Surf Avenue Music Studio")));
        // Booked places hide the favourite heart.
        assertEquals(View.GONE, rows(list(main)).get(0).findViewById(R.id.imgFvrt).getVisibility());

        // By-hour lists user 1's own listings from get_my_listing in this order; switching back to
        // by-date restores the booked place.
        click(main, R.id.tvByHour);
        waitFor(() -> titles(main).size() == 3);
        assertEquals(asList("Brighton Beach Yoga Loft", "Coney Island Community Hall", "Sheepshead Bay Office Suite"),
                titles(main));
        assertEquals("1", server.lastRequest("get_my_listing").get("userid"));

        click(main, R.id.tvByDate);
        waitFor(() -> titles(main).equals(asList("Surf Avenue Music Studio")));
    }

    @Test
    public void footerOpensSettingsAndAbout() {
        MainActivity main = openMap("1", "jane@example.com");
        click(main, R.id.tvSettings);
        // Each getNextStartedActivity call takes the latest start, so the About check sees only
        // the second click.
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.tvAbout);
        assertEquals(AboutRenneFenActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static ListView list(MainActivity main) {
        return main.findViewById(R.id.lvPlaces);
    }

    private static String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The titles of all rows the list holds (rendered by its adapter, also those scrolled off). */
    private static List<String> titles(MainActivity main) {
        ListView list = list(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row for each
            // position, so rows scrolled off screen are read too.
            titles.add(field(list.getAdapter().getView(i, null, list), R.id.tvTitle));
        }
        return titles;
    }
}
