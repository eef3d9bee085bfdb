/*
 * Displays the privacy policy text fetched from the server. onCreate fills the shared terms-of-use
 * layout with a fixed title and then calls getPrivacyPolicy. That method checks connectivity and
 * starts an AsyncHttpRequest, showing a blocking progress dialog beforehand. When the request
 * finishes, the callback writes the response's "data" string into the justified text view.
 */
package com.rennefen.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.rennefen.CustomUtils.JustifiedTextView;
import com.rennefen.R;
import com.rennefen.Utils.AsyncHttpRequest;
import com.rennefen.Utils.CallRequest;
import com.rennefen.Utils.Utils;

import org.json.JSONObject;

public class PrivacyPolicyActivity extends AppCompatActivity {
    public TextView tvTitle;
    public JustifiedTextView tvText;
    /**
     * Progress dialog created in onPreExecute and dismissed in onPostExecute, so it only exists
     * while a request is running.
     */
    public ProgressDialog pb2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoAppTheme);
        setContentView(R.layout.activity_terms_of_use);

        tvText=(JustifiedTextView) findViewById(R.id.tvText);
        tvTitle=(TextView) findViewById(R.id.tvTitle);

        tvTitle.setText("Privacy Policy");
        getPrivacyPolicy();
    }

    /**
     * Without a network only a toast is shown and the text view keeps its layout content; no
     * request is started.
     */
    private void getPrivacyPolicy() {
        if (Utils.isNetworkAvailable(PrivacyPolicyActivity.this))
        {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {

                    // The dialog is built inside runOnUiThread, so it is created on the main
                    // thread whichever thread calls onPreExecute.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pb2 = new ProgressDialog(PrivacyPolicyActivity.this);
                            pb2.setMessage("Please wait...");
                            pb2.setCancelable(false);
                            pb2.show();
                        }
                    });
                }

                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);

                    try {
                        // An empty response skips parsing and only dismisses the dialog. A null
                        // response makes this call throw, which lands in the catch and shows the
                        // error toast.
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);


                            // optString yields an empty string when "data" is missing, so the view
                            // is then cleared rather than throwing.
                            tvText.setText(""+jsonObject.optString("data").toString());
                            tvText.setTextSize(16);
                            pb2.dismiss();
                        }


                        pb2.dismiss();

                    } catch (Exception e) {
                        pb2.dismiss();
                        e.printStackTrace();
                        Utils.showToast(PrivacyPolicyActivity.this, "Something went wrong, please try again");
                    }
                }
            }.execute(new CallRequest().getPrivacyPolicy());
        }
        else
        {
            Utils.showToast(PrivacyPolicyActivity.this,"Please Connect to Internet");
        }
    }
}
