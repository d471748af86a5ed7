/*
 * Base adapter that binds offer and channel images into rows with Glide. A channel image needs an
 * OfferChannelItem: on a cache miss the image is cleared, the channel is loaded from the database
 * on the DB scheduler, cached on the main thread, and the row is asked to rebind, which then finds
 * it in the cache. Offer card images load straight from their URI, and once the bitmap arrives its
 * colors are applied through the holder. Database loads are tracked in one subscription set that
 * clearSubscriptions cancels and replaces.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.db.model.query.OfferChannelItemStore;
import com.solrevik.button.offers.OfferUtils;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.common.logging.Logger;

import java.util.WeakHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class ImageLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Weak keys: an entry can vanish once its Long key is no longer referenced elsewhere, and the
     * next bind then loads it from the database again.
     */
    private final WeakHashMap<Long, OfferChannelItem> channelCache = new WeakHashMap<>();

    private CompositeSubscription subscriptions = new CompositeSubscription();

    protected ImageLoadingAdapter(final Context context) {
        // Keeps only the application context, so the adapter holds no reference to the context
        // that was passed in.
        this.context = context.getApplicationContext();
    }

    protected void bindChannelImage(final ImageView target, final ContentOfferItem item, final int position) {
        final Long channelId = item.getChannelId();
        // Looked up by the boxed id; a null channelId also misses and only clears the image.
        final OfferChannelItem channel = channelCache.get(channelId);
        if (channel != null) {
            final Uri uri = OfferUtils.getImageUri(channel, 4);
            if (uri != null) {
                Glide.with(context).load(uri).into(target);
            } else {
                target.setImageDrawable(null);
            }
        } else {
            // Cleared first so a reused view does not show another row's image while the channel
            // loads.
            target.setImageDrawable(null);
            if (channelId != null) loadChannel(channelId, position);
        }
    }

    private void loadChannel(final long channelId, final int position) {
        Logger.debug("loadChannel: %d, %d", channelId, position);
        // The query runs on the database scheduler and the result is delivered on the main thread,
        // so cache writes and notifyItemChanged happen there.
        final Subscription subscription = Observable.fromCallable(() -> OfferChannelItemStore.getById(context, channelId))
                .subscribeOn(DbThread.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<OfferChannelItem>() {
                    @Override
                    public void onNext(final OfferChannelItem offerChannelItem) {
                        onChannelLoaded(offerChannelItem);
                    }

                    public void onChannelLoaded(final OfferChannelItem result) {
                        Logger.debug("loadChannel: %d, %d, %s", channelId, position, result);
                        // A missing channel is not cached, so every bind of that row queries
                        // again.
                        if (result == null) return;
                        channelCache.put(channelId, result);
                        // Rebinding the position captured at bind time makes bindChannelImage run
                        // again and find the cached channel.
                        notifyItemChanged(position);
                    }
                });
        subscriptions.add(subscription);
    }

    void bindOfferImage(final ContentOfferItem item, final RecyclerView.ViewHolder holder,
                        final ImageView target) {
        bindOfferImageSized(item, holder, target, 2);
    }

    protected void bindOfferImageSized(final ContentOfferItem item,
                                       final RecyclerView.ViewHolder holder,
                                       final ImageView target,
                                       final int shape) {
        // Reset first so a reused view does not keep the previous offer's image or background when
        // this offer has no URI or is still loading.
        target.setImageDrawable(null);
        target.setBackgroundColor(Color.TRANSPARENT);
        final Uri imageUri = OfferUtils.getCardImageUri(item, shape);
        // Used only for logging; the callback reads the position again when the bitmap arrives.
        final int position = holder.getAdapterPosition();
        Logger.verbose("bindOfferImage: %d, %s", position,  imageUri);
        if (imageUri != null) {
            try {
                Glide.with(context).load(imageUri).asBitmap().centerCrop().into(new BitmapImageViewTarget(target) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // After the bitmap is set, colors are applied from it only if the image
                        // view is still valid, using the holder's position at that moment.
                        super.setResource(resource);
                        // "view" is the target's own image view
                        if (ViewUtils.isValid(view))
                            OfferUtils.applyColorsFromBitmap(holder, view, resource, holder.getAdapterPosition());
                    }
                });
            } catch (Exception e) {
                // Logs a failure to start the load, with the row position; the view stays cleared.
                Logger.error(e, "offer image: %d", position);
            }
        }
    }

    protected void clearSubscriptions() {
        // An unsubscribed CompositeSubscription unsubscribes anything added later at once, so a
        // fresh set takes its place.
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
    }
}
