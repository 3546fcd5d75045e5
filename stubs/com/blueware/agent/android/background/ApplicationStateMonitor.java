// Stand-in for the OneAPM agent's foreground/background monitor: it counts started activities
// and records whether the app is in the foreground.
package com.blueware.agent.android.background;

public final class ApplicationStateMonitor {

    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private int started;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted() {
        started++;
    }

    public synchronized void activityStopped() {
        if (started > 0) started--;
    }

    public synchronized boolean isForeground() {
        return started > 0;
    }
}
