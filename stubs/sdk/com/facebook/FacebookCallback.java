/* Stand-in for the Facebook SDK: what LoginButton.registerCallback reports a login to. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
