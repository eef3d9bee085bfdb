/* Stand-in for the PayPal SDK: the future-payment screen; the app only reads its result constants. */
package com.paypal.android.sdk.payments;

import android.app.Activity;

public class PayPalFuturePaymentActivity extends Activity {
    public static final String EXTRA_RESULT_AUTHORIZATION = "com.rennefen.standin.paypal.RESULT_AUTHORIZATION";
    public static final int RESULT_EXTRAS_INVALID = Activity.RESULT_FIRST_USER + 1;
}
