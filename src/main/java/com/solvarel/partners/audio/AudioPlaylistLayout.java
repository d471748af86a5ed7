/*
 * Hosts the audio partner playlist in a RecyclerView and ties the injected AudioPlayer to the
 * window lifecycle. Attaching injects the player, sets up the list and logs the player's errors.
 * Detaching stops and releases the player, drops the subscriptions and removes the audio-partner
 * scope from VeonDagger. setPlaylist builds the adapter around the player, so the view must be
 * attached first.
 */
package com.solvarel.partners.audio;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.solvarel.di.VeonDagger;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class AudioPlaylistLayout extends FrameLayout {

    @Inject
    AudioPlayer presenter;
    @BindView(R.id.partners_audio_playlist_layout_recycler_view)
    RecyclerView mRecyclerView;

    private boolean attached;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public AudioPlaylistLayout(Context context) {
        super(context);
        init();
    }

    public AudioPlaylistLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioPlaylistLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutUtils.inflateInto(R.layout.partners_audio_playlist_layout, this);
        // With nested scrolling off, the list does not take part in a scrolling parent's nested
        // scroll.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Skipped in design-time previews, where isInEditMode is true.
        if (!isInEditMode()) {
            loadPlaylist();
        }
    }

    private void loadPlaylist() {
        VeonDagger.getInstance(getContext())
                .get(AudioPlaylistComponent.class)
                .inject(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(layoutManager);

        SpacingItemDecoration spacingDecorator = new SpacingItemDecoration(R.dimen.height_1dp);
        mRecyclerView.addItemDecoration(spacingDecorator);

        // Errors are only logged, and subscribeOn moves the subscription onto the io scheduler.
        Subscription subscription = presenter.errors()
                .subscribeOn(Schedulers.io())
                .subscribe(this::logError);
        subscriptions.add(subscription);
    }

    private void logError(Exception e) {
        Logger.info(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is stopped before it is released.
        presenter.stop();
        presenter.release();
        subscriptions.clear();

        VeonDagger.getInstance(getContext())
                .remove(ScopeGroup.getClassFromValue(ScopeGroup.AUDIO_PARTNER));
        attached = false;
    }

    public void setPlaylist(List<PlaylistTrack> playlist) {
        // presenter is injected only in onAttachedToWindow, so before the first attach the adapter
        // would receive null.
        PlaylistAdapter adapter = new PlaylistAdapter(presenter, playlist);
        mRecyclerView.setAdapter(adapter);
    }

    public void refresh() {
        // The guard keeps stop from being called before injection or after the player is released
        // on detach.
        if (attached) {
            presenter.stop();
        }
    }
}
