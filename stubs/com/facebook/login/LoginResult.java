// Stand-in for the Facebook SDK's com.facebook.login.LoginResult (a sign-in service, not rebuilt): a login
// that signed in; the app reads the current token instead, so it carries nothing.
package com.facebook.login;

public class LoginResult {
    LoginResult() {
    }
}
