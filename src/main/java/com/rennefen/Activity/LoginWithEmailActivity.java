/*
 * Signs a user in with email and password. Clicking tvSignin checks the fields locally in a fixed
 * order and shows the first problem in tvError. Only when all checks pass does it post the
 * credentials through loginUser. A status "1" stores the returned user in preferences and
 * Constant, the same way as the social logins, and opens MainActivity in a fresh task. A status
 * "0" shows the server's message in tvError. The other links open registration or password
 * recovery with a slide animation, which Back also uses.
 */
package com.rennefen.Activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennefen.R;
import com.rennefen.Utils.App;
import com.rennefen.Utils.AsyncHttpRequest;
import com.rennefen.Utils.CallRequest;
import com.rennefen.Utils.Constant;
import com.rennefen.Utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginWithEmailActivity extends AppCompatActivity {
    /**
     * tvError is the single error line shared by local validation and the server's status "0"
     * message.
     */
    public TextView tvJoinNow, tvTitle, tvError, tvSignin, tvForgetPass;
    public EditText etEmail, etPass;
    public SharedPreferences pref;
    /**
     * Recreated for each loginUser call in onPreExecute and dismissed in onPostExecute.
     */
    public ProgressDialog pb2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoAppTheme);
        setContentView(R.layout.activity_signin_with_email);

        // Same preference file that the social login screen writes, so both sign-in paths store
        // the user under the same keys.
        pref = this.getSharedPreferences(App.appPref, MODE_PRIVATE);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvJoinNow = (TextView) findViewById(R.id.tvJoinNow);
        tvError = (TextView) findViewById(R.id.tvError);
        tvSignin = (TextView) findViewById(R.id.tvSignin);
        tvForgetPass = (TextView) findViewById(R.id.tvForgetPass);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPass = (EditText) findViewById(R.id.etPass);

        tvTitle.setText("Sign In");

        tvJoinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent slideactivity = new Intent(LoginWithEmailActivity.this, RegisterActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slideactivity_one,
                                R.anim.slideactivity_two).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });

        tvSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty email, email format, empty password. The first
                // failure shows its message, focuses its field and stops. For example "bob@site"
                // with a password fails at the format check.
                if (etEmail.getText().toString().equalsIgnoreCase("")) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("Enter Email");
                    etEmail.requestFocus();
                } else if (!emailValidator(etEmail.getText().toString())) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("Enter Proper Email");
                    etEmail.requestFocus();
                } else if (etPass.getText().toString().equalsIgnoreCase("")) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("Enter Password");
                    etPass.requestFocus();
                } else {
                    // tvError is hidden once the request starts; a status "0" response shows it
                    // again with the server's message.
                    loginUser();
                    tvError.setVisibility(View.GONE);
                }
            }
        });

        tvForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent slideactivity = new Intent(LoginWithEmailActivity.this, ForgetPassActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slideactivity_one,
                                R.anim.slideactivity_two).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });
    }

    /**
     * Posts the credentials and parses the reply on completion: a status "1" with a non-empty data
     * array stores the first record and opens the main screen. Without a network connection it
     * only shows a toast.
     */
    private void loginUser() {
        if (Utils.isNetworkAvailable(this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    // The dialog is created inside runOnUiThread so that it is built on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb2 = new ProgressDialog(LoginWithEmailActivity.this);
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
                        // An empty response changes nothing on screen apart from dismissing the
                        // dialog.
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            // Focus goes back to the email field so the user can correct the
                            // credentials.
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText("" + jsonObject.optString("message"));
                                etEmail.requestFocus();
                            } else if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                                tvError.setVisibility(View.GONE);
                                // A missing or non-array "data" field throws, and the catch shows
                                // the generic retry toast.
                                JSONArray jArr = jsonObject.getJSONArray("data");
                                JSONObject jo;
                                if (jArr != null && jArr.length() > 0) {
                                    jo = jArr.getJSONObject(0);

                                    // Same keys as the social login path; the card number is
                                    // removed from preferences and kept only in Constant.cardNo
                                    // below.
                                    SharedPreferences.Editor et = pref.edit();
                                    et.putBoolean(App.isLogin, true);
                                    et.putString(App.userId, "" + jo.optString("id").toString());
                                    et.putString(App.userEmail, "" + jo.optString("email").toString());
                                    et.putString(App.userPic, "" + jo.optString("user_image").toString());
                                    et.putString(App.fName, "" + jo.optString("firstname").toString());
                                    et.putString(App.lName, "" + jo.optString("lastname").toString());
                                    et.remove(App.cardNo);
                                    et.putString(App.zipcode, "" + jo.optString("postal_code").toString());
                                    // commit finishes writing before the reads below copy the
                                    // stored values into Constant.
                                    et.commit();

                                    Constant.userEmail = pref.getString(App.userEmail, "");
                                    Constant.userId = pref.getString(App.userId, "");
                                    Constant.userImage = pref.getString(App.userPic, "");
                                    Constant.fName = pref.getString(App.fName, "");
                                    Constant.lName = pref.getString(App.lName, "");
                                    Constant.zipcode = pref.getString(App.zipcode, "");
                                    Constant.cardNo = "" + jo.optString("cardnumber");

                                    Intent i1 = new Intent(LoginWithEmailActivity.this, MainActivity.class);
                                    Bundle bndlanimation =
                                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_up,
                                                    R.anim.slide_out_up).toBundle();
                                    i1.setAction(Intent.ACTION_MAIN);
                                    i1.addCategory(Intent.CATEGORY_HOME);
                                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // NEW_TASK with CLEAR_TASK starts MainActivity in a new task
                                    // and clears this one, so Back cannot return to the sign-in
                                    // screens.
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
                        Utils.showToast(LoginWithEmailActivity.this, "Something went wrong, please try again");
                    }
                }
            }.execute(new CallRequest().loginWithEmail(etEmail.getText().toString(), etPass.getText().toString()));
        } else {
            Utils.showToast(LoginWithEmailActivity.this, "Please Connect to Internet");
        }
    }


    public boolean emailValidator(final String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

        // The pattern is compiled again on every call.
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the closing transition with the slide animations; it follows
        // super.onBackPressed, which starts finishing this activity.
        overridePendingTransition(R.anim.slideactivity_one, R.anim.slideactivity_two);
    }
}
