/*
 * Handles a forgotten-password request for an email address. The submit click first validates the
 * field locally: empty input is rejected first, then input that fails the regex in emailValidator.
 * Only valid input reaches forgetPass. forgetPass checks connectivity, shows a blocking dialog,
 * and sends the email through the request built by CallRequest.forgetPass. The response status
 * decides whether the server message is shown as an error ("0") or shown while the field is
 * cleared ("1"). Going back plays a custom slide animation.
 */
package com.rennefen.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennefen.R;
import com.rennefen.Utils.AsyncHttpRequest;
import com.rennefen.Utils.CallRequest;
import com.rennefen.Utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ForgetPassActivity extends AppCompatActivity {
    public EditText etEmail;
    /**
     * tvError carries both local validation messages and server messages.
     */
    public TextView tvSubmit,tvError,tvTitle;
    public ProgressDialog pb2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoAppTheme);
        setContentView(R.layout.activity_forget_pass);
        etEmail=(EditText)findViewById(R.id.etEmail);
        tvSubmit=(TextView)findViewById(R.id.tvSubmit);
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        tvError=(TextView)findViewById(R.id.tvError);
        tvTitle.setText("Forgot Password");



        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank input is checked first so it gets "Enter Email" rather than the format
                // message.
                if (etEmail.getText().toString().equalsIgnoreCase("")) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("Enter Email");
                    etEmail.requestFocus();
                } else if (!emailValidator(etEmail.getText().toString())) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("Enter Proper Email");
                    etEmail.requestFocus();
                }else{
                    // A previous error is hidden before the request goes out.
                    tvError.setVisibility(View.GONE);
                    forgetPass();
                }

            }
        });
    }

    private void forgetPass(){
        if (!Utils.isNetworkAvailable(ForgetPassActivity.this)) {
            Utils.showToast(ForgetPassActivity.this,"Please Connect to Internet");

        } else {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb2 = new ProgressDialog(ForgetPassActivity.this);
                            pb2.setMessage("Please wait...");
                            pb2.setCancelable(false);
                            pb2.show();
                        }
                    });

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);
                    try {
                        if(!result.equalsIgnoreCase("")){
                            JSONObject jsonObject=new JSONObject(result);
                            // status is compared as a string; any value other than "0" or "1" only
                            // closes the dialog.
                            if(jsonObject.optString("status").equalsIgnoreCase("0")) {
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText(""+jsonObject.optString("message"));
                                etEmail.requestFocus();
                            }else if(jsonObject.optString("status").equalsIgnoreCase("1")){
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText(""+jsonObject.optString("message"));
                                // On "1" the field is cleared, while tvError keeps showing the
                                // server's message.
                                etEmail.setText("");
                                pb2.dismiss();
                            }
                            pb2.dismiss();
                        }
                        pb2.dismiss();
                    } catch (Exception e) {
                        pb2.dismiss();
                        e.printStackTrace();
                        Utils.showToast(ForgetPassActivity.this, "Something went wrong, please try again");
                    }
                }
            }.execute(new CallRequest().forgetPass(etEmail.getText().toString()));
        }

    }


    public boolean emailValidator(final String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide animations apply to this activity's
        // closing transition.
        overridePendingTransition(R.anim.slideactivity_one, R.anim.slideactivity_two);
    }
}
