/* Stand-in for Google Play services' Scope: the element type of scope arrays (always empty here). */
package com.google.android.gms.common.api;

public final class Scope {

    private Scope() {
    }
}
