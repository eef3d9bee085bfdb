/*
 * Shows a terms-of-use screen whose body text comes from the server when the activity is created.
 * onCreate sets the theme and layout, binds the two text views, then calls getTermsOfUse. That
 * method checks connectivity, shows a blocking progress dialog while the request runs, and on
 * completion puts the response's "data" string into tvText. The dialog is kept in pb2 so the
 * completion callback can dismiss it.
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

public class TermsOfUseActivity extends AppCompatActivity {

    public JustifiedTextView tvText;
    public TextView tvTitle;

    /**
     * Created in onPreExecute and dismissed in onPostExecute, which relies on this field already
     * holding the dialog.
     */
    public ProgressDialog pb2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up.
        setTheme(R.style.NoAppTheme);
        setContentView(R.layout.activity_terms_of_use);

        tvText = (JustifiedTextView)findViewById(R.id.tvText);
        tvTitle = (TextView)findViewById(R.id.tvTitle);

        tvTitle.setText("Terms of Use");

        getTermsOfUse();
    }

    private void getTermsOfUse() {

        // With no connection no request is sent and only a toast is shown.
        if (Utils.isNetworkAvailable(TermsOfUseActivity.this)) {
            new AsyncHttpRequest() {

                @Override
                protected void onPreExecute() {
                    // The dialog is built and shown inside runOnUiThread so this view work stays
                    // on the main thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pb2 = new ProgressDialog(TermsOfUseActivity.this);
                            pb2.setMessage("Please wait...");
                            pb2.setCancelable(false);
                            pb2.show();
                        }
                    });

                }
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :"+result);

                    try {
                        // An empty response skips parsing and only dismisses the dialog; a null
                        // result throws here and reaches the catch, which shows the error toast.
                        // optString yields "" when "data" is absent, so the text view is then left
                        // blank.
                        if(!result.equalsIgnoreCase(""))
                        {
                            JSONObject jsonObject = new JSONObject(result);
                            tvText.setText(""+jsonObject.optString("data").toString());
                            tvText.setTextSize(16);

                            pb2.dismiss();
                        }
                        pb2.dismiss();
                    } catch (Exception e) {
                        pb2.dismiss();
                        e.printStackTrace();
                        Utils.showToast(TermsOfUseActivity.this, "Something went wrong, please try again");
                    }
                }

            }.execute(new CallRequest().getTermsOfUse());
        } else {
            Utils.showToast(TermsOfUseActivity.this,"Please Connect to Internet");
        }
    }

}
