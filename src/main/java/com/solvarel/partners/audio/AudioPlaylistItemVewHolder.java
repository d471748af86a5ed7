/*
 * Shows one playlist track in a RecyclerView row and lets a PlaylistPresenter drive it. bind fills
 * in title, artist, artwork and a zero-progress counter. It then hands this holder, as
 * PlaylistUiEvents, to a new PlaylistPresenter. The holder exposes play, pause and seek streams
 * and takes progress and playing-state streams through its binder functions. Subscriptions from
 * bind collect in one CompositeSubscription, which unbind clears along with the Glide load.
 */
package com.solvarel.partners.audio;

import com.jaldatro.veon.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxSeekBar;
import com.solvarel.common.rx.util.RxTransformers;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import static com.solvarel.common.Preconditions.checkNotNull;

final class AudioPlaylistItemVewHolder extends RecyclerView.ViewHolder implements PlaylistUiEvents {

    @BindView(R.id.partners_audio_paylist_layout_item_artist_name)
    TextView mArtistName;
    @BindView(R.id.partners_audio_paylist_layout_item_play_btn)
    View mPlayBtn;
    @BindView(R.id.partners_audio_paylist_layout_item_pause_btn)
    View mPauseBtn;
    @BindView(R.id.partners_audio_paylist_layout_item_song_title)
    TextView mSongTitle;
    @BindView(R.id.partners_audio_paylist_layout_item_song_progress_counter)
    TextView mSongProgressCounter;
    @BindView(R.id.partners_audio_paylist_layout_item_album_icon_container)
    ImageView mAlbumIcon;
    @BindView(R.id.partners_audio_paylist_layout_item_song_visualization)
    VisualizationView mSongVisualization;
    @BindView(R.id.partners_audio_paylist_layout_item_play_seek_bar)
    SeekBar mSeekBar;

    private AudioPlayer presenter;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    AudioPlaylistItemVewHolder(View view) {
        super(view);

        // Opts this row out of RecyclerView recycling, so the holder is not reused from the pool
        // for another item.
        setIsRecyclable(false);

        ButterKnife.bind(this, view);
    }

    /**
     * Returns the holder's composite, which also still holds subscriptions from earlier bind calls
     * until unbind clears it.
     */
    Subscription bind(PlaylistTrack track, AudioPlayer presenter) {
        this.presenter = checkNotNull(presenter);
        checkNotNull(track);
        final PlaylistPresenter playlistPresenter = new PlaylistPresenter(track, this.presenter);
        subscriptions.add(playlistPresenter.bind(this));
        mSongTitle.setText(track.getTitle());
        mArtistName.setText(track.getSubtitle());
        // formatTime takes milliseconds, so the duration is multiplied by 1000. A duration of 65
        // shows "0:00|1:05".
        mSongProgressCounter.setText(String.format("%s|%s", formatTime(0), formatTime(track.getDuration() * 1000)));
        Glide.with(itemView.getContext())
                .load(track.getImageUrl())
                .into(mAlbumIcon);
        return subscriptions;
    }

    void unbind() {
        // clear() unsubscribes the children but leaves the composite usable, so a later bind can
        // add to it again.
        subscriptions.clear();
        Glide.clear(mAlbumIcon);
        this.presenter = null;
    }

    @Override
    public Observable<Void> playClicks() {
        return RxView.clicks(mPlayBtn);
    }

    @Override
    public Observable<Void> pauseClicks() {
        return RxView.clicks(mPauseBtn);
    }

    @Override
    public Observable<Integer> seekRequests() {
        // userChanges emits only changes the user makes, so setProgress in updateProgress does not
        // echo back as a seek request.
        return RxSeekBar.userChanges(mSeekBar);
    }

    @Override
    public Func1<Observable<PlaybackProgress>, Subscription> progressBinder() {
        // updateProgress writes to views, hence the main-thread scheduler passed with it.
        return RxTransformers.subscribeWith(this::updateProgress, AndroidSchedulers.mainThread());
    }

    private void updateProgress(PlaybackProgress progress) {
        // The seek bar takes the raw duration and position cast to int, and the counter formats
        // the same numbers as milliseconds.
        int max = (int) progress.getDuration();
        mSeekBar.setMax(max);
        int position = (int) progress.getPosition();
        mSeekBar.setProgress(position);
        mSongProgressCounter.setText(String.format("%s|%s"
                , formatTime(position)
                , formatTime(max)));
    }

    /**
     * Renders minutes and zero-padded seconds. 65000 gives 65 s, that is 1 min 5 s, so "1:05", and
     * 600000 gives "10:00".
     */
    private String formatTime(int timeInMs) {
        int timeInSec = timeInMs / 1000;
        int min = timeInSec / 60;
        int sec = timeInSec - min * 60;

        return String.format("%s:%s"
                , min > 0 ? String.valueOf(min) : String.valueOf(0)
                , sec > 9 ? String.valueOf(sec) : String.format("0%d", sec));
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> stateBinder() {
        return RxTransformers.subscribeWith(this::updatePlayingState, AndroidSchedulers.mainThread());
    }

    /**
     * true shows pause, the seek bar and the running visualization. false shows only play and
     * stops the animation.
     */
    private void updatePlayingState(Boolean playing) {
        if (playing) {
            showPlayingState();
        } else {
            showPausedState();
        }
    }

    private void showPlayingState() {
        mPlayBtn.setVisibility(View.GONE);
        mPauseBtn.setVisibility(View.VISIBLE);
        mSeekBar.setVisibility(View.VISIBLE);
        mSongVisualization.setVisibility(View.VISIBLE);
        mSongVisualization.startAnimation();
    }

    private void showPausedState() {
        mPlayBtn.setVisibility(View.VISIBLE);
        mPauseBtn.setVisibility(View.GONE);
        mSeekBar.setVisibility(View.GONE);
        mSongVisualization.setVisibility(View.GONE);
        mSongVisualization.stopAnimation();
    }
}
