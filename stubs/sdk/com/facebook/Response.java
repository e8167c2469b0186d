/* Stand-in for the Facebook SDK 3.x Response: never produced, as no request is ever sent. */
package com.facebook;

public final class Response {

    private Response() {
    }
}
