/*
 * Glide bitmap transformation that center-crops the source to a square and paints it as a circle.
 * The result bitmap comes from Glide's pool when one of the right size exists and is allocated
 * otherwise. The requested output size is not used.
 */
package ru.brivarix.feed_sdk.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransform extends BitmapTransformation {

	public CircleTransform(Context context) {
		super(context);
	}

	private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
		if (source == null) return null;
		// The shorter side sets the size of the square, which is cut from the middle: a 300x200
		// source gives size 200, x 50 and y 0.
		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			// ARGB_8888 keeps an alpha channel, so the corners outside the drawn circle can stay
			// transparent.
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		return result;
	}

	@Override protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
		return circleCrop(pool, source);
	}

	@Override public String getId() {
		// The class name serves as the cache identity, so every instance counts as the same
		// transformation.
		return getClass().getName();
	}
}
