// Stand-in for New Relic's com.newrelic.agent.android.api.v2.TraceFieldInterface (New Relic Android
// agent, not served by any registry): the marker its build step adds to traced classes. The app's
// classes implement no member of it.
package com.newrelic.agent.android.api.v2;

public interface TraceFieldInterface {
}
