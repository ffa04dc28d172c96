// Stand-in for New Relic's com.newrelic.agent.android.instrumentation.Instrumented (New Relic Android
// agent, not served by any registry): the mark its build step leaves on instrumented classes.
package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
