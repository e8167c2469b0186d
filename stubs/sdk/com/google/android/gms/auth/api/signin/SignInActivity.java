/* Stand-in for Google's sign-in screen: there is no Google account here, so it ends at once, cancelled. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
