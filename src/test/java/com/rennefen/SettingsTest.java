/*
 * Tests the settings screen reached from the map's Settings tab. One test saves valid input and
 * checks the update request, what is and is not kept in preferences and Constant, and that the new
 * password then works for sign-in. The other test breaks one field at a time and expects a toast
 * with no request sent. openSettings signs in as user 1 and fills every field with VALID, so each
 * test only changes what it checks.
 */
package com.rennefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.SharedPreferences;

import com.rennefen.Activity.LoginWithEmailActivity;
import com.rennefen.Activity.MainActivity;
import com.rennefen.Activity.SettingActivity;
import com.rennefen.Utils.App;
import com.rennefen.Utils.Constant;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {
    /**
     * Parallel to VALID: the value at each index is typed into the id at the same index.
     */
    private static final int[] FIELDS = {R.id.etCreditCard, R.id.etCVV, R.id.etMonth, R.id.etYear, R.id.etFname,
            R.id.etLname, R.id.etZipcode, R.id.etPassword, R.id.etConfPass};
    private static final String[] VALID = {"5500000000000004", "123", "12", "2030", "Janet", "Dough", "10001",
            "newpass", "newpass"};

    /** Jane is signed in; the map's Settings tab opens the screen. */
    private SettingActivity openSettings() {
        // MainActivity needs a signed-in user before it is built, or it sends the user to the
        // login screen.
        signIn("1", "jane@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tvSettings);
        SettingActivity settings = startNext(main, SettingActivity.class);
        for (int i = 0; i < FIELDS.length; i++) {
            type(settings, FIELDS[i], VALID[i]);
        }
        return settings;
    }

    @Test
    public void savingUpdatesTheServerAndThePreferences() {
        SettingActivity settings = openSettings();
        assertEquals("jane@example.com", text(settings, R.id.tvEmail));
        click(settings, R.id.tvSave);
        // Saving answers asynchronously; the success toast marks the end.
        waitFor(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.lastRequest("update_user_by_id");
        assertEquals("1", sent.get("userid"));
        assertEquals("5500000000000004", sent.get("cardnumber"));
        assertEquals("Janet", sent.get("fname"));
        assertEquals("Dough", sent.get("lname"));
        assertEquals("10001", sent.get("postal_code"));
        SharedPreferences pref = settings.getSharedPreferences(App.appPref, 0);
        // Neither the card number nor the new password may appear in the request's query string.
        assertFalse(server.lastQuery("update_user_by_id").contains("5500000000000004"));
        assertFalse(server.lastQuery("update_user_by_id").contains("newpass"));
        assertEquals("Janet", pref.getString(App.fName, ""));
        // Card number and CVV are not written to preferences; the card number lives only in memory
        // in Constant.cardNo, while expiry month and year are persisted.
        assertFalse(pref.contains(App.cardNo));
        assertFalse(pref.contains(App.cvv));
        assertEquals("5500000000000004", Constant.cardNo);
        assertEquals("12", pref.getString(App.cardMonth, ""));
        assertEquals("2030", pref.getString(App.cardYear, ""));
        assertEquals("Dough", Constant.lName);

        // Signing in with "newpass" proves the password changed on the server, and the zip code
        // comes back into Constant.zipcode from that sign-in.
        LoginWithEmailActivity login = Robolectric.buildActivity(LoginWithEmailActivity.class).setup().get();
        type(login, R.id.etEmail, "jane@example.com");
        type(login, R.id.etPass, "newpass");
        click(login, R.id.tvSignin);
        waitFor(login::isFinishing);
        assertEquals("10001", Constant.zipcode);
    }

    @Test
    public void eachMissingOrWrongFieldIsToastedAndNothingIsSent() {
        SettingActivity settings = openSettings();
        // Each case holds a field id, a bad value and the expected toast; "13" is a month past 12,
        // "abcd" is one character short of 5, and "newpas" differs from the password "newpass".
        Object[][] cases = {
                {R.id.etCreditCard, "", "Set Creditcard Number"},
                {R.id.etCVV, "", "Set Creditcard CVV Number"},
                {R.id.etMonth, "", "Set Creditcard Expire date"},
                {R.id.etMonth, "13", "Set Creditcard Expire date proper"},
                {R.id.etYear, "", "Set Creditcard Expire date"},
                {R.id.etFname, "", "Set First name"},
                {R.id.etLname, "", "Set Last name"},
                {R.id.etZipcode, "", "Set Zipcode"},
                {R.id.etPassword, "abcd", "Set minimum 5 digit password"},
                {R.id.etConfPass, "newpas", "Password does not match !"}};
        for (Object[] c : cases) {
            int field = (Integer) c[0];
            // The valid text is kept so it can be put back after the case, leaving exactly one
            // wrong field each round.
            String good = text(settings, field);
            type(settings, field, (String) c[1]);
            // Clears earlier toasts so a stale message cannot satisfy the check.
            ShadowToast.reset();
            click(settings, R.id.tvSave);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            type(settings, field, good);
        }
        // No case may send an update request.
        assertNull(server.lastRequest("update_user_by_id"));
    }
}
