// Stand-in for the support RenderScript (renderscript-v8, a build-tools library, not on the class path): a box blur in Java instead of a Gaussian one.
package android.support.v8.renderscript;

import java.util.Arrays;

public class ScriptIntrinsicBlur {
    private Allocation input;
    private int radius = 5;

    private ScriptIntrinsicBlur() {
    }

    /**
     * The element is ignored here; the library rejects elements other than U8 and U8_4.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void setRadius(float radius) {
        // Any value is accepted and rounded to whole pixels here, while the library throws for a
        // radius of 0 or less or above 25.
        this.radius = Math.round(radius);
    }

    /**
     * Blurs the input into output: a horizontal pass, then a vertical one.
     */
    public void forEach(Allocation output) {
        int width = input.type.x;
        int height = input.type.y;
        int[] rows = new int[width * height];
        blur(input.pixels, rows, height, width, width, 1);
        blur(rows, output.pixels, width, height, 1, width);
    }

    // Averages each of the lines (start line * lineStep, pixels step apart) over 2 * radius + 1
    // pixels, repeating the edge pixels past either end.
    private void blur(int[] src, int[] dst, int lines, int length, int lineStep, int step) {
        int count = 2 * radius + 1;
        int[] sum = new int[4];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            Arrays.fill(sum, 0);
            for (int i = -radius; i <= radius; i++) {
                add(sum, src[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                int pixel = 0;
                for (int c = 0; c < 4; c++) {
                    pixel |= (sum[c] / count) << (c * 8);
                }
                dst[start + i * step] = pixel;
                add(sum, src[start + clamp(i + radius + 1, length) * step], 1);
                add(sum, src[start + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }

    private static void add(int[] sum, int pixel, int sign) {
        for (int c = 0; c < 4; c++) {
            sum[c] += sign * ((pixel >>> (c * 8)) & 0xff);
        }
    }
}
