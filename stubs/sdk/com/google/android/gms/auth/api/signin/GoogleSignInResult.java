/* Stand-in for Google Sign-In's GoogleSignInResult: sign-in never succeeds, so it holds no account. */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {

    GoogleSignInResult() {
    }

    public boolean isSuccess() {
        return false;
    }

    public GoogleSignInAccount getSignInAccount() {
        return null;
    }
}
