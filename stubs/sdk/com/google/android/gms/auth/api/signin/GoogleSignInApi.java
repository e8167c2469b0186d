/*
 * Stand-in for Google Sign-In's GoogleSignInApi: the sign-in intent opens SignInActivity, which
 * comes back cancelled, and every result reports no success.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult();
    }
}
