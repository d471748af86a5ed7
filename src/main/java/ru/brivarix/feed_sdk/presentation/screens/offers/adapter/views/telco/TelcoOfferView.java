/*
 * Telco offer card that loads the offer's background image with Glide, darkens its edges with a
 * GPU vignette filter, and then sets the vertical crop offset. While loading, and when loading
 * fails, a triangle drawable tinted with the icon color is shown instead. The nested
 * transformation holds one GPUImage and one configured filter, runs the filter on each bitmap
 * Glide hands it, and returns the result wrapped with Glide's bitmap pool.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.telco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.widget.PercentageCropImageView;
import ru.brivarix.feed_sdk.utils.DrawableUtils;

public class TelcoOfferView<T extends BaseOfferItem> extends TelcoBaseOfferView<T> {
    public TelcoOfferView(T item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    public int getViewType() {
        return R2.layout.item_offer_list_telco;
    }

    @Override
    protected void bindImage(View itemView, BaseOfferItem item) {
        // The cast requires offer_image in this layout to be a PercentageCropImageView.
        PercentageCropImageView image = (PercentageCropImageView) itemView.findViewById(R2.id.offer_image);
        Context context = itemView.getContext();
        // One tinted drawable serves as both the placeholder and the error image.
        Drawable placeholder = DrawableUtils.getTintedDrawable(context, R2.drawable.bg_triangle, getIconColor());
        // Each bind builds a new transformation, and with it a new GPUImage; Glide keys
        // transformed results by getId, so equal vignette parameters can reuse cached bitmaps.
        Glide.with(context)
                .load(item.getBgImageUrl())
                .bitmapTransform(new Transformation[]{new VignetteTransformation(context)})
                .placeholder(placeholder)
                .error(placeholder)
                .crossFade(R2.anim.offers_sdk_bazie_image_cross_fade, 400)
                .into(image);
        image.setCropYCenterOffsetPct(item.getImageFromTop());
    }

    public class VignetteTransformation implements Transformation<Bitmap> {
        public VignetteTransformation(Context context) {
            glidePool = Glide.get(context).getBitmapPool();
            gpuImage = new GPUImage(context);
            filter = new GPUImageVignetteFilter();
            // Center 0.5, 0.5 is the middle of the image in normalized coordinates; with black
            // color, start 0.0 and end 0.75, darkening grows from the center outward until it is
            // full at 0.75 of the distance.
            center = new PointF(0.5f, 0.5f);
            filter.setVignetteCenter(center);
            // colorArray, start and end are declared below, but Java runs field initializers
            // before this constructor body, so their values are already set here.
            filter.setVignetteColor(colorArray);
            filter.setVignetteStart(start);
            filter.setVignetteEnd(end);
        }

        private GPUImageVignetteFilter filter;
        private PointF center;
        private float[] colorArray = new float[]{0.0f, 0.0f, 0.0f};
        private float start = 0.0f;
        private float end = 0.75f;
        private BitmapPool glidePool;

        private GPUImage gpuImage;

        @Override
        public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
            Bitmap source = resource.get();
            // gpuImage and filter are kept on this instance, so the image and filter are set again
            // before each render.
            gpuImage.setImage(source);
            gpuImage.setFilter(filter);
            // The returned resource wraps GPUImage's filtered output, not the incoming resource.
            return BitmapResource.obtain(gpuImage.getBitmapWithFilterApplied(), glidePool);
        }

        @Override
        public String getId() {
            // Glide uses this string as the cache key for transformed images, so it must list
            // every vignette parameter; it includes center, color, start and end.
            return "VignetteFilterTransformation(center=" + center.toString() + ",color=" + Arrays.toString(colorArray) + ",start=" + start + ",end=" + end + ")";
        }
    }
}
