// Stand-in for the Facebook SDK's com.facebook.FacebookException (a sign-in service, not rebuilt): a login
// that ended neither signed in nor cancelled.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
