// Stand-in for Segment's com.segment.analytics.ValueMap (Segment Android SDK, not served by any
// registry): a string-keyed map with typed reads, only the members the app calls.
package com.segment.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValueMap extends LinkedHashMap<String, Object> {

    public ValueMap() {
    }

    public ValueMap(Map<String, Object> map) {
        super(map);
    }

    /** The value under key as text, or null when there is none. */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The nested map under key, or null when there is none or it is no map. */
    @SuppressWarnings("unchecked")
    public ValueMap getValueMap(Object key) {
        Object value = get(key);
        if (value instanceof ValueMap) return (ValueMap) value;
        if (value instanceof Map) return new ValueMap((Map<String, Object>) value);
        return null;
    }
}
