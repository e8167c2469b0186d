package com.valdavan.melody;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.StubServer;

/** Starts the replacement server once per test JVM, before the app of the first test asks it for the country. */
public class ServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        StubServer.start();
    }
}
