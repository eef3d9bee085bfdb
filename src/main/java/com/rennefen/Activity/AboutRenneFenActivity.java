/*
 * Loads the About text from the server and shows it in a justified text view. onCreate reuses the
 * terms-of-use layout with a fixed title and calls getAboutRenneFen at once. That method checks
 * connectivity and then runs an AsyncHttpRequest built by CallRequest.getAboutRenneFen. The
 * request's pre-execute hook opens the progress dialog pb2, and its post-execute hook fills tvText
 * and closes pb2.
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

public class AboutRenneFenActivity extends AppCompatActivity {
    public JustifiedTextView tvText;
    public TextView tvTitle;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it stays null until a request has
     * started.
     */
    public ProgressDialog pb2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views pick it up.
        setTheme(R.style.NoAppTheme);
        setContentView(R.layout.activity_terms_of_use);
        tvText=(JustifiedTextView)findViewById(R.id.tvText);
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        tvTitle.setText("About RenneFen");

        getAboutRenneFen();

    }

    private void getAboutRenneFen(){
        // When offline only a toast appears: no request is made, no dialog opens, and tvText keeps
        // its layout text.
        if (!Utils.isNetworkAvailable(AboutRenneFenActivity.this)) {
            Utils.showToast(AboutRenneFenActivity.this,"Please Connect to Internet");

        } else {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    // The dialog cannot be cancelled, which blocks the screen until onPostExecute
                    // dismisses it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb2 = new  ProgressDialog(AboutRenneFenActivity.this);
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
                        // An empty response skips parsing and leaves the text unchanged, but the
                        // dialog is still dismissed below.
                        if(!result.equalsIgnoreCase("")){
                            JSONObject jsonObject=new JSONObject(result);
                            // optString yields an empty string when "data" is absent, so a
                            // response without that key clears the text instead of throwing.
                            tvText.setText(""+jsonObject.optString("data").toString());
                            tvText.setTextSize(16);
                            pb2.dismiss();
                        }
                        pb2.dismiss();
                    } catch (Exception e) {
                        pb2.dismiss();
                        e.printStackTrace();
                        Utils.showToast(AboutRenneFenActivity.this, "Something went wrong, please try again");
                    }
                }
            }.execute(new CallRequest().getAboutRenneFen());
        }

    }

}
