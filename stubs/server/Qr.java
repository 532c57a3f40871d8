// Stand-in for the app's backend: a minimal QR encoder (byte mode, level L, versions 1-10) for tools/qrcode.
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;

class Qr {
    static final int[] TOTAL = {0, 26, 44, 70, 100, 134, 172, 196, 242, 292, 346};
    static final int[] EC = {0, 7, 10, 15, 20, 26, 18, 20, 24, 30, 18};
    static final int[] BLOCKS = {0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 4};
    boolean[][] dark, fixed;
    int size;

    static byte[] png(String text) {
        boolean[][] m = encode(text.getBytes(StandardCharsets.UTF_8));
        if (m == null) {
            return null;
        }
        int scale = 8, quiet = 4, px = (m.length + 2 * quiet) * scale;
        BufferedImage image = new BufferedImage(px, px, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < px; y++) {
            for (int x = 0; x < px; x++) {
                int mx = x / scale - quiet, my = y / scale - quiet;
                boolean on = mx >= 0 && my >= 0 && mx < m.length && my < m.length && m[my][mx];
                image.setRGB(x, y, on ? 0 : 0xffffff);
            }
        }
        return Server.png(image);
    }

    static boolean[][] encode(byte[] data) {
        for (int v = 1; v <= 10; v++) {
            int dataCodewords = TOTAL[v] - EC[v] * BLOCKS[v], countBits = v < 10 ? 8 : 16;
            if (4 + countBits + data.length * 8 <= dataCodewords * 8) {
                Qr q = new Qr();
                q.build(v, data, dataCodewords, countBits);
                return q.dark;
            }
        }
        return null;
    }

    void build(int v, byte[] data, int dataCodewords, int countBits) {
        byte[] bits = new byte[dataCodewords * 8];
        int n = 0;
        n = put(bits, n, 4, 4);
        n = put(bits, n, data.length, countBits);
        for (byte b : data) {
            n = put(bits, n, b & 0xff, 8);
        }
        n = Math.min(n + 4, bits.length);
        n = (n + 7) / 8 * 8;
        for (int pad = 0; n < bits.length; pad ^= 1) {
            n = put(bits, n, pad == 0 ? 0xEC : 0x11, 8);
        }
        int[] codewords = new int[dataCodewords];
        for (int i = 0; i < bits.length; i++) {
            codewords[i >> 3] |= bits[i] << (7 - (i & 7));
        }
        size = v * 4 + 17;
        dark = new boolean[size][size];
        fixed = new boolean[size][size];
        patterns(v);
        place(interleave(v, codewords));
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (!fixed[y][x] && (x + y) % 2 == 0) {
                    dark[y][x] = !dark[y][x];
                }
            }
        }
        format(0);
    }

    static int put(byte[] bits, int n, int value, int len) {
        for (int i = len - 1; i >= 0; i--) {
            bits[n++] = (byte) ((value >>> i) & 1);
        }
        return n;
    }

    void set(int x, int y, boolean on) {
        dark[y][x] = on;
        fixed[y][x] = true;
    }

    void patterns(int v) {
        for (int i = 0; i < size; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        int[][] corners = {{3, 3}, {size - 4, 3}, {3, size - 4}};
        for (int[] c : corners) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int d = Math.max(Math.abs(dx), Math.abs(dy)), x = c[0] + dx, y = c[1] + dy;
                    if (x >= 0 && y >= 0 && x < size && y < size) {
                        set(x, y, d != 2 && d != 4);
                    }
                }
            }
        }
        if (v > 1) {
            int count = v / 7 + 2, step = (v * 4 + 17 - 13 + count * 2 - 3) / (count * 2 - 2) * 2;
            int[] pos = new int[count];
            pos[0] = 6;
            for (int i = count - 1, p = size - 7; i >= 1; i--, p -= step) {
                pos[i] = p;
            }
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < count; j++) {
                    if ((i == 0 && j == 0) || (i == 0 && j == count - 1) || (i == count - 1 && j == 0)) {
                        continue;
                    }
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            set(pos[i] + dx, pos[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                        }
                    }
                }
            }
        }
        format(0);
        if (v >= 7) {
            int rem = v;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bitsV = v << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean on = ((bitsV >>> i) & 1) != 0;
                int a = size - 11 + i % 3, b = i / 3;
                set(a, b, on);
                set(b, a, on);
            }
        }
    }

    void format(int mask) {
        int value = 1 << 3 | mask, rem = value;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (value << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) {
            set(8, i, bit(bits, i));
        }
        set(8, 7, bit(bits, 6));
        set(8, 8, bit(bits, 7));
        set(7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(14 - i, 8, bit(bits, i));
        }
        for (int i = 0; i < 8; i++) {
            set(size - 1 - i, 8, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(8, size - 15 + i, bit(bits, i));
        }
        set(8, size - 8, true);
    }

    static boolean bit(int x, int i) {
        return ((x >>> i) & 1) != 0;
    }

    static int[] interleave(int v, int[] data) {
        int blocks = BLOCKS[v], ec = EC[v], total = TOTAL[v];
        int shortBlocks = blocks - total % blocks, shortLen = total / blocks;
        int[] gen = generator(ec);
        int[][] out = new int[blocks][];
        for (int i = 0, k = 0; i < blocks; i++) {
            int len = shortLen - ec + (i < shortBlocks ? 0 : 1);
            int[] dat = java.util.Arrays.copyOfRange(data, k, k + len);
            k += len;
            int[] block = new int[shortLen + 1];
            System.arraycopy(dat, 0, block, 0, len);
            System.arraycopy(remainder(dat, gen), 0, block, shortLen + 1 - ec, ec);
            out[i] = block;
        }
        int[] result = new int[total];
        int n = 0;
        for (int i = 0; i <= shortLen; i++) {
            for (int j = 0; j < blocks; j++) {
                if (i != shortLen - ec || j >= shortBlocks) {
                    result[n++] = out[j][i];
                }
            }
        }
        return result;
    }

    static int[] generator(int degree) {
        int[] r = new int[degree];
        r[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                r[j] = mul(r[j], root);
                if (j + 1 < degree) {
                    r[j] ^= r[j + 1];
                }
            }
            root = mul(root, 2);
        }
        return r;
    }

    static int[] remainder(int[] data, int[] gen) {
        int[] r = new int[gen.length];
        for (int b : data) {
            int factor = b ^ r[0];
            System.arraycopy(r, 1, r, 0, r.length - 1);
            r[r.length - 1] = 0;
            for (int i = 0; i < r.length; i++) {
                r[i] ^= mul(gen[i], factor);
            }
        }
        return r;
    }

    static int mul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    void place(int[] codewords) {
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j, y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
                    if (!fixed[y][x] && i < codewords.length * 8) {
                        dark[y][x] = ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
            }
        }
    }
}
