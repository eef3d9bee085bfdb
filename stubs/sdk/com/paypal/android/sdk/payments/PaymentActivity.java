/*
 * Stand-in for the PayPal SDK: the payment screen. Nothing is ever paid here: in onCreate it
 * answers RESULT_CANCELED and finishes. A paid result exists only when a test builds one itself:
 * RESULT_OK with new PaymentConfirmation(payment) under EXTRA_RESULT_CONFIRMATION.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.rennefen.standin.paypal.PAYMENT";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.rennefen.standin.paypal.RESULT_CONFIRMATION";
    public static final int RESULT_EXTRAS_INVALID = Activity.RESULT_FIRST_USER + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
