/* Stand-in for the Facebook SDK: the response passed with a "me" request's JSON; it carries nothing more. */
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }
}
