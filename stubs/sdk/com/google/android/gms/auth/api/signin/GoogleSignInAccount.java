/* Stand-in for Google Sign-In's GoogleSignInAccount: no one ever signs in here, so nothing implements it. */
package com.google.android.gms.auth.api.signin;

public abstract class GoogleSignInAccount {

    public abstract String getId();

    public abstract String getDisplayName();

    public abstract String getEmail();
}
