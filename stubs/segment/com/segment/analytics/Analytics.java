// Stand-in for Segment's com.segment.analytics.Analytics (Segment Android SDK, not served by any
// registry): events are only logged (nothing is sent anywhere); identify keeps the traits in the context.
package com.segment.analytics;

import android.content.Context;
import android.util.Log;

public class Analytics {

    public enum LogLevel { NONE, INFO, DEBUG, VERBOSE }

    private static Analytics singleton;

    private final String writeKey;
    private final LogLevel logLevel;
    private final AnalyticsContext analyticsContext;

    Analytics(Context context, String writeKey, LogLevel logLevel) {
        this.writeKey = writeKey;
        this.logLevel = logLevel;
        this.analyticsContext = new AnalyticsContext(context.getApplicationContext() == null
                ? context : context.getApplicationContext());
    }

    public static class Builder {
        private final Context context;
        private final String writeKey;
        private LogLevel logLevel = LogLevel.NONE;

        public Builder(Context context, String writeKey) {
            if (context == null) throw new IllegalArgumentException("Context must not be null.");
            if (writeKey == null || writeKey.trim().length() == 0) {
                throw new IllegalArgumentException("writeKey must not be empty.");
            }
            this.context = context;
            this.writeKey = writeKey;
        }

        public Builder logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Analytics build() {
            return new Analytics(context, writeKey, logLevel);
        }
    }

    public static synchronized void setSingletonInstance(Analytics analytics) {
        singleton = analytics;
    }

    /** The instance set with setSingletonInstance, or one made for this context when none is. */
    public static synchronized Analytics with(Context context) {
        if (singleton == null) {
            singleton = new Builder(context, "default").build();
        }
        return singleton;
    }

    public AnalyticsContext getAnalyticsContext() {
        return analyticsContext;
    }

    public synchronized void track(String event, Properties properties, Options options) {
        // The app tracks some events with an empty name: nothing is sent here, so they are logged.
        if (logLevel == LogLevel.VERBOSE || logLevel == LogLevel.DEBUG) {
            Log.d("Analytics", "track " + event + " " + properties);
        }
    }

    public synchronized void identify(String userId, Traits traits, Options options) {
        Traits all = new Traits();
        if (traits != null) all.putAll(traits);
        all.putUserId(userId);
        analyticsContext.setTraits(all);
        if (logLevel == LogLevel.VERBOSE || logLevel == LogLevel.DEBUG) {
            Log.d("Analytics", "identify " + userId + " " + all);
        }
    }
}
