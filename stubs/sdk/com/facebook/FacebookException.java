/* Stand-in for the Facebook SDK: the error type FacebookCallback.onError receives. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
