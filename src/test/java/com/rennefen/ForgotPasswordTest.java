/*
 * Checks the password reset screen. A known email gets the server's message and the field is
 * cleared. An empty or malformed email is stopped locally, and an unknown email shows the server's
 * error with the email kept.
 */
package com.rennefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rennefen.Activity.ForgetPassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgotPasswordTest extends AppTestBase {

    @Test
    public void aKnownEmailShowsTheServersMessageAndClearsTheField() {
        ForgetPassActivity forgot = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        type(forgot, R.id.etEmail, "jane@example.com");
        click(forgot, R.id.tvSubmit);
        // The field becoming empty marks the reply's arrival, and only then is the message read.
        waitFor(() -> text(forgot, R.id.etEmail).isEmpty());
        assertEquals("A password reset mail has been sent to jane@example.com", text(forgot, R.id.tvError));
    }

    @Test
    public void aBadOrUnknownEmailShowsItsMessageAndKeepsTheEmail() {
        ForgetPassActivity forgot = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        click(forgot, R.id.tvSubmit);
        assertEquals("Enter Email", text(forgot, R.id.tvError));
        type(forgot, R.id.etEmail, "nobody@");
        click(forgot, R.id.tvSubmit);
        assertEquals("Enter Proper Email", text(forgot, R.id.tvError));
        // Both local checks fail before sending, so no forgot_password request exists yet.
        assertNull(server.lastRequest("forgot_password"));

        type(forgot, R.id.etEmail, "no.body@my-mail.example.com");
        click(forgot, R.id.tvSubmit);
        waitFor(() -> text(forgot, R.id.tvError).equals("No account found for this email"));
        assertEquals("no.body@my-mail.example.com", text(forgot, R.id.etEmail));
    }
}
