/*
 * Shows sticker gifs read from the app's assets, one cell per name, and reports taps as positions
 * to a ValueChangeListener. The names are copied into the adapter's own list at construction, so
 * later changes to the caller's list do not change what it shows. Each bind decodes its gif again
 * from the assets and starts playback.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class StickersAdapter extends RecyclerView.Adapter {

    /**
     * The separator is appended once, so a directory "stickers" and a name "smile" open
     * "stickers/smile.gif".
     */
    private final String assetDirectory;
    private final List<String> gifNames = new ArrayList<>();
    private ValueChangeListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public StickersAdapter(String directory, List<String> names, ValueChangeListener listener) {
        this.listener = listener;
        this.assetDirectory = directory + File.separator;
        gifNames.addAll(names);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_gif, parent, false));
    }

    public void bindItemHolder(ViewHolder holder, int position) {
        // There is no cache, so every bind opens and decodes the asset again.
        GifDrawable drawable = loadGif(holder.itemView.getContext(), gifNames.get(position));
        holder.imageView.setImageDrawable(drawable);
    }

    private GifDrawable loadGif(Context context, String gifName) {
        GifDrawable drawable = null;
        AssetManager assets = context.getAssets();
        AssetFileDescriptor fd = null;
        try {
            // Android's openFd works only on assets that are stored uncompressed, and it throws an
            // IOException otherwise.
            fd = assets.openFd(assetDirectory + gifName + ".gif");
            drawable = new GifDrawable(fd);
            drawable.start();
        } catch (IOException e) {
            Logger.error(e);
            // On failure, null is returned and the cell shows no image.
            drawable = null;
        } finally {
            // The descriptor is closed in every case, whether decoding worked or not, and a
            // failure to close is only logged.
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }

        return drawable;
    }

    @Override
    public int getItemCount() {
        return gifNames.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.gif_image)
        AspectRatioImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A ratio of 1 makes every sticker cell square.
            imageView.setAspectRatio(1f);
        }

        @OnClick
        void onClickGifImage() {
            if (listener == null) {
                return;
            }

            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }

            // The listener receives the tapped position as its value.
            listener.onValueChanged(adapterPosition);
        }

    }

}
