/*
 * Draws a bitmap into the last bounds it was given, stretched to fill them. With a radius of 0 it
 * is a plain bitmap draw. With a larger radius it fills a rounded rectangle through a clamped
 * shader that is built on first use and cached. New bounds always drop the cached shader, and a
 * changed radius does too, so the next draw builds it again.
 */
package pl.droidsonroids.gif.a;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Renders a rounded bitmap.
 */
public class a_2 implements b_2 {
    private final RectF c = new RectF();
    private Shader b;
    private float a;

    /**
     * @param radius of rounded canvas corners; no rounding if 0
     */
    public a_2(float radius) {
        a(radius);
    }

    /**
     * @param radius of rounded canvas corners; no rounding if 0
     */
    public void a(float radius) {
        // Negative radii become 0, which selects the plain draw path.
        radius = Math.max(0, radius);
        if (radius != a) {
            a = radius;
            b = null;
        }
    }

    @Override
    public void a(Rect bounds) {
        c.set(bounds);
        b = null;
    }

    @Override
    public void a(Canvas canvas, Paint paint, Bitmap bitmap) {
        if (a == 0) {
            canvas.drawBitmap(bitmap, null, c, paint);
        } else {
            if (b == null) {
                b = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                matrix.setTranslate(c.left, c.top);
                // Maps bitmap pixels onto the bounds, so a 100×50 bitmap drawn into 200×200 bounds
                // at (10, 10) is shifted by 10, 10 and scaled by 2 horizontally and 4 vertically.
                matrix.preScale(c.width() / bitmap.getWidth(), c.height() / bitmap.getHeight());

                b.setLocalMatrix(matrix);
            }

            paint.setShader(b);
            canvas.drawRoundRect(c, a, a, paint);
        }
    }
}
