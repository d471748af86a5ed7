package net.glxn.qrgen.android;

import android.graphics.Bitmap;

/*
 * Stand-in for QRGen android (not served by the registry): only the members the app calls.
 * Encodes the text as a QR code (byte mode, error correction level L, versions 1 to 10) and draws
 * it black on white, 4 pixels a module with a 4-module quiet zone.
 */
public final class QRCode {
    private final String text;

    private QRCode(String text) {
        this.text = text;
    }

    public static QRCode from(String text) {
        return new QRCode(text);
    }

    public Bitmap bitmap() {
        boolean[][] modules = QrEncoder.encode(text);
        int scale = 4, quiet = 4;
        int n = modules.length;
        int size = (n + 2 * quiet) * scale;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int mx = x / scale - quiet, my = y / scale - quiet;
                boolean dark = mx >= 0 && my >= 0 && mx < n && my < n && modules[my][mx];
                pixels[y * size + x] = dark ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
