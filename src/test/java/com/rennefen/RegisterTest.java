/*
 * Exercises the registration screen under Robolectric in three ways: a full sign-up followed by an
 * email sign-in with the same account, every validation message in turn plus an already-taken
 * email, and the screen's three links. Each test builds its activities directly and uses startNext
 * to follow the screen a click opens. Outcomes are read from the requests the test server
 * recorded, the static Constant fields and the app's shared preferences.
 */
package com.rennefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.rennefen.Activity.LoginMainActivity;
import com.rennefen.Activity.LoginWithEmailActivity;
import com.rennefen.Activity.MainActivity;
import com.rennefen.Activity.PrivacyPolicyActivity;
import com.rennefen.Activity.RegisterActivity;
import com.rennefen.Activity.TermsOfUseActivity;
import com.rennefen.Utils.App;
import com.rennefen.Utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AppTestBase {
    /**
     * The order is first name, last name, email, password, confirm password; fill pairs values
     * with these ids by position.
     */
    private static final int[] FIELDS = {R.id.etFname, R.id.etLname, R.id.etEmail, R.id.etPass, R.id.etConfPass};

    /**
     * Needs at least five values, and entries past the fifth are ignored, so a validation row with
     * its expected message in sixth place can be passed straight in; fewer values throw
     * ArrayIndexOutOfBoundsException.
     */
    private static void fill(Activity screen, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            type(screen, FIELDS[i], values[i]);
        }
    }

    @Test
    public void aNewUserIsRegisteredCanSignInAndSeesTheMap() {
        LoginMainActivity start = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        click(start, R.id.tvJoinNow);
        RegisterActivity register = startNext(start, RegisterActivity.class);
        // The plus sign and hyphenated domain give the email check an address it has to accept,
        // and the same address is reused to sign in below.
        fill(register, "Ann", "Lee", "ann+spaces@my-mail.example.com", "secret9", "secret9");
        click(register, R.id.tvRegister);
        // Registration answers asynchronously, so the test waits for the screen to finish rather
        // than asserting right after the click.
        waitFor(register::isFinishing);
        // The password must not appear in the registration request's query string.
        assertFalse(server.lastQuery("registration").contains("secret9"));
        // The new account's id ends up in the static Constant.userId.
        assertEquals("3", Constant.userId);
        assertEquals("Ann", register.getSharedPreferences(App.appPref, 0).getString(App.fName, ""));
        assertEquals(MainActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        // A fresh sign-in with the same credentials only succeeds if the server kept the account,
        // and it brings the last name back into Constant.lName.
        LoginWithEmailActivity login = Robolectric.buildActivity(LoginWithEmailActivity.class).setup().get();
        type(login, R.id.etEmail, "ann+spaces@my-mail.example.com");
        type(login, R.id.etPass, "secret9");
        click(login, R.id.tvSignin);
        waitFor(login::isFinishing);
        assertEquals("Lee", Constant.lName);
    }

    @Test
    public void eachMissingOrWrongFieldAndATakenEmailShowTheirMessage() {
        // One activity is reused for every row: each row fixes the field the previous row left
        // wrong, so the rows follow the screen's check order; "abcd" has 4 characters, one short
        // of the minimum 5.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String[][] steps = {
                {"", "", "", "", "", "Enter First Name"},
                {"Ann", "", "", "", "", "Enter Last Name"},
                {"Ann", "Lee", "", "", "", "Enter Email"},
                {"Ann", "Lee", "ann@", "", "", "Enter Proper Email"},
                {"Ann", "Lee", "ann@example.com", "", "", "Enter Password"},
                {"Ann", "Lee", "ann@example.com", "abcd", "", "Enter Minimum 5 Character Password"},
                {"Ann", "Lee", "ann@example.com", "secret9", "", "Enter Confirm Password"},
                {"Ann", "Lee", "ann@example.com", "secret9", "secret8", "Password doesn't match"}};
        for (String[] step : steps) {
            fill(register, step);
            click(register, R.id.tvRegister);
            assertEquals(step[5], text(register, R.id.tvError));
            assertEquals(View.VISIBLE, register.findViewById(R.id.tvError).getVisibility());
        }
        // No failed validation may reach the server.
        assertNull(server.lastRequest("registration"));

        fill(register, "Ann", "Lee", "jane@example.com", "secret9", "secret9");
        click(register, R.id.tvRegister);
        waitFor(() -> text(register, R.id.tvError).equals("This email is already registered"));
        assertEquals(View.VISIBLE, register.findViewById(R.id.tvError).getVisibility());
        assertFalse(register.isFinishing());
    }

    @Test
    public void signInTermsAndPrivacyLinksOpenTheirScreens() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The register screen never finishes on these clicks, so all three links are tapped on the
        // same activity.
        click(register, R.id.tvSignin);
        startNext(register, LoginWithEmailActivity.class);
        click(register, R.id.tvTermsOfUse);
        startNext(register, TermsOfUseActivity.class);
        click(register, R.id.tvPrivacyPolicy);
        startNext(register, PrivacyPolicyActivity.class);
    }
}
