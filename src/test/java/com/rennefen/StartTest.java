/*
 * Checks MainActivity's launch in two cases. Signed out, it finishes at once and starts
 * LoginMainActivity. Signed in, it restores the user into Constant and loads price pins for the
 * map through get_listing_map.
 */
package com.rennefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.rennefen.Activity.LoginMainActivity;
import com.rennefen.Activity.MainActivity;
import com.rennefen.Fragments.ExploreFragment;
import com.rennefen.Utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void signedOutStartOpensTheLoginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginMainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInStartRestoresTheUserAndShowsNearbyPricePins() {
        signIn("1", "jane@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1", Constant.userId);
        // Pins load asynchronously into the static ExploreFragment.markers, whose titles are
        // prices such as "Free" or "$25".
        waitFor(() -> ExploreFragment.markers.size() == 6);
        assertEquals("40.5742643", server.lastRequest("get_listing_map").get("lat"));
        assertTrue(ExploreFragment.markers.stream().anyMatch(m -> m.getTitle().equals("Free")));
        assertTrue(ExploreFragment.markers.stream().anyMatch(m -> m.getTitle().equals("$25")));
    }
}
