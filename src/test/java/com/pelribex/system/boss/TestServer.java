package com.pelribex.system.boss;

import com.pelribex.system.boss.http.BaseUrlClient;

import server.StubServer;

/**
 * One stand-in server for the whole test run: the app's clients keep the first address they are
 * given (GlztClient is a process-wide singleton), so every test talks to the same server.
 */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BaseUrlClient.ADDRESS_PROPERTY, server.getAddressUrl());
        }
        return server;
    }
}
