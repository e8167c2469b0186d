/* Stand-in for the Facebook SDK 3.x SessionState: the one state a session reaches here. */
package com.facebook;

public enum SessionState {
    CLOSED_LOGIN_FAILED
}
