// Stand-in for the support library's android.support.v8.renderscript.Element (RenderScript support,
// not served by any registry): the kind of cell an Allocation holds; the stand-in has one, 8-bit RGBA.
package android.support.v8.renderscript;

public class Element {
    static final Element RGBA_8888 = new Element();

    private Element() {
    }
}
