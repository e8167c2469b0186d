/* Stand-in for Google Play services' SignInButton: a plain empty view. */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.Scope;

public class SignInButton extends FrameLayout {

    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the real SignInButton redraws itself at the given size.
     */
    public void setSize(int size) {
    }

    public void setScopes(Scope[] scopes) {
    }
}
