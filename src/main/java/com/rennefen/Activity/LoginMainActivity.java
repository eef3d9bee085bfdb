/*
 * Offers a Facebook, Google or email sign-in and a link to registration, then signs the user in
 * against the app's server. The Facebook and Google paths each yield an email and a display name
 * split into first and last parts, which go to SocialLogin. A server status "0" there passes the
 * same data to RegisterUserWithSocial. A status "1" from either request stores the returned user
 * in the shared preference file and the Constant static fields, then opens MainActivity in a fresh
 * task. onActivityResult routes each sign-in result back to the handler that owns its request
 * code.
 */
package com.rennefen.Activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.rennefen.R;
import com.rennefen.Utils.App;
import com.rennefen.Utils.AsyncHttpRequest;
import com.rennefen.Utils.CallRequest;
import com.rennefen.Utils.Constant;
import com.rennefen.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate takes this activity
 * as the listener for Google API connection failures.
 */
public class LoginMainActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {


    private static final String TAG = "SignInActivity";
    /**
     * Request code for the Google sign-in intent; onActivityResult treats only this code as Google
     * and forwards every other code to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * relFacebook, relGoogle and relEmail, with tvJoinNow, all share this activity as their click
     * listener, and onClick tells them apart by view id.
     */
    public RelativeLayout relFacebook, relGoogle, relEmail;
    public TextView tvJoinNow;
    public LoginButton login_button;
    public CallbackManager callbackManager;
    public SharedPreferences pref;
    /**
     * pb1 belongs to SocialLogin and pb2 to RegisterUserWithSocial; a status "0" in the first
     * starts the second, so each request keeps its own dialog field.
     */
    public ProgressDialog pb1, pb2;
    /**
     * Built at the end of onCreate and read in onClick to create the Google sign-in intent, so a
     * click can only work after onCreate has finished.
     */
    private GoogleApiClient mGoogleApiClient;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.NoAppTheme);
        setContentView(R.layout.activity_login_main);

        // Same preference file the login handlers write the signed-in user into.
        pref = this.getSharedPreferences(App.appPref, MODE_PRIVATE);

        relFacebook = (RelativeLayout) findViewById(R.id.relFacebook);
        relGoogle = (RelativeLayout) findViewById(R.id.relGoogle);
        relEmail = (RelativeLayout) findViewById(R.id.relEmail);
        tvJoinNow = (TextView) findViewById(R.id.tvJoinNow);
        // The relFacebook row forwards its clicks to this button, so the callback registered on it
        // below handles every Facebook login.
        login_button = (LoginButton) findViewById(R.id.login_button);

        relFacebook.setOnClickListener(this);
        relGoogle.setOnClickListener(this);
        relEmail.setOnClickListener(this);
        tvJoinNow.setOnClickListener(this);

        // Must exist before registerCallback, and onActivityResult must keep feeding it results;
        // otherwise the Facebook callback below never fires.
        callbackManager = CallbackManager.Factory.create();
        // Asks for the email permission so the Graph response read in getUserDetails can contain
        // an email field.
        login_button.setReadPermissions("email");

        login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only success continues the flow; cancel and error have empty bodies and leave
                // the user on this screen without a message.
                getUserDetails(loginResult);

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Sends an asynchronous Graph "me" request with the login's access token. Its callback takes
     * the name and email from the response and starts the server login through SocialLogin.
     */
    protected void getUserDetails(LoginResult loginResult) {
        GraphRequest data_request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject json_object,
                            GraphResponse response) {
                        // Any JSONException in here is only printed, so no login request is sent
                        // and no message is shown.
                        try {
                            String name = "" + json_object.get("name").toString();
                            String fName, lName;
                            // Splits on runs of whitespace into at most two parts, for example
                            // "Ana Maria Lopez" gives fName "Ana" and lName "Maria Lopez".
                            String[] splitStr = name.trim().split("\\s+", 2);

                            fName = splitStr[0];
                            // single-word names have no last name part; the rest of a longer name is the last name
                            lName = splitStr.length > 1 ? splitStr[1] : "";
                            // get throws JSONException when the response has no email field, so
                            // the catch below ends this sign-in attempt.
                            String email = "" + json_object.get("email").toString();
                            SocialLogin(email, fName, lName);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle permission_param = new Bundle();
        // The fields parameter limits the response to these fields; the callback above reads only
        // name and email.
        permission_param.putString("fields", "id,name,email,picture.width(120).height(120)");
        data_request.setParameters(permission_param);
        data_request.executeAsync();
    }

    /**
     * Asks the server whether a user with this email exists. A status "0" hands the same email and
     * names to RegisterUserWithSocial. A status "1" with a non-empty data array stores the first
     * record and opens the main screen. Without a network connection it only shows a toast.
     */
    private void SocialLogin(final String email, final String fName, final String lName) {
        if (Utils.isNetworkAvailable(LoginMainActivity.this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    // The dialog is built and shown inside runOnUiThread so that it runs on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb1 = new ProgressDialog(LoginMainActivity.this);
                            pb1.setMessage("Please wait...");
                            pb1.setCancelable(false);
                            pb1.show();
                        }
                    });
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        // An empty response skips all parsing, and the dialog is only dismissed.
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString returns "" for a missing status, which matches neither
                            // branch, so nothing happens beyond the dialog being dismissed.
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                                RegisterUserWithSocial(email, fName, lName);
                            } else if (jsonObject.optString("status").equalsIgnoreCase("1")) {

                                // getJSONArray throws when "data" is missing or is not an array;
                                // the catch below then dismisses the dialog and shows the generic
                                // toast.
                                JSONArray jArr = jsonObject.getJSONArray("data");
                                JSONObject jo;
                                if (jArr != null && jArr.length() > 0) {
                                    jo = jArr.getJSONObject(0);

                                    // Only the first element of the data array is used. The card
                                    // number is removed from preferences rather than stored.
                                    SharedPreferences.Editor et = pref.edit();
                                    et.putBoolean(App.isLogin, true);
                                    et.putString(App.userId, "" + jo.optString("id").toString());
                                    et.putString(App.userEmail, "" + jo.optString("email").toString());
                                    et.putString(App.userPic, "" + jo.optString("user_image").toString());
                                    et.putString(App.fName, "" + jo.optString("firstname").toString());
                                    et.putString(App.lName, "" + jo.optString("lastname").toString());
                                    et.remove(App.cardNo);
                                    et.putString(App.zipcode, "" + jo.optString("postal_code").toString());
                                    // commit writes the values before it returns, so the reads
                                    // below copy the values just stored into Constant.
                                    et.commit();

                                    // Constant's static fields hold the signed-in user for the
                                    // rest of the process and mirror the stored values, for
                                    // example an empty string for any field the response lacked.
                                    Constant.userEmail = pref.getString(App.userEmail, "");
                                    Constant.userId = pref.getString(App.userId, "");
                                    Constant.userImage = pref.getString(App.userPic, "");
                                    Constant.fName = pref.getString(App.fName, "");
                                    Constant.lName = pref.getString(App.lName, "");
                                    Constant.zipcode = pref.getString(App.zipcode, "");
                                    // The card number is taken directly from the response and is
                                    // kept only in memory, matching its removal from preferences
                                    // above.
                                    Constant.cardNo = "" + jo.optString("cardnumber");

                                    Intent i1 = new Intent(LoginMainActivity.this, MainActivity.class);
                                    Bundle bndlanimation =
                                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_up,
                                                    R.anim.slide_out_up).toBundle();
                                    i1.setAction(Intent.ACTION_MAIN);
                                    i1.addCategory(Intent.CATEGORY_HOME);
                                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // NEW_TASK together with CLEAR_TASK starts MainActivity in a
                                    // new task and clears the old one, so Back cannot return to
                                    // the login screens.
                                    i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i1, bndlanimation);
                                    // Ends this activity as well, after the main screen has been
                                    // started.
                                    finish();
                                }
                            }
                            pb1.dismiss();
                        }
                        pb1.dismiss();
                    } catch (Exception e) {
                        pb1.dismiss();
                        e.printStackTrace();
                        Utils.showToast(LoginMainActivity.this, "Something went wrong, please try again");
                    }
                }
            }.execute(new CallRequest().getSocialLogin(email));
        } else {
            Utils.showToast(LoginMainActivity.this, "Please Connect to Internet");
        }
    }

    /**
     * Registers a new server account from the social email and names. A status "0" shows the
     * server's message as a toast. A status "1" stores the returned user and opens the main screen
     * the same way as SocialLogin.
     */
    private void RegisterUserWithSocial(final String email, final String fName, final String lName) {
        if (Utils.isNetworkAvailable(LoginMainActivity.this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb2 = new ProgressDialog(LoginMainActivity.this);
                            pb2.setMessage("Please wait...");
                            pb2.setCancelable(false);
                            pb2.show();
                        }
                    });
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                                // The server's message is shown as it is; the user stays on this
                                // screen.
                                Utils.showToast(LoginMainActivity.this, "" + jsonObject.optString("message"));
                            } else if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                                JSONArray jArr = jsonObject.getJSONArray("data");
                                JSONObject jo;
                                if (jArr != null && jArr.length() > 0) {
                                    jo = jArr.getJSONObject(0);
                                    // The same keys and the same handling of the card number as in
                                    // SocialLogin, so either path leaves the signed-in state
                                    // identical.
                                    SharedPreferences.Editor et = pref.edit();
                                    et.putBoolean(App.isLogin, true);
                                    et.putString(App.userId, "" + jo.optString("id").toString());
                                    et.putString(App.userEmail, "" + jo.optString("email").toString());
                                    et.putString(App.userPic, "" + jo.optString("user_image").toString());
                                    et.putString(App.fName, "" + jo.optString("firstname").toString());
                                    et.putString(App.lName, "" + jo.optString("lastname").toString());
                                    et.remove(App.cardNo);
                                    et.putString(App.zipcode, "" + jo.optString("postal_code").toString());
                                    et.commit();

                                    Constant.userEmail = pref.getString(App.userEmail, "");
                                    Constant.userId = pref.getString(App.userId, "");
                                    Constant.userImage = pref.getString(App.userPic, "");
                                    Constant.fName = pref.getString(App.fName, "");
                                    Constant.lName = pref.getString(App.lName, "");
                                    Constant.zipcode = pref.getString(App.zipcode, "");
                                    Constant.cardNo = "" + jo.optString("cardnumber");

                                    Intent i1 = new Intent(LoginMainActivity.this, MainActivity.class);
                                    Bundle bndlanimation =
                                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_up,
                                                    R.anim.slide_out_up).toBundle();
                                    i1.setAction(Intent.ACTION_MAIN);
                                    i1.addCategory(Intent.CATEGORY_HOME);
                                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // Starts MainActivity in a new task that replaces the old one,
                                    // as in SocialLogin.
                                    i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i1, bndlanimation);
                                    finish();
                                }
                                pb2.dismiss();
                            }
                            pb2.dismiss();
                        }
                        pb2.dismiss();
                    } catch (Exception e) {
                        pb2.dismiss();
                        e.printStackTrace();
                        Utils.showToast(LoginMainActivity.this, "Something went wrong, please try again");
                    }
                }
            }.execute(new CallRequest().registerWithSocial(email, fName, lName));
        } else {
            Utils.showToast(LoginMainActivity.this, "Please Connect to Internet");
        }
    }

    /**
     * Google results are recognised by RC_SIGN_IN and handled here; all other results go to
     * callbackManager, which completes the Facebook login and calls the registered callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success, splits the Google display name and sends the email and name parts to
     * SocialLogin, like the Facebook path. On failure it shows a long "Fail login" toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String name = "" + acct.getDisplayName().toString();
            String fName, lName;
            // trim runs first, so "  Li  " becomes the single part "Li", which gives fName "Li"
            // and an empty lName.
            String[] splitStr = name.trim().split("\\s+", 2);
            fName = "" + splitStr[0];
            // single-word names have no last name part; the rest of a longer name is the last name
            lName = "" + (splitStr.length > 1 ? splitStr[1] : "");

            String email = "" + acct.getEmail().toString();

            // From here the Google path is the same as the Facebook one: lookup, then registration
            // if the server reports status "0".
            SocialLogin(email, fName, lName);
        } else {
            Toast.makeText(this, "Fail login", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relFacebook:
                // Runs the Facebook LoginButton's own login flow; its result comes back through
                // onActivityResult and callbackManager.
                login_button.performClick();
                break;
            case R.id.relGoogle:
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                // The result returns to onActivityResult carrying RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
                break;
            case R.id.relEmail:
                // Opens the email sign-in screen with the slide-up animation; this activity is not
                // finished, so Back returns here.
                Intent slideactivity = new Intent(LoginMainActivity.this, LoginWithEmailActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_up,
                                R.anim.slide_out_up).toBundle();
                startActivity(slideactivity, bndlanimation);
                break;
            case R.id.tvJoinNow:
                // Opens registration with the same animation; this screen stays on the back stack.
                Intent slideactivity2 = new Intent(LoginMainActivity.this, RegisterActivity.class);
                Bundle bndlanimation2 =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_up,
                                R.anim.slide_out_up).toBundle();
                startActivity(slideactivity2, bndlanimation2);
                break;
        }
    }

    /**
     * Only logs the failure; the Google row still launches the sign-in intent when tapped.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("Tag", "onConnectionFailed:" + connectionResult);
    }
}
