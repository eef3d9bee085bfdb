/* Stand-in for Google Play services: names an API that GoogleApiClient.Builder.addApi takes, with its options type. */
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
