/* Stand-in for Google Play services: why a GoogleApiClient could not connect (the stand-in never fails). */
package com.google.android.gms.common;

public final class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult(errorCode=" + errorCode + ")";
    }
}
