// Stand-in for Segment's com.segment.analytics.Options (Segment Android SDK, not served by any
// registry): per-call options; the app always passes null.
package com.segment.analytics;

public class Options {
}
