// Stand-in for the support RenderScript (renderscript-v8, a build-tools library, not on the class path): the only element used, 8-bit RGBA.
package android.support.v8.renderscript;

public class Element {
    private static final Element U8_4 = new Element();

    private Element() {
    }

    /**
     * Ignores rs and returns one shared element for every context.
     */
    public static Element U8_4(RenderScript rs) {
        return U8_4;
    }
}
