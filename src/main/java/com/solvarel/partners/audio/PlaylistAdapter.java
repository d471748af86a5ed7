/*
 * Shows one row per PlaylistTrack in a RecyclerView, binding each row holder to its track and the
 * shared AudioPlayer. Subscriptions returned by binding are collected and dropped together when
 * the adapter is detached, while each recycled holder is unbound on its own.
 */
package com.solvarel.partners.audio;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

class PlaylistAdapter extends RecyclerView.Adapter<AudioPlaylistItemVewHolder> {

    private AudioPlayer player;
    private List<PlaylistTrack> tracks = new ArrayList<PlaylistTrack>();
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private LayoutInflater inflater;

    PlaylistAdapter(AudioPlayer player, List<PlaylistTrack> tracks) {
        this.player = Preconditions.checkNotNull(player);
        // The caller's list is stored by reference, not copied, and replaces the initial empty
        // ArrayList.
        this.tracks = Preconditions.checkNotNull(tracks);
    }

    @Override
    public AudioPlaylistItemVewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The inflater is created once from the first parent's context and reused for later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }

        // Passing false leaves the row unattached so RecyclerView can add it itself, while the
        // parent still supplies layout params.
        View itemView = inflater.inflate(R.layout.partners_audio_paylist_layout_item, viewGroup, false);
        return new AudioPlaylistItemVewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AudioPlaylistItemVewHolder holder, int i) {
        Subscription subscription = holder.bind(trackAt(i), player);
        // Every bind adds an entry, including rebinding a recycled holder, so entries build up
        // until detach clears them.
        subscriptions.add(subscription);
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    private PlaylistTrack trackAt(int i) {
        return tracks.get(i);
    }

    @Override
    public void onViewRecycled(AudioPlaylistItemVewHolder holder) {
        super.onViewRecycled(holder);
        // The holder is unbound as soon as it is recycled, before it can be bound to another
        // position.
        holder.unbind();
    }

    @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // clear unsubscribes all row bindings but keeps the composite usable if the adapter is
        // attached again.
        subscriptions.clear();
    }
}
