/*
 * Stand-in for the PayPal SDK: a future-payment authorization, under
 * PayPalFuturePaymentActivity.EXTRA_RESULT_AUTHORIZATION. Nothing here makes one; test code can.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayPalAuthorization implements Parcelable {
    private final String authorizationCode;

    public PayPalAuthorization(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    /** {"response_type": "authorization_code", "code": the code}. */
    public JSONObject toJSONObject() {
        // Unlike the PayPal SDK, whose JSON nests the code under "response" beside a "client"
        // block, this stub puts "code" at the top level.
        JSONObject json = new JSONObject();
        try {
            json.put("response_type", "authorization_code");
            json.put("code", authorizationCode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(authorizationCode);
    }

    public static final Creator<PayPalAuthorization> CREATOR = new Creator<PayPalAuthorization>() {
        @Override
        public PayPalAuthorization createFromParcel(Parcel in) {
            return new PayPalAuthorization(in.readString());
        }

        @Override
        public PayPalAuthorization[] newArray(int size) {
            return new PayPalAuthorization[size];
        }
    };
}
