/*
 * Stand-in for Google Sign-In: the object behind Auth.GoogleSignInApi. The action and the extra
 * keys it uses are the public constants on GoogleSignInResult.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {

    public GoogleSignInApi() {
    }

    /** An Intent with action GoogleSignInResult.ACTION_SIGN_IN; nothing on the device handles it. */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(GoogleSignInResult.ACTION_SIGN_IN);
    }

    /** Success only when both GoogleSignInResult.EXTRA_DISPLAY_NAME and EXTRA_EMAIL are non-empty. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null);
        }
        String name = data.getStringExtra(GoogleSignInResult.EXTRA_DISPLAY_NAME);
        String email = data.getStringExtra(GoogleSignInResult.EXTRA_EMAIL);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(name, email));
    }
}
