// Stand-in for Segment's com.segment.analytics.Properties (Segment Android SDK, not served by any
// registry): the properties of one tracked event.
package com.segment.analytics;

public class Properties extends ValueMap {

    public Properties putValue(String key, Object value) {
        put(key, value);
        return this;
    }
}
