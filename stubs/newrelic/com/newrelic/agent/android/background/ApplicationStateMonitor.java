// Stand-in for New Relic's com.newrelic.agent.android.background.ApplicationStateMonitor (New Relic
// Android agent, not served by any registry): counts the screens started and stopped, to tell
// whether the app is in the foreground; reports nothing.
package com.newrelic.agent.android.background;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor instance = new ApplicationStateMonitor();
    private int started;

    public static ApplicationStateMonitor getInstance() {
        return instance;
    }

    public synchronized void activityStarted() {
        started++;
    }

    public synchronized void activityStopped() {
        if (started > 0) started--;
    }
}
