// Stand-in for the support RenderScript (renderscript-v8, a build-tools library, not on the class path): a context with nothing to hold.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Does nothing here, while the library's destroy releases the RenderScript context.
     */
    public void destroy() {
    }
}
