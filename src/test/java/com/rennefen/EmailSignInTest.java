/*
 * Drives the email sign-in screen against the test server from AppTestBase, covering a good
 * sign-in, local checks, a wrong password, the two links and the offline case. Each test fills the
 * fields with type, taps with click and, where a request goes out, uses waitFor until the screen
 * shows the reply.
 */
package com.rennefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import com.rennefen.Activity.ForgetPassActivity;
import com.rennefen.Activity.LoginMainActivity;
import com.rennefen.Activity.LoginWithEmailActivity;
import com.rennefen.Activity.MainActivity;
import com.rennefen.Activity.RegisterActivity;
import com.rennefen.Utils.App;
import com.rennefen.Utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EmailSignInTest extends AppTestBase {

    /**
     * Builds a set-up LoginWithEmailActivity and fills both fields without tapping Sign In, so
     * each test decides when to submit.
     */
    private LoginWithEmailActivity signInScreen(String email, String password) {
        LoginWithEmailActivity login = Robolectric.buildActivity(LoginWithEmailActivity.class).setup().get();
        type(login, R.id.etEmail, email);
        type(login, R.id.etPass, password);
        return login;
    }

    @Test
    public void signingInSavesTheUserAndOpensTheMap() {
        LoginMainActivity start = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        click(start, R.id.relEmail);
        // Reaching the screen from the start screen's email row also checks that the row opens
        // LoginWithEmailActivity.
        LoginWithEmailActivity login = startNext(start, LoginWithEmailActivity.class);
        type(login, R.id.etEmail, "jane@example.com");
        type(login, R.id.etPass, "secret1");
        // System.out is captured only around the tap and the wait, and is restored in finally so a
        // failed wait cannot leave later tests printing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            click(login, R.id.tvSignin);
            waitFor(login::isFinishing);
        } finally {
            System.setOut(out);
        }
        // The card number from the login reply must not be printed or written to the preferences,
        // yet must still reach Constant.cardNo.
        assertFalse(printed.toString().contains("4111111111111111"));
        // The password must be absent from the get_login query string but present among the
        // request's parameters.
        assertFalse(server.lastQuery("get_login").contains("secret1"));
        assertEquals("secret1", server.lastRequest("get_login").get("password"));
        SharedPreferences pref = login.getSharedPreferences(App.appPref, 0);
        assertFalse(pref.contains(App.cardNo));
        assertEquals("4111111111111111", Constant.cardNo);
        // The login flag, id, first name and zipcode go to the preferences, while id, email and
        // last name are held in Constant.
        assertTrue(pref.getBoolean(App.isLogin, false));
        assertEquals("1", pref.getString(App.userId, ""));
        assertEquals("Jane", pref.getString(App.fName, ""));
        assertEquals("11235", pref.getString(App.zipcode, ""));
        assertEquals("1", Constant.userId);
        assertEquals("jane@example.com", Constant.userEmail);
        assertEquals("Doe", Constant.lName);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badInputAndAWrongPasswordShowTheirErrors() {
        // The checks run in order: empty email, then email format, then empty password. Each fails
        // before sending, so the null get_login check covers all three taps.
        LoginWithEmailActivity login = signInScreen("", "");
        click(login, R.id.tvSignin);
        assertEquals("Enter Email", text(login, R.id.tvError));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvError).getVisibility());
        type(login, R.id.etEmail, "jane@example");
        click(login, R.id.tvSignin);
        assertEquals("Enter Proper Email", text(login, R.id.tvError));
        type(login, R.id.etEmail, "jane@example.com");
        click(login, R.id.tvSignin);
        assertEquals("Enter Password", text(login, R.id.tvError));
        assertNull(server.lastRequest("get_login"));

        // Only a wrong password gets past the local checks, so this error comes from the server's
        // reply and the screen must stay open.
        type(login, R.id.etPass, "wrong");
        click(login, R.id.tvSignin);
        waitFor(() -> text(login, R.id.tvError).equals("Invalid email or password"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvError).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void joinNowAndForgotPasswordOpenTheirScreens() {
        LoginWithEmailActivity login = signInScreen("", "");
        click(login, R.id.tvJoinNow);
        startNext(login, RegisterActivity.class);
        click(login, R.id.tvForgetPass);
        startNext(login, ForgetPassActivity.class);
    }

    @Test
    public void offlineSignInAsksForAConnection() {
        // With no connection, Sign In only shows a toast, and no get_login request is made.
        setOnline(false);
        LoginWithEmailActivity login = signInScreen("jane@example.com", "secret1");
        click(login, R.id.tvSignin);
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(server.lastRequest("get_login"));
    }
}
