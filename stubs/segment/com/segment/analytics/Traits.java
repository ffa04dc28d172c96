// Stand-in for Segment's com.segment.analytics.Traits (Segment Android SDK, not served by any
// registry): what is known about the identified user.
package com.segment.analytics;

public class Traits extends ValueMap {

    public Traits putName(String name) {
        put("name", name);
        return this;
    }

    public Traits putPhone(String phone) {
        put("phone", phone);
        return this;
    }

    public Traits putUserId(String userId) {
        put("userId", userId);
        return this;
    }
}
