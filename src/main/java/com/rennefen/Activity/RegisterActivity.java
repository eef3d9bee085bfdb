/*
 * Runs the sign-up screen: it validates the form fields, posts the registration, and on success
 * stores the returned user as the logged-in session. onCreate binds the views and sets click
 * listeners. The sign-in, terms and privacy links open other screens with a slide animation, and
 * the register button runs a validation chain that calls registerUser only when every check
 * passes. registerUser sends the fields through AsyncHttpRequest. Its callback either shows the
 * server's message in tvError or writes the user record into SharedPreferences and the static
 * Constant fields, then opens MainActivity in a fresh task. Errors are shown inline in tvError
 * rather than as toasts.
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

public class RegisterActivity extends AppCompatActivity {
    public TextView tvTitle,tvSignin,tvPrivacyPolicy,tvTermsOfUse,tvRegister,tvError;
    public EditText etConfPass,etPass,etEmail,etLname,etFname;
    public ProgressDialog pb2;
    /**
     * Preferences file named by App.appPref; it is opened in onCreate and must be set before
     * registerUser's callback writes the session into it.
     */
    public SharedPreferences pref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoAppTheme);
        setContentView(R.layout.activity_register);

        // Opened before any listener can fire, because the success path in registerUser writes the
        // login data here.
        pref = getSharedPreferences(App.appPref, MODE_PRIVATE);




        tvTitle=(TextView) findViewById(R.id.tvTitle);
        tvSignin=(TextView) findViewById(R.id.tvSignin);
        tvPrivacyPolicy=(TextView) findViewById(R.id.tvPrivacyPolicy);
        tvTermsOfUse=(TextView) findViewById(R.id.tvTermsOfUse);
        tvRegister=(TextView) findViewById(R.id.tvRegister);
        tvError=(TextView) findViewById(R.id.tvError);

        etConfPass=(EditText) findViewById(R.id.etConfPass);
        etPass=(EditText) findViewById(R.id.etPass);
        etEmail=(EditText) findViewById(R.id.etEmail);
        etLname=(EditText) findViewById(R.id.etLname);
        etFname=(EditText) findViewById(R.id.etFname);

        tvTitle.setText("Join now");

        // The three link listeners differ only in their target activity; each uses the same slide
        // pair that onBackPressed plays in reverse.
        tvSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent slideactivity = new Intent(RegisterActivity.this, LoginWithEmailActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slideactivity_one,
                                R.anim.slideactivity_two).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });

        tvTermsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent slideactivity = new Intent(RegisterActivity.this, TermsOfUseActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slideactivity_one,
                                R.anim.slideactivity_two).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });

        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent slideactivity = new Intent(RegisterActivity.this, PrivacyPolicyActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slideactivity_one,
                                R.anim.slideactivity_two).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run top to bottom and stop at the first failure, which is shown in
                // tvError and given focus. The order is first name, last name, empty email, email
                // format, password, password length, confirm password, and match.
                if (etFname.getText().toString().equalsIgnoreCase(""))
                {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("Enter First Name");
                    etFname.requestFocus();
                }
                else if (etLname.getText().toString().equalsIgnoreCase(""))
                {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("Enter Last Name");
                    etLname.requestFocus();
                }
                else if (etEmail.getText().toString().equalsIgnoreCase(""))
                {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("Enter Email");
                    etEmail.requestFocus();
                }
                else
                {
                    // Format is checked only once the email is non-empty; for example "ann@mail"
                    // fails here because the pattern needs a final dot part of two or more
                    // letters.
                    if (emailValidator(etEmail.getText().toString()))
                    {
                        if (etPass.getText().toString().equalsIgnoreCase(""))
                        {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText("Enter Password");
                            etPass.requestFocus();
                        }
                        else if (etPass.getText().toString().length()<5)
                        {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText("Enter Minimum 5 Character Password");
                            etPass.requestFocus();
                        }else if (etConfPass.getText().toString().equalsIgnoreCase(""))
                        {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText("Enter Confirm Password");
                            etConfPass.requestFocus();
                        }
                        else if (etConfPass.getText().toString().equals(etPass.getText().toString()))
                        {
                            // The error line is hidden only on this path, right before the request
                            // starts; a failed response makes it visible again.
                            tvError.setVisibility(View.GONE);
                            registerUser();
                        }
                        else
                        {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText("Password doesn't match");
                            etConfPass.requestFocus();
                        }

                    }
                    else
                    {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("Enter Proper Email");
                        etEmail.requestFocus();
                    }


                }
            }
        });
    }

    /**
     * Builds the request from the current field values at call time, so the values sent are the
     * ones that just passed validation. With no network it shows a toast and does nothing else.
     */
    private void registerUser() {
        if (Utils.isNetworkAvailable(RegisterActivity.this))
        {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            pb2 = new ProgressDialog(RegisterActivity.this);
                            pb2.setMessage("Please wait...");
                            pb2.setCancelable(false);
                            pb2.show();
                        }
                    });
                }

                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    try {
                        // An empty response skips all handling and only dismisses the dialog; a
                        // null one throws here and ends in the catch toast.
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);


                            // The status is compared as a string. "0" shows the server message
                            // inline and refocuses the email field. "1" logs in. Any other value
                            // just dismisses the dialog.
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText(""+jsonObject.optString("message"));
                                etEmail.requestFocus();
                            }
                            else if (jsonObject.optString("status").equalsIgnoreCase("1"))
                            {
                                tvError.setVisibility(View.GONE);
                                // getJSONArray throws if "data" is missing or not an array, which
                                // sends control to the catch and its toast.
                                JSONArray jArr = jsonObject.getJSONArray("data");
                                // An empty array leaves the user on this screen with the dialog
                                // dismissed and no session stored.
                                if (jArr != null && jArr.length() > 0) {
                                    JSONObject jo = jArr.getJSONObject(0);
                                    // Only the first array element is used as the user record.
                                    SharedPreferences.Editor et = pref.edit();
                                    et.putBoolean(App.isLogin, true);
                                    et.putString(App.userId, "" + jo.optString("id").toString());
                                    et.putString(App.userEmail, "" + jo.optString("email").toString());
                                    et.putString(App.userPic, "" + jo.optString("user_image").toString());
                                    et.putString(App.fName, "" + jo.optString("firstname").toString());
                                    et.putString(App.lName, "" + jo.optString("lastname").toString());
                                    // The card number is removed from preferences and kept only in
                                    // memory, in Constant.cardNo, which the settings screen reads.
                                    et.remove(App.cardNo);
                                    et.putString(App.zipcode, "" + jo.optString("postal_code").toString());
                                    // commit writes synchronously, so the getString calls just
                                    // below read the values stored here.
                                    et.commit();

                                    // The static Constant fields mirror the stored session so
                                    // other screens can read it without opening preferences.
                                    Constant.userEmail = pref.getString(App.userEmail, "");
                                    Constant.userId = pref.getString(App.userId, "");
                                    Constant.userImage = pref.getString(App.userPic, "");
                                    Constant.fName = pref.getString(App.fName, "");
                                    Constant.lName = pref.getString(App.lName, "");
                                    Constant.zipcode = pref.getString(App.zipcode, "");
                                    // Taken straight from the response, since preferences no
                                    // longer hold a card number after the remove above.
                                    Constant.cardNo = "" + jo.optString("cardnumber");

                                    Intent i1 = new Intent(RegisterActivity.this, MainActivity.class);
                                    Bundle bndlanimation =
                                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_up,
                                                    R.anim.slide_out_up).toBundle();
                                    // Each setFlags call replaces the earlier flags, so the intent
                                    // ends with NEW_TASK and CLEAR_TASK. That clears the back
                                    // stack, so back from MainActivity does not return to this
                                    // form.
                                    i1.setAction(Intent.ACTION_MAIN);
                                    i1.addCategory(Intent.CATEGORY_HOME);
                                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i1, bndlanimation);
                                    // Finishes this activity after launching MainActivity, so it
                                    // does not stay in the task behind it.
                                    finish();
                                }

                                pb2.dismiss();
                            }




                            pb2.dismiss();
                        }


                        pb2.dismiss();

                    } catch (Exception e) {
                        // Any parse or lookup failure in the block above, including a null result,
                        // ends here with the dialog closed and a generic toast.
                        pb2.dismiss();
                        e.printStackTrace();
                        Utils.showToast(RegisterActivity.this, "Something went wrong, please try again");
                    }
                }
            }.execute(new CallRequest().registerUser(etFname.getText().toString(),etLname.getText().toString(),etEmail.getText().toString(),etPass.getText().toString()));
        }
        else
        {
            Utils.showToast(RegisterActivity.this,"Please Connect to Internet");
        }
    }

    public boolean emailValidator(String email)
    {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }
    /**
     * Plays the same slide animation pair on the way back that the link listeners use on the way
     * forward.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slideactivity_one, R.anim.slideactivity_two);
    }
}
