/*
 * Edits the logged-in user's profile and card details. onCreate loads names, email, CVV, expiry
 * and zipcode from SharedPreferences and the card number from Constant.cardNo, then sets a save
 * listener. The listener validates the fields in order and calls UpdateProfile, checking the
 * password fields only when a new password is typed. UpdateProfile sends the card number, names,
 * zipcode and password through AsyncHttpRequest. On a status "1" response it copies the edited
 * fields back into preferences and the static Constant fields. Feedback is given through toasts.
 */
package com.rennefen.Activity;

import android.app.ProgressDialog;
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

import org.json.JSONObject;

public class SettingActivity extends AppCompatActivity {
    public EditText etCreditCard,etCVV,etMonth,etYear,etFname,etLname,etZipcode,etPassword,etConfPass;
    public TextView tvTitle,tvSave,tvEmail;
    public ProgressDialog pb2;
    public SharedPreferences pref;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoAppTheme);
        setContentView(R.layout.activity_setting);

        // Same preferences file the registration flow writes the session into.
        pref = getSharedPreferences(App.appPref, MODE_PRIVATE);

        etCreditCard=(EditText) findViewById(R.id.etCreditCard);
        etCVV=(EditText) findViewById(R.id.etCVV);
        etMonth=(EditText) findViewById(R.id.etMonth);
        etYear=(EditText) findViewById(R.id.etYear);
        etFname=(EditText) findViewById(R.id.etFname);
        etLname=(EditText) findViewById(R.id.etLname);
        etZipcode=(EditText) findViewById(R.id.etZipcode);
        etPassword=(EditText) findViewById(R.id.etPassword);
        etConfPass=(EditText) findViewById(R.id.etConfPass);

        tvTitle=(TextView) findViewById(R.id.tvTitle);
        tvSave=(TextView) findViewById(R.id.tvSave);
        tvEmail=(TextView) findViewById(R.id.tvEmail);

        tvTitle.setText("Setting");

        // These keys fall back to an empty string when nothing has been stored yet, so the fields
        // start blank rather than failing.
        tvEmail.setText(""+pref.getString(App.userEmail, ""));
        etFname.setText(""+pref.getString(App.fName, ""));
        etLname.setText(""+pref.getString(App.lName, ""));
        etCVV.setText(""+pref.getString(App.cvv, ""));
        etMonth.setText(""+pref.getString(App.cardMonth, ""));
        etYear.setText(""+pref.getString(App.cardYear, ""));

        // A stored zipcode of "0" is shown as an empty field rather than as the digit 0.
        if (!pref.getString(App.zipcode, "").equalsIgnoreCase("0")) {
            etZipcode.setText(""+pref.getString(App.zipcode, ""));
        }
        else
        {
            etZipcode.setText("");
        }

        // The card number comes from the in-memory Constant.cardNo, not from preferences, because
        // both registration and saving remove it from preferences. A value of "0" is shown as
        // blank.
        if (!Constant.cardNo.equalsIgnoreCase("0")) {
            etCreditCard.setText(""+Constant.cardNo);
        }
        else
        {
            etCreditCard.setText("");
        }

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks stop at the first failure, which gets focus and a toast. The order is
                // card, CVV, month, month format, year, first name, last name, zipcode, then the
                // optional password.
                if (etCreditCard.getText().toString().equalsIgnoreCase("")) {
                    etCreditCard.requestFocus();
                    Utils.showToast(SettingActivity.this,"Set Creditcard Number");
                }
                else if (etCVV.getText().toString().equalsIgnoreCase("")) {
                    etCVV.requestFocus();
                    Utils.showToast(SettingActivity.this,"Set Creditcard CVV Number");
                }
                else if (etMonth.getText().toString().equalsIgnoreCase("")) {
                    etMonth.requestFocus();
                    Utils.showToast(SettingActivity.this,"Set Creditcard Expire date");
                }
                else if (!etMonth.getText().toString().matches("0?[1-9]|1[0-2]")) {
                    etMonth.requestFocus();
                    etMonth.setText("");
                    Utils.showToast(SettingActivity.this,"Set Creditcard Expire date proper");
                }
                else if (etYear.getText().toString().equalsIgnoreCase("")) {
                    etYear.requestFocus();
                    Utils.showToast(SettingActivity.this,"Set Creditcard Expire date");
                }
                else if (etFname.getText().toString().equalsIgnoreCase("")) {
                    etFname.requestFocus();
                    Utils.showToast(SettingActivity.this,"Set First name");
                }
                else if (etLname.getText().toString().equalsIgnoreCase("")) {
                    etLname.requestFocus();
                    Utils.showToast(SettingActivity.this,"Set Last name");
                }
                else if (etZipcode.getText().toString().equalsIgnoreCase("")) {
                    etZipcode.requestFocus();
                    Utils.showToast(SettingActivity.this,"Set Zipcode");
                }

                else if (!etPassword.getText().toString().equalsIgnoreCase("")) {
                    if (etPassword.getText().toString().length()<5) {
                        etPassword.requestFocus();
                        Utils.showToast(SettingActivity.this,"Set minimum 5 digit password");
                    }
                    else if (etConfPass.getText().toString().equals(etPassword.getText().toString())) {
                        UpdateProfile();
                    }
                    else
                    {
                        etConfPass.requestFocus();
                        Utils.showToast(SettingActivity.this,"Password does not match !");
                    }
                }
                else {
                    UpdateProfile();
                }

            }
        });
    }

    /**
     * Only the card number, names, zipcode and password are sent in the request. CVV, month and
     * year are stored locally on success, and only month and year are kept.
     */
    private void UpdateProfile() {
        if (Utils.isNetworkAvailable(SettingActivity.this))
        {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            pb2 = new ProgressDialog(SettingActivity.this);
                            pb2.setMessage("Please wait...");
                            pb2.setCancelable(false);
                            pb2.show();
                        }
                    });
                }

                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    try {
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);


                            // Status "0" shows the server message and leaves preferences
                            // unchanged; values other than "0" and "1" only dismiss the dialog.
                            if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                                Utils.showToast(SettingActivity.this, ""+jsonObject.optString("message"));
                                pb2.dismiss();

                            }

                            else if (jsonObject.optString("status").equalsIgnoreCase("1"))
                            {
                                {
                                    // Writes the saved names, zipcode and expiry back so the next
                                    // time this screen opens it shows the new values.
                                    SharedPreferences.Editor et = pref.edit();
                                    et.putBoolean(App.isLogin, true);
                                    et.putString(App.fName, "" + etFname.getText().toString());
                                    et.putString(App.lName, "" + etLname.getText().toString());
                                    // The card number and CVV are both removed from preferences;
                                    // the card survives only in Constant.cardNo set below.
                                    et.remove(App.cardNo);
                                    et.putString(App.zipcode, "" + etZipcode.getText().toString());
                                    et.putString(App.cardMonth, "" + etMonth.getText().toString());
                                    et.putString(App.cardYear, "" + etYear.getText().toString());
                                    // Removing the CVV means it is blank the next time this screen
                                    // opens.
                                    et.remove(App.cvv);
                                    et.commit();

                                    // commit above is synchronous, so these reads see the values
                                    // just written; the Constant fields mirror them for other
                                    // screens.
                                    Constant.userEmail = pref.getString(App.userEmail, "");
                                    Constant.userId = pref.getString(App.userId, "");
                                    Constant.userImage = pref.getString(App.userPic, "");
                                    Constant.fName = pref.getString(App.fName, "");
                                    Constant.lName = pref.getString(App.lName, "");
                                    Constant.zipcode = pref.getString(App.zipcode, "");
                                    // Takes the typed card number so onCreate can show it again
                                    // during this process.
                                    Constant.cardNo = "" + etCreditCard.getText().toString();

                                    Utils.showToast(SettingActivity.this, ""+jsonObject.optString("message"));
                                    pb2.dismiss();
                                }

                            }




                            // Runs for every non-empty response, including the status branches
                            // that already dismissed the dialog.
                            pb2.dismiss();
                        }


                        pb2.dismiss();

                    } catch (Exception e) {
                        pb2.dismiss();
                        e.printStackTrace();
                        Utils.showToast(SettingActivity.this, "Something went wrong, please try again");
                    }
                }
            }.execute(new CallRequest().updateProfile(""+etCreditCard.getText().toString(),""+etFname.getText().toString(),""+etLname.getText().toString(),""+etZipcode.getText().toString(),""+etPassword.getText().toString()));
        }
        else
        {
            Utils.showToast(SettingActivity.this,"Please Connect to Internet");
        }
    }
}
