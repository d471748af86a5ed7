/*
 * Feeds a RecyclerView with channel rows. Each row is a ChannelItemView whose follow and item
 * clicks go to the single listener given to the constructor, and whose content is the
 * ChannelItemViewModel at the same position in the current list. The list starts empty, and
 * setChannels replaces it as a whole and triggers a full rebind. The adapter also tells a
 * DividerItemDecoration which positions get a divider.
 */
package com.solrevik.button.stories.offers;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solvarel.common.Preconditions;
import com.solvarel.common.adapter.EmptyViewHolder;
import com.solvarel.home.channel.ChannelChangeListener;
import com.solvarel.home.channel.ChannelItemView;
import com.solvarel.home.channel.ChannelItemViewModel;
import com.solvarel.home.channel.ChannelSelectListener;

import java.util.Collections;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DividerItemDecoration.ItemFilter {
    private final ChannelsAdapterListener listener;
    /**
     * Starts as an immutable empty list, so the count is zero and nothing binds before setChannels
     * is called.
     */
    private List<ChannelItemViewModel> channels = Collections.emptyList();

    public ChannelListAdapter(final ChannelsAdapterListener listener) {
        this.listener = Preconditions.checkNotNull(listener);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each model's local id, so a RecyclerView with stable ids enabled can
        // match rows across list replacements.
        return channels.get(position).getLocalId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // There is only one view type, and the listener is wired once here. Binding later only
        // swaps the model shown by the view.
        ChannelItemView view = new ChannelItemView(Preconditions.checkNotNull(parent).getContext());
        view.setFollowClickListener(listener);
        view.setItemClickListener(listener);
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ChannelItemView) Preconditions.checkNotNull(holder).itemView).accept(channels.get(position));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void setChannels(final List<ChannelItemViewModel> channels) {
        this.channels = Preconditions.checkNotNull(channels);
        notifyDataSetChanged();
    }

    @Override
    public boolean accept(final int position) {
        // Position 0 gets no divider and every later position does. For example, with three
        // channels, positions 1 and 2 return true.
        if (position > 0) return true;
        return false;
    }

    public interface ChannelsAdapterListener extends ChannelSelectListener, ChannelChangeListener {
    }
}
