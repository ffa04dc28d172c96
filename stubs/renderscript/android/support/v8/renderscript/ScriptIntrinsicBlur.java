// Stand-in for the support library's android.support.v8.renderscript.ScriptIntrinsicBlur
// (RenderScript support, not served by any registry): a Gaussian blur of an Allocation's pixels,
// computed in Java as two one-dimensional passes (rows, then columns), each channel on its own.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private final RenderScript rs;
    private Allocation input;
    private float radius = 5f;

    private ScriptIntrinsicBlur(RenderScript rs) {
        this.rs = rs;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        rs.checkAlive();
        return new ScriptIntrinsicBlur(rs);
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Blur radius in pixels, more than 0 and at most 25. */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    /** Blurs the input into out (which may be the input itself); both have the same size. */
    public void forEach(Allocation out) {
        rs.checkAlive();
        if (input == null) throw new IllegalStateException("setInput was not called");
        if (out.width != input.width || out.height != input.height) {
            throw new IllegalArgumentException("input and output sizes differ");
        }
        int w = input.width;
        int h = input.height;
        float[] kernel = kernel(radius);
        int r = kernel.length / 2;
        int[] tmp = new int[w * h];
        for (int y = 0; y < h; y++) {
            pass(input.pixels, y * w, 1, w, kernel, r, tmp);
        }
        int[] result = new int[w * h];
        for (int x = 0; x < w; x++) {
            pass(tmp, x, w, h, kernel, r, result);
        }
        System.arraycopy(result, 0, out.pixels, 0, result.length);
    }

    private static float[] kernel(float radius) {
        int r = (int) Math.ceil(radius);
        double sigma = radius * 0.4 + 0.6;
        float[] k = new float[2 * r + 1];
        double sum = 0;
        for (int i = -r; i <= r; i++) {
            double v = Math.exp(-(i * i) / (2 * sigma * sigma));
            k[i + r] = (float) v;
            sum += v;
        }
        for (int i = 0; i < k.length; i++) k[i] /= sum;
        return k;
    }

    /** One line of n pixels starting at start, step apart, blurred into dst at the same places. */
    private static void pass(int[] src, int start, int step, int n, float[] k, int r, int[] dst) {
        for (int i = 0; i < n; i++) {
            float a = 0, red = 0, g = 0, b = 0;
            for (int j = -r; j <= r; j++) {
                int idx = Math.min(n - 1, Math.max(0, i + j));
                int p = src[start + idx * step];
                float f = k[j + r];
                a += f * (p >>> 24);
                red += f * ((p >> 16) & 0xff);
                g += f * ((p >> 8) & 0xff);
                b += f * (p & 0xff);
            }
            dst[start + i * step] = (clamp(a) << 24) | (clamp(red) << 16) | (clamp(g) << 8) | clamp(b);
        }
    }

    private static int clamp(float v) {
        int i = Math.round(v);
        return i < 0 ? 0 : (i > 255 ? 255 : i);
    }
}
