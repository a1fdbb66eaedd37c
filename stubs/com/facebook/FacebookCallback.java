// Stand-in for the Facebook SDK's com.facebook.FacebookCallback (a sign-in service, not rebuilt): the three
// ends of a login.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
