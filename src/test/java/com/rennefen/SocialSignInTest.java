/*
 * Tests Google and Facebook sign-in from the login start screen. Instead of a real provider, the
 * test answers the activity each button starts for result. answer checks the request code and
 * returns RESULT_OK with the given Intent. The app then calls get_login_social with the name and
 * email, and when the call succeeds it finishes and starts MainActivity. A Google answer without
 * an account stops before any request.
 */
package com.rennefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.rennefen.Activity.LoginMainActivity;
import com.rennefen.Activity.MainActivity;
import com.rennefen.Utils.Constant;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class SocialSignInTest extends AppTestBase {

    /** Taps the button and answers the sign-in it started (with that request code) as its screen would. */
    private static void answer(LoginMainActivity start, int button, int requestCode, Intent answer) {
        click(start, button);
        IntentForResult asked = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        shadowOf(start).receiveResult(asked.intent, Activity.RESULT_OK, answer);
    }

    /**
     * Carries the display name and email extras; a bare Intent without them is the no-account
     * case.
     */
    private static Intent google(String name, String email) {
        return new Intent().putExtra(GoogleSignInResult.EXTRA_DISPLAY_NAME, name)
                .putExtra(GoogleSignInResult.EXTRA_EMAIL, email);
    }

    @Test
    public void googleWithAKnownEmailSignsInAndOpensTheMap() {
        LoginMainActivity start = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        answer(start, R.id.relGoogle, 9001, google("Jane Doe", "jane@example.com"));
        waitFor(start::isFinishing);
        assertEquals("jane@example.com", server.lastRequest("get_login_social").get("email"));
        assertEquals("1", Constant.userId);
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleWithAnUnknownEmailRegistersWithTheDisplayNameSplit() {
        LoginMainActivity start = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        // The display name is split at its first space, "Ann van Lee" becoming "Ann" and "van
        // Lee"; the unknown email is registered and gets id "3".
        answer(start, R.id.relGoogle, 9001, google("Ann van Lee", "ann@example.com"));
        waitFor(start::isFinishing);
        Map<String, String> sent = server.lastRequest("get_login_social");
        assertEquals("Ann", sent.get("fname"));
        assertEquals("van Lee", sent.get("lname"));
        assertEquals("3", Constant.userId);
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleWithoutAnAccountFails() {
        LoginMainActivity start = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        // With no name or email the screen shows a toast, stays open and sends nothing.
        answer(start, R.id.relGoogle, 9001, new Intent());
        assertEquals("Fail login", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        assertNull(server.lastRequest("get_login_social"));
    }

    @Test
    public void facebookSignInRegistersTheNewUserAndOpensTheMap() {
        LoginMainActivity start = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        // Facebook answers with CallbackManager's request code and extras; "Ann Lee" splits into
        // "Ann" and "Lee".
        answer(start, R.id.relFacebook, CallbackManager.REQUEST_CODE_LOGIN, new Intent()
                .putExtra(CallbackManager.EXTRA_NAME, "Ann Lee")
                .putExtra(CallbackManager.EXTRA_EMAIL, "ann@example.com"));
        waitFor(start::isFinishing);
        Map<String, String> sent = server.lastRequest("get_login_social");
        assertEquals("Ann", sent.get("fname"));
        assertEquals("Lee", sent.get("lname"));
        assertEquals("ann@example.com", Constant.userEmail);
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
