/*
 * Shows a list of gif items in a RecyclerView and reports taps on them. setItems stores the list
 * and refreshes every row. bindItemHolder picks a media format for each item and asks TenorHelper
 * to load it into the row's image. On a tap, the holder reads the drawable already shown, unwraps
 * a cross-fade if there is one, and passes it with its item and aspect ratio to the listener as a
 * CachedGif.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.stories.conversation.gif.CachedGif;
import com.solrevik.button.stories.conversation.gif.GifFormat;
import com.solrevik.button.stories.conversation.gif.GifItem;
import com.solrevik.button.stories.conversation.gif.TenorHelper;
import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class GifAdapter extends RecyclerView.Adapter {

    /**
     * The helper is fetched once, in the constructor, through TenorHelper.getInstance.
     */
    private TenorHelper tenorHelper;
    /**
     * The list stays null until setItems is called, and the list is stored as given.
     */
    private List<GifItem> items;
    private OnGifClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public GifAdapter(Context context) {
        this.tenorHelper = TenorHelper.getInstance(context);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_gif, parent, false));
    }

    public void bindItemHolder(ViewHolder holder, int position) {
        // Clearing first stops a recycled row from showing the previous item's gif while the new
        // load runs, or when no format is found.
        holder.imageView.setImageDrawable(null);
        GifItem item = items.get(position);
        GifFormat media = item.getFirstMediaCollection().selectFormat(true);
        // When no format is available, the row stays blank and only a warning is logged.
        if (media == null) {
            Logger.warn("Gif data is empty");
        } else {
            tenorHelper.loadGifFromUrl(holder.imageView.getContext(), media, item.getId(), holder.imageView, false, 0, null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before any data
        // arrives.
        return items != null ? items.size() : 0;
    }

    /**
     * Sets a new list of items.
     *
     * @param newItems New items
     */
    public void setItems(List<GifItem> newItems) {
        this.items = newItems;
        // The whole list is refreshed, because the old and new lists are not compared.
        notifyDataSetChanged();
    }


    /**
     * Adds a listener to know when a gif is clicked
     *
     * @param listener listener object
     */
    public void setOnGifClickListener(OnGifClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.gif_image)
        AspectRatioImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick
        void onClickGifImage() {
            // Taps are ignored until a listener is set.
            if (listener == null) {
                return;
            }
            int adapterPosition = getAdapterPosition();
            // The holder has no adapter position while it is being removed or while a data change
            // waits for layout, so the tap is dropped then.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }

            Drawable d = imageView.getDrawable();
            // The drawable is null while the load is still running, or when no format was found.
            if (d == null) {
                Logger.warn("On click gif image: drawable is null");
                return;
            }
            // For a cross-fade, layer 1 is the drawable being faded in, which is the loaded image
            // rather than the one it replaces.
            if (d instanceof TransitionDrawable) {
                TransitionDrawable crossFade = (TransitionDrawable) d;
                d = crossFade.getDrawable(1);
            }
            GifDrawable gif = (GifDrawable) d;

            int intrinsicWidth = gif.getIntrinsicWidth();
            int intrinsicHeight = gif.getIntrinsicHeight();
            // Example: 480 by 270 gives 480 / 270 ≈ 1.78. A zero height falls back to 1, so the
            // ratio never becomes infinite or NaN.
            float aspectRatio = (intrinsicHeight == 0) ? 1f : (float) (intrinsicWidth) / (float) (intrinsicHeight);

            CachedGif cachedGif = new CachedGif(items.get(adapterPosition), gif, aspectRatio);
            listener.onGifClick(cachedGif);
        }

    }

    /**
     * Receives the clicked item together with its loaded drawable and aspect ratio, all bundled in
     * one CachedGif.
     */
    public interface OnGifClickListener {
        /**
         * When a gif is clicked by the user
         *
         * @param drawable drawable loaded for the clicked gif
         */
        void onGifClick(CachedGif drawable);
    }

}
