// Stand-in for the support library's android.support.v8.renderscript.RenderScript (RenderScript
// support, shipped only with the build tools, not by any registry): the context the blur runs in.
// The stand-in computes in Java on the calling thread.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private boolean destroyed;

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    void checkAlive() {
        if (destroyed) throw new IllegalStateException("RenderScript has been destroyed");
    }

    public void destroy() {
        destroyed = true;
    }
}
