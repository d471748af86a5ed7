package net.glxn.qrgen.android;

import java.nio.charset.StandardCharsets;

/*
 * Part of the QRGen stand-in: a small QR encoder written from the QR code standard (byte mode,
 * error correction level L, versions 1 to 10, mask pattern 0).
 */
final class QrEncoder {
    // per version (index 1..10): error-correction codewords per block, blocks of group 1, data
    // codewords per block of group 1, blocks of group 2 (data codewords one more)
    private static final int[][] BLOCKS = {
            null, {7, 1, 19, 0}, {10, 1, 34, 0}, {15, 1, 55, 0}, {20, 1, 80, 0}, {26, 1, 108, 0},
            {18, 2, 68, 0}, {20, 2, 78, 0}, {24, 2, 97, 0}, {30, 2, 116, 0}, {18, 2, 68, 2}};
    private static final int[][] ALIGN = {
            null, {}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34}, {6, 22, 38}, {6, 24, 42}, {6, 26, 46}, {6, 28, 50}};

    private QrEncoder() {
    }

    static boolean[][] encode(String text) {
        byte[] data = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        int version = 1;
        while (version <= 10 && capacityBits(version) < 4 + (version < 10 ? 8 : 16) + 8 * data.length) {
            version++;
        }
        if (version > 10) {
            throw new IllegalArgumentException("Text too long for a QR code: " + data.length + " bytes");
        }
        int[] b = BLOCKS[version];
        int dataCodewords = b[1] * b[2] + b[3] * (b[2] + 1);
        // bit stream
        BitBuffer bits = new BitBuffer();
        bits.append(4, 4);
        bits.append(data.length, version < 10 ? 8 : 16);
        for (byte value : data) bits.append(value & 0xFF, 8);
        int capacity = dataCodewords * 8;
        bits.append(0, Math.min(4, capacity - bits.length));
        bits.append(0, (8 - bits.length % 8) % 8);
        for (int pad = 0xEC; bits.length < capacity; pad ^= 0xEC ^ 0x11) bits.append(pad, 8);
        byte[] codewords = bits.toBytes();
        byte[] all = interleave(codewords, b);
        int size = version * 4 + 17;
        boolean[][] modules = new boolean[size][size];
        boolean[][] function = new boolean[size][size];
        drawFunctionPatterns(modules, function, version);
        placeData(modules, function, all);
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                if (!function[y][x] && (x + y) % 2 == 0) modules[y][x] = !modules[y][x];
        drawFormat(modules, size, 0);
        return modules;
    }

    private static int capacityBits(int version) {
        int[] b = BLOCKS[version];
        return (b[1] * b[2] + b[3] * (b[2] + 1)) * 8;
    }

    private static byte[] interleave(byte[] data, int[] b) {
        int ec = b[0];
        int blocks = b[1] + b[3];
        byte[][] dataBlocks = new byte[blocks][];
        byte[][] ecBlocks = new byte[blocks][];
        int offset = 0;
        for (int i = 0; i < blocks; i++) {
            int len = b[2] + (i < b[1] ? 0 : 1);
            dataBlocks[i] = new byte[len];
            System.arraycopy(data, offset, dataBlocks[i], 0, len);
            offset += len;
            ecBlocks[i] = ReedSolomon.remainder(dataBlocks[i], ec);
        }
        byte[] out = new byte[data.length + ec * blocks];
        int k = 0;
        for (int i = 0; i <= b[2]; i++)
            for (int j = 0; j < blocks; j++)
                if (i < dataBlocks[j].length) out[k++] = dataBlocks[j][i];
        for (int i = 0; i < ec; i++)
            for (int j = 0; j < blocks; j++) out[k++] = ecBlocks[j][i];
        return out;
    }

    private static void set(boolean[][] m, boolean[][] f, int x, int y, boolean dark) {
        m[y][x] = dark;
        f[y][x] = true;
    }

    private static void drawFunctionPatterns(boolean[][] m, boolean[][] f, int version) {
        int size = m.length;
        for (int i = 0; i < size; i++) {
            set(m, f, 6, i, i % 2 == 0);
            set(m, f, i, 6, i % 2 == 0);
        }
        drawFinder(m, f, 3, 3);
        drawFinder(m, f, size - 4, 3);
        drawFinder(m, f, 3, size - 4);
        int[] align = ALIGN[version];
        for (int i = 0; i < align.length; i++)
            for (int j = 0; j < align.length; j++) {
                boolean nearFinder = (i == 0 && j == 0) || (i == 0 && j == align.length - 1) || (i == align.length - 1 && j == 0);
                if (!nearFinder) drawAlignment(m, f, align[i], align[j]);
            }
        // reserve the format areas (drawn later) and the dark module
        drawFormat(m, size, 0);
        for (int i = 0; i < 9; i++) {
            f[8][i] = true;
            f[i][8] = true;
        }
        for (int i = 0; i < 8; i++) {
            f[8][size - 1 - i] = true;
            f[size - 1 - i][8] = true;
        }
        if (version >= 7) {
            int rem = version;
            for (int i = 0; i < 12; i++) rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            int bits = version << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                int a = size - 11 + i % 3, b = i / 3;
                set(m, f, a, b, bit);
                set(m, f, b, a, bit);
            }
        }
    }

    private static void drawFinder(boolean[][] m, boolean[][] f, int cx, int cy) {
        int size = m.length;
        for (int dy = -4; dy <= 4; dy++)
            for (int dx = -4; dx <= 4; dx++) {
                int x = cx + dx, y = cy + dy;
                if (x < 0 || y < 0 || x >= size || y >= size) continue;
                int d = Math.max(Math.abs(dx), Math.abs(dy));
                set(m, f, x, y, d != 2 && d != 4);
            }
    }

    private static void drawAlignment(boolean[][] m, boolean[][] f, int cx, int cy) {
        for (int dy = -2; dy <= 2; dy++)
            for (int dx = -2; dx <= 2; dx++)
                set(m, f, cx + dx, cy + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
    }

    /** Format information of level L and the mask, both copies, and the dark module. */
    private static void drawFormat(boolean[][] m, int size, int mask) {
        int data = 1 << 3 | mask;
        int rem = data;
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) m[i][8] = bit(bits, i);
        m[7][8] = bit(bits, 6);
        m[8][8] = bit(bits, 7);
        m[8][7] = bit(bits, 8);
        for (int i = 9; i < 15; i++) m[8][14 - i] = bit(bits, i);
        for (int i = 0; i < 8; i++) m[8][size - 1 - i] = bit(bits, i);
        for (int i = 8; i < 15; i++) m[size - 15 + i][8] = bit(bits, i);
        m[size - 8][8] = true;
    }

    private static boolean bit(int value, int i) {
        return ((value >>> i) & 1) != 0;
    }

    private static void placeData(boolean[][] m, boolean[][] f, byte[] data) {
        int size = m.length;
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vert = 0; vert < size; vert++)
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    if (!f[y][x] && i < data.length * 8) {
                        m[y][x] = ((data[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
        }
    }

    private static final class BitBuffer {
        private final java.util.BitSet set = new java.util.BitSet();
        int length;

        void append(int value, int count) {
            for (int i = count - 1; i >= 0; i--) set.set(length++, ((value >>> i) & 1) != 0);
        }

        byte[] toBytes() {
            byte[] out = new byte[length / 8];
            for (int i = 0; i < length; i++)
                if (set.get(i)) out[i >>> 3] |= (byte) (0x80 >>> (i & 7));
            return out;
        }
    }

    private static final class ReedSolomon {
        private static final int[] EXP = new int[512];
        private static final int[] LOG = new int[256];

        static {
            int x = 1;
            for (int i = 0; i < 255; i++) {
                EXP[i] = x;
                LOG[x] = i;
                x <<= 1;
                if (x >= 256) x ^= 0x11D;
            }
            for (int i = 255; i < 512; i++) EXP[i] = EXP[i - 255];
        }

        static int mul(int a, int b) {
            return a == 0 || b == 0 ? 0 : EXP[LOG[a] + LOG[b]];
        }

        static byte[] remainder(byte[] data, int degree) {
            // generator polynomial: product of (x - a^i), i = 0..degree-1; coefficients without the leading 1
            int[] gen = new int[degree];
            gen[degree - 1] = 1;
            int root = 1;
            for (int i = 0; i < degree; i++) {
                for (int j = 0; j < degree; j++) {
                    gen[j] = mul(gen[j], root);
                    if (j + 1 < degree) gen[j] ^= gen[j + 1];
                }
                root = mul(root, 2);
            }
            int[] rem = new int[degree];
            for (byte value : data) {
                int factor = (value & 0xFF) ^ rem[0];
                System.arraycopy(rem, 1, rem, 0, degree - 1);
                rem[degree - 1] = 0;
                for (int j = 0; j < degree; j++) rem[j] ^= mul(gen[j], factor);
            }
            byte[] out = new byte[degree];
            for (int i = 0; i < degree; i++) out[i] = (byte) rem[i];
            return out;
        }
    }
}
