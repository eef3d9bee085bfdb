/*
 * Opens each text page in turn and checks its fixed title. It also checks that the body text
 * arrives from get_pages and which page name that request carried.
 */
package com.rennefen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.rennefen.Activity.AboutRenneFenActivity;
import com.rennefen.Activity.CancelationPolicyActivity;
import com.rennefen.Activity.PrivacyPolicyActivity;
import com.rennefen.Activity.TermsOfUseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PagesTest extends AppTestBase {

    @Test
    public void eachPageShowsItsTitleAndTheServersText() {
        // Each row holds the activity class, the expected title, the name sent to get_pages and
        // the opening words of the body.
        Object[][] pages = {
                {TermsOfUseActivity.class, "Terms of Use", "terms-of-use", "By using RenneFen you agree"},
                {PrivacyPolicyActivity.class, "Privacy Policy", "privacy-policy", "RenneFen stores your name"},
                {AboutRenneFenActivity.class, "About RenneFen", "about_rennefen", "RenneFen connects people"},
                {CancelationPolicyActivity.class, "Cancelation Policy", "cancelation-policy", "Bookings can be"}};
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) page[0]).setup().get();
            assertEquals(page[1], text(screen, R.id.tvTitle));
            // Only a prefix of the body is compared, so longer server text still matches.
            waitFor(() -> text(screen, R.id.tvText).startsWith((String) page[3]));
            assertEquals(page[2], server.lastRequest("get_pages").get("name"));
        }
    }
}
