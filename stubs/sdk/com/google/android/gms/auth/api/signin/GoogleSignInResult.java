/*
 * Stand-in for Google Sign-In: the outcome of a sign-in. There is no Google account here, so the
 * sign-in Intent (action ACTION_SIGN_IN) is handled by nothing on the device; whoever plays the
 * sign-in screen (a test) answers onActivityResult with an Intent carrying the extras
 * EXTRA_DISPLAY_NAME and EXTRA_EMAIL (Strings). Auth.GoogleSignInApi.getSignInResultFromIntent
 * turns that into a successful result; a null Intent or a missing/empty extra gives a failed one
 * (isSuccess false, getSignInAccount null). The result code is not looked at.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {
    public static final String ACTION_SIGN_IN = "com.rennefen.standin.google.SIGN_IN";
    public static final String EXTRA_DISPLAY_NAME = "com.rennefen.standin.google.DISPLAY_NAME";
    public static final String EXTRA_EMAIL = "com.rennefen.standin.google.EMAIL";

    private final GoogleSignInAccount account; // null when sign-in failed

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
