/*
 * A Glide Transformation that cuts the largest centred circle out of a bitmap. It takes the
 * shorter side as the diameter, shifts the source so that its centre falls in a square canvas, and
 * paints a filled, anti-aliased circle with the source as the shader. The output bitmap comes from
 * Glide's pool when one is available and is returned wrapped for that pool. outWidth and outHeight
 * are ignored, so the result size follows the source.
 */
package com.jaldatro.veon.sdk.utils.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropCircleTransform implements Transformation<Bitmap> {

    private final BitmapPool bitmapPool;

    public CropCircleTransform(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransform(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        final Bitmap source = resource.get();
        // For a 300x200 source, size is 200, width is 50 and height is 0; despite their names,
        // width and height hold centring offsets.
        final int size = Math.min(source.getWidth(), source.getHeight());

        final int width = (source.getWidth() - size) / 2;
        final int height = (source.getHeight() - size) / 2;

        Bitmap bitmap = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // For the 300x200 example, the shader shifts by (-50, 0), so source column 50 lands at
        // canvas x 0.
        if (width != 0 || height != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            matrix.setTranslate(-width, -height);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // With size 200, r is 100 and the circle centred at (100, 100) touches all four edges of
        // the square.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id as part of the cache key; it is constant because the transform takes
        // no parameters.
        return "CropCircleTransformation()";
    }
}
