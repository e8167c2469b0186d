/* Stand-in for the Facebook SDK 3.x FacebookException: what a Facebook call that cannot happen here reports. */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
