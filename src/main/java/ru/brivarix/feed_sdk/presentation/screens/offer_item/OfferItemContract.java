/*
 * Declares the contract between the offer screen and its presenter as nested interfaces. Presenter
 * extends the base presenter typed to View2, so View2 is the view type it works with. View is
 * package-private and carries an overlapping set of display methods. Presenter groups playback
 * queries and commands, user actions such as like, share and openUrl, and hooks named after the
 * Activity lifecycle callbacks.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.MvpView;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.AudioTrackItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.DataOfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoInfo;

public class OfferItemContract {
    /**
     * Both View and View2 extend MvpView typed to Presenter, but only View2 matches the view type
     * Presenter is declared with.
     */
    interface View extends MvpView<Presenter> {
        void showError();

        void showContent();

        void hideError();

        void finishView();

        void showProgress();

        void hideProgress();

        void showRetry();

        void hideRetry();

        void showSubtitle(String subTitle);

        void showTitle(String title);

        void setRefreshing(boolean refreshing);

        void showAudioTrack(AudioTrackItem track);

        void showVideoPreview(VideoInfo video);

        void setProgressVisible(boolean progressVisible);

        void showVideoInfo(VideoInfo video);

        void showAudioTracks(List<AudioTrackItem> audioTracks);

        void showVideo(VideoInfo videoInfo);

        void showItem(AdapterItemBase item);

        void setLoading(boolean visible);

        void showChannel(ChannelViewModel channelViewModel);

        void showOfferModel(OfferViewModel offerViewModel);

        void showChannelOffer(ChannelViewModel channelViewModel, OfferViewModel offerViewModel, List<FeedItem> feedItems);

        void showMessage(String error);

        void showDataOffer(DataOfferViewModel dataOfferViewModel);
    }

    /**
     * The offer screen as OfferPresenter drives it.
     */
    public interface View2 extends MvpView<Presenter> {
        /**
         * Compared with View, View2 adds hideContent, showCoverShared, showEmpty,
         * showFeedbackAnswers and showFeedbackResult, and lacks showError, showOfferModel and the
         * no-argument showProgress.
         */
        void finishView();

        void hideContent();

        void hideProgress();

        void hideRetry();

        void setLoading(boolean visible);

        void setProgressVisible(boolean progressVisible);

        void setRefreshing(boolean refreshing);

        void showAudioTrack(AudioTrackItem track);

        void showAudioTracks(List<AudioTrackItem> audioTracks);

        void showChannel(ChannelViewModel channelViewModel);

        void showChannelOffer(ChannelViewModel channelViewModel, OfferViewModel offerViewModel, List<FeedItem> feedItems);

        void showContent();

        void showCoverShared();

        void showDataOffer(DataOfferViewModel dataOfferViewModel);

        void showEmpty();

        void showItem(AdapterItemBase item);

        void showMessage(String message);

        void showRetry();

        void showSubtitle(String subTitle);

        void showTitle(String title);

        void showVideo(VideoInfo videoInfo);

        void showVideoInfo(VideoInfo video);

        void showVideoPreview(VideoInfo video);

        void hideError();

        void showFeedbackAnswers(OfferViewModel offerViewModel);

        void showFeedbackResult(boolean isPositive);
    }

    public interface Presenter extends ru.brivarix.feed_sdk.presentation.Presenter<View2> {
        void attachContext(Context context);

        /**
         * isPlaying, isFullscreen and getPosition are the only members returning a value;
         * setPlaying and toggleFullscreen change the first two, and every other member is a void
         * command.
         */
        boolean isPlaying();

        boolean isFullscreen();

        long getPosition();

        void mute();

        void unmute();

        void like();

        void dislike();

        void share();

        void setPlaying(boolean playing);

        void playVideo(VideoInfo videoInfo);

        void playAudioTrack(AudioTrackItem audioTrack);

        void setSource(OfferSDK.OfferSource source);

        void retry();

        void close();

        void openUrl(String url);

        void setTitle(String title);

        void showProgress(int playbackStateReady);

        void forward();

        void rewind();

        void openChannel();

        void toggleFullscreen();

        /**
         * onStart through onDestroy carry the names of the Activity lifecycle callbacks.
         */
        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        void skip();

        void seekToStart();

        void bindCover(ImageView cover);
    }
}
