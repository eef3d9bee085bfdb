/*
 * Stand-in for the Facebook SDK: a plain Button (inflatable from XML). A click starts the login:
 * startActivityForResult on its Activity with an Intent of action CallbackManager.ACTION_LOGIN
 * (read permissions under CallbackManager.EXTRA_PERMISSIONS) and request code
 * CallbackManager.REQUEST_CODE_LOGIN (64206). The Activity must hand onActivityResult to the
 * CallbackManager given to registerCallback.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    private String[] readPermissions = new String[0];

    public LoginButton(Context context) {
        super(context);
        listenForClicks();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenForClicks();
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = permissions.clone();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    private void listenForClicks() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CallbackManager.ACTION_LOGIN);
                intent.putExtra(CallbackManager.EXTRA_PERMISSIONS, readPermissions);
                findActivity().startActivityForResult(intent, CallbackManager.REQUEST_CODE_LOGIN);
            }
        });
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new FacebookException("LoginButton is not in an Activity");
    }
}
