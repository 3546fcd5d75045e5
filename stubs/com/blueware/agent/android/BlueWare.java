// Stand-in for the OneAPM monitoring agent's entry point (not served by any registry): it
// records the token, the context config and that start was called; it reports nothing.
package com.blueware.agent.android;

import android.content.Context;

import com.blueware.agent.android.util.ContextConfig;

public final class BlueWare {

    private static BlueWare started;

    private final String applicationToken;
    private ContextConfig contextConfig;

    private BlueWare(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public static BlueWare withApplicationToken(String token) {
        return new BlueWare(token);
    }

    public BlueWare withContextConfig(ContextConfig config) {
        this.contextConfig = config;
        return this;
    }

    public void start(Context context) {
        started = this;
    }

    /** The agent that was last started, or null. */
    public static BlueWare getStarted() {
        return started;
    }

    public String getApplicationToken() {
        return applicationToken;
    }

    public ContextConfig getContextConfig() {
        return contextConfig;
    }
}
