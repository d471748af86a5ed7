/*
 * Renders audio-track rows (view kind 100) in the offer list. A full bind fills the track name,
 * artist, album art and play/pause icon, and wires a row click. A payload bind changes only the
 * play/pause icon when PLAYBACK_STATE_CHANGED arrives. Album art loads through Glide, with a
 * tinted triangle drawable as both placeholder and error image.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.AudioTrackItem;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;

public class AudioTrackDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> dataSet, int position) {
        return dataSet.get(position).getViewKind() == 100;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new AudioTrackViewHolder(parent, R.layout.item_audio_track);
    }

    @Override
    protected void bindPayloads(final List<FeedItem> dataSet, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        AudioTrackViewHolder viewHolder = (AudioTrackViewHolder) holder;
        final AudioTrackItem item = (AudioTrackItem) dataSet.get(position);

        // Payloads of other types or other AudioTrackItem.Payload values are ignored, so a list
        // without PLAYBACK_STATE_CHANGED leaves the view as it was.
        for (Object payload : payloads) {

            if (payload instanceof AudioTrackItem.Payload
                && (AudioTrackItem.Payload) payload == AudioTrackItem.Payload.PLAYBACK_STATE_CHANGED) {
                viewHolder.playPauseButton.setImageResource(item.isPlaying() ? R.drawable.ic_offers_sdk_audio_pause : R.drawable.ic_offers_sdk_audio_play);
            }
        }
    }

    @Override
    public void bindViewHolder(List<FeedItem> dataSet, int position, RecyclerView.ViewHolder holder) {
        AudioTrackViewHolder viewHolder = (AudioTrackViewHolder) holder;

        final AudioTrackItem item = (AudioTrackItem) dataSet.get(position);
        viewHolder.songName.setText(item.getTrackName());
        viewHolder.artistName.setText(item.getTrackArtist());

        // The value from getTrackDuration is passed to ColorUtils.parseColor, so it must hold a
        // colour string that parser accepts.
        String trackColor = item.getTrackDuration();
        Context context = viewHolder.itemView.getContext();

        // One tinted drawable serves both as the image while loading and as the fallback when the
        // album load fails.
        Drawable colorFilter = DrawableUtils.getTintedDrawable(context, R.drawable.bg_triangle, ColorUtils.parseColor(trackColor, false));

        // The cross-fade runs for 400 ms using the given animation resource.
        Glide.with(context)
            .load(item.getTrackAlbum())
            .placeholder(colorFilter)
            .error(colorFilter)
            .crossFade(R.anim.offers_sdk_bazie_image_cross_fade, 400)
            .into(viewHolder.albumImage);

        // The listener captures the item bound at this moment and reports it with the id of the
        // whole row view.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(item, v.getId());
            }
        });

        // Setting the icon in the full bind as well keeps a recycled holder from showing the
        // previous track's play state.
        viewHolder.playPauseButton.setImageResource(item.isPlaying() ? R.drawable.ic_offers_sdk_audio_pause : R.drawable.ic_offers_sdk_audio_play);
    }

    /**
     * Looks up the four child views once per holder, so binds avoid repeated findViewById calls.
     */
    static class AudioTrackViewHolder extends ViewHolder {

        ImageView albumImage;
        TextView songName;
        TextView artistName;
        ImageView playPauseButton;

        AudioTrackViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);

            albumImage = (ImageView) itemView.findViewById(R.id.iv_album);
            songName = (TextView) itemView.findViewById(R.id.tv_song_name);
            artistName = (TextView) itemView.findViewById(R.id.tv_artist_name);
            playPauseButton = (ImageView) itemView.findViewById(R.id.iv_play_pause);
        }
    }
}
