// Stand-in for New Relic's com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
// (New Relic Android agent, not served by any registry): the timed wrapper of BitmapFactory; here it
// decodes only.
package com.newrelic.agent.android.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapFactoryInstrumentation {

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }
}
