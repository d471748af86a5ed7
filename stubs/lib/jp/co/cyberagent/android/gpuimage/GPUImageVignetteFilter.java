package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PointF;

/*
 * Stand-in for GPUImage (its registry copy is not served): only the members the app calls.
 * Darkens the image towards the vignette colour from the start distance to the end distance
 * around the centre (relative coordinates), computed on the CPU.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private PointF center = new PointF(0.5f, 0.5f);
    private float[] color = new float[]{0f, 0f, 0f};
    private float start = 0.3f;
    private float end = 0.75f;

    public void setVignetteCenter(PointF center) {
        this.center = center;
    }

    public void setVignetteColor(float[] color) {
        this.color = color;
    }

    public void setVignetteStart(float start) {
        this.start = start;
    }

    public void setVignetteEnd(float end) {
        this.end = end;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int cr = Math.round(color[0] * 255), cg = Math.round(color[1] * 255), cb = Math.round(color[2] * 255);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (float) x / Math.max(1, width - 1) - center.x;
                float dy = (float) y / Math.max(1, height - 1) - center.y;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                float t = end <= start ? (d >= end ? 1f : 0f) : Math.max(0f, Math.min(1f, (d - start) / (end - start)));
                t = t * t * (3 - 2 * t);
                int p = pixels[y * width + x];
                int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
                r = Math.round(r + (cr - r) * t);
                g = Math.round(g + (cg - g) * t);
                b = Math.round(b + (cb - b) * t);
                pixels[y * width + x] = (p & 0xFF000000) | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }
}
