/*
 * Shows an inline video row for items of view kind 125, with a Glide-loaded preview, a play
 * button, a fullscreen button and a player view. Playback is handed to the video controller held
 * by the OfferSDK singleton. A full bind starts playback at once when the item has VideoInfo.
 * PLAY_VIDEO or RESUME_VIDEO payloads also hide the preview and play button and show the player.
 * The delegate registers itself as the controller's progress listener and as the player's change
 * listener, and turns the OfferItemCallback calls it receives into open, close and openAt calls on
 * the inherited feedEvent.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.model.OfferItemEvent;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.callback.OfferItemCallback;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.VideoItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoInfo;
import ru.brivarix.feed_sdk.presentation.widget.player.FSSimpleExoPlayerView;
import ru.brivarix.feed_sdk.utils.Preconditions;

public class VideoItemDelegate extends AdapterDelegate implements OfferItemCallback {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 125;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new VideoViewHolder(parent, R.layout.item_offer_details_video);
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder viewHolder) {
        final VideoViewHolder holder = (VideoViewHolder) viewHolder;
        final VideoItem videoItem = (VideoItem) items.get(position);

        VideoInfo videoInfo = videoItem.getVideoInfo();

        // Checked before any playback is wired up, because the callbacks below report playback
        // through feedEvent.
        Preconditions.requireNonNull(feedEvent);
        holder.playerView.requestFocus();
        holder.playerView.setFullscreen(false);
        holder.playerView.setKeepScreenOn(true);

        // Without VideoInfo nothing is sent to the controller. The row still loads its preview and
        // gets its click listeners.
        if (videoInfo != null) {
            OfferSDK.getInstance().getVideoController().setProgressListener(null);
            OfferSDK.getInstance().getVideoController().setProgressListener(this);
            OfferSDK.getInstance().getVideoController().playVideo(holder.playerView, videoInfo);
        }

        // The preview is loaded from getVideoUrl whether or not the item has VideoInfo.
        Glide.with(holder.itemView.getContext()).load(videoItem.getVideoUrl()).into(holder.previewImage);

        // One listener serves both the play and fullscreen buttons, and the clicked view's id
        // tells itemListener which one was pressed.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onItemClick(videoItem, view.getId());
            }
        };

        holder.playButton.setOnClickListener(null);
        holder.fullscreenButton.setOnClickListener(null);
        holder.playerView.setPlayerChangeListener(null);

        holder.playButton.setOnClickListener(clickListener);
        holder.fullscreenButton.setOnClickListener(clickListener);
        holder.playerView.setPlayerChangeListener(VideoItemDelegate.this);
    }

    @Override
    public void bindPayloads(List<FeedItem> items, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        final VideoViewHolder holder = (VideoViewHolder) viewHolder;
        final VideoItem videoItem = (VideoItem) items.get(position);

        VideoInfo videoInfo = videoItem.getVideoInfo();

        // A null or empty payload list leaves the holder unchanged.
        if (payloads == null || payloads.isEmpty()) return;

        for (Object payload : payloads) {
            if (payload instanceof VideoItem.Payload) {
                VideoItem.Payload payloadItem = (VideoItem.Payload) payload;
                // Only these two payloads do anything. Both rewire the listeners as a full bind
                // does, then swap the preview for the player before asking the controller to play,
                // so the player is visible when playback starts.
                if (payloadItem == VideoItem.Payload.PLAY_VIDEO || payloadItem == VideoItem.Payload.RESUME_VIDEO) {

                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemListener.onItemClick(videoItem, view.getId());
                        }
                    };

                    holder.playButton.setOnClickListener(null);
                    holder.fullscreenButton.setOnClickListener(null);
                    holder.playerView.setPlayerChangeListener(null);

                    holder.playButton.setOnClickListener(clickListener);
                    holder.fullscreenButton.setOnClickListener(clickListener);
                    holder.playerView.setPlayerChangeListener(VideoItemDelegate.this);

                    holder.playButton.setVisibility(View.GONE);
                    holder.previewImage.setVisibility(View.GONE);
                    holder.playerView.setVisibility(View.VISIBLE);

                    if (videoInfo != null) {
                        OfferSDK.getInstance().getVideoController().setProgressListener(null);
                        OfferSDK.getInstance().getVideoController().setProgressListener(this);
                        OfferSDK.getInstance().getVideoController().playVideo(holder.playerView, videoInfo);
                    }
                }
            }
        }
    }

    /**
     * Each callback does nothing while feedEvent is null, and the cast assumes feedEvent is an
     * OfferItemEvent.
     */
    @Override
    public void onPlaybackStarted() {
        if (feedEvent != null)
            ((OfferItemEvent) feedEvent).open(this);
    }

    @Override
    public void onPlaybackPaused() {
        if (feedEvent != null)
            ((OfferItemEvent) feedEvent).close(this);
    }

    @Override
    public void onProgress(int id) {
        // The id from the caller is passed to openAt unchanged.
        if (feedEvent != null)
            ((OfferItemEvent) feedEvent).openAt(this, id);
    }

    static class VideoViewHolder extends ViewHolder {

        /**
         * Looked up in field initializers that run after the ViewHolder constructor, once per
         * holder.
         */
        ImageView previewImage = (ImageView) itemView.findViewById(R.id.iv_preview_picture);
        ImageView playButton = (ImageView) itemView.findViewById(R.id.iv_play);
        View fullscreenButton = itemView.findViewById(R.id.sdk_exo_fullscreen);
        FSSimpleExoPlayerView playerView = (FSSimpleExoPlayerView) itemView.findViewById(R.id.view_fs_simple_exo_player);

        VideoViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }
}
