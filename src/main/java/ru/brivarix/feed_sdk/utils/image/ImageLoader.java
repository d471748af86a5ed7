/*
 * Loads an image url into an ImageView through Glide, always cropped to a circle. Both loadImage
 * overloads end in loadImageWithPlaceholder. The String-based overload first builds an
 * ImageStubDrawable from the stub text, which is shown while the image loads.
 */
package ru.brivarix.feed_sdk.utils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.widget.drawable.ImageStubDrawable;

public class ImageLoader {

	public static void loadImage(ImageView imageView, String url, String stubText) {
		ImageStubDrawable imageStubDrawable = new ImageStubDrawable(stubText);
		loadImage(imageView, imageStubDrawable, url);
	}

	public static void loadImage(ImageView imageView, ImageStubDrawable imageStubDrawable, String url) {
		loadImageWithPlaceholder(imageView, imageStubDrawable, url);
	}

	public static void loadImageWithPlaceholder(ImageView imageView, Drawable placeholder, String url) {
		// Glide is tied to the view's context, and the loaded image cross-fades in over 400 ms
		// using the library's animation resource.
		Glide
				.with(imageView.getContext())
				.load(url)
				.crossFade(R.anim.offers_sdk_bazie_image_cross_fade, 400)
				.placeholder(placeholder)
				.fitCenter()
				.bitmapTransform(new BitmapTransformation[]{new CircleTransform(imageView.getContext())})
				.into(imageView);
	}
}
