/* Stand-in for Connect SDK's ServiceCommandError: never produced, as no device command is ever sent. */
package com.connectsdk.service.command;

public final class ServiceCommandError {

    private ServiceCommandError() {
    }
}
