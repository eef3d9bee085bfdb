/*
 * Stand-in for the Facebook SDK: routes the login result to the callback registered through
 * LoginButton. LoginButton starts ACTION_LOGIN for result with REQUEST_CODE_LOGIN; nothing on the
 * device handles it, so whoever plays the Facebook screen (a test) answers with RESULT_OK and an
 * Intent carrying EXTRA_NAME and EXTRA_EMAIL (Strings). onActivityResult then calls onSuccess with
 * a LoginResult whose AccessToken carries them. A non-OK result, a null Intent or a missing/empty
 * extra calls onCancel instead. Other request codes are not ours: it returns false.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.login.LoginResult;

public class CallbackManager {
    public static final int REQUEST_CODE_LOGIN = 64206;
    public static final String ACTION_LOGIN = "com.rennefen.standin.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.rennefen.standin.facebook.PERMISSIONS";
    public static final String EXTRA_NAME = "com.rennefen.standin.facebook.NAME";
    public static final String EXTRA_EMAIL = "com.rennefen.standin.facebook.EMAIL";

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Stand-in only: called by LoginButton.registerCallback. */
    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_LOGIN) {
            return false;
        }
        if (loginCallback == null) {
            return true;
        }
        String name = data == null ? null : data.getStringExtra(EXTRA_NAME);
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(email)) {
            loginCallback.onSuccess(new LoginResult(new AccessToken(name, email)));
        } else {
            loginCallback.onCancel();
        }
        return true;
    }
}
