/* Stand-in for Google Play services' ConnectionResult: never produced, as no connection is ever tried. */
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
