/*
 * Wraps another adapter and can append one extra row at the end: an empty-state footer with a
 * title, a text and a call-to-action. Item counts, view types and binding pass through to the
 * wrapped adapter. The exception is the last position while the footer is shown, which uses the
 * view type Integer.MIN_VALUE. showEmptyState sets the footer content and turns the footer on.
 * setFooterShown toggles the footer, and setFooterHeight applies at the next bind.
 */
package com.solrevik.button.stories.common.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaldatro.veon.R;

@Deprecated
public class EmptyStateAdapter extends RecyclerView.Adapter {

    private final RecyclerView.Adapter wrappedAdapter;
    private final boolean fullScreen;

    private int footerHeight;
    private boolean footerShown = false;

    private int emptyTitleRes;
    private int emptyTextRes;
    private OnActionListener emptyAction;
    
    public EmptyStateAdapter(RecyclerView.Adapter wrappedAdapter, boolean fullScreen) {
        this.wrappedAdapter = wrappedAdapter;
        this.fullScreen = fullScreen;

        // The footer always follows the wrapped items, so wrapped positions map one to one onto
        // this adapter's positions. Each change range is therefore forwarded unchanged.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                // The payload is not forwarded, so affected rows get a full rebind rather than a
                // partial one.
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // On detach the wrapped adapter is notified first. On attach it is notified last.
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        super.onDetachedFromRecyclerView(recyclerView);
    }


    @Override
    public int getItemViewType(int position) {
        // Integer.MIN_VALUE marks the footer, so the wrapped adapter's own types must not use that
        // value. Example: with 5 wrapped items and the footer shown, position 5 is the footer.
        return footerShown && position == getItemCount() - 1 ? Integer.MIN_VALUE : wrappedAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == Integer.MIN_VALUE ? createEmptyFooter(parent) : wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder's view type keeps the CtaViewHolder cast limited to holders made
        // by createEmptyFooter.
        if (holder.getItemViewType() == Integer.MIN_VALUE) {
            ((CtaViewHolder) holder).setContent(footerHeight, emptyTitleRes, emptyTextRes);
            ((CtaViewHolder) holder).setOnCtaClick(emptyAction);
        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    private RecyclerView.ViewHolder createEmptyFooter(ViewGroup parent) {
        // fullScreen is fixed at construction and picks between the two footer layouts.
        int layout = fullScreen ? R.layout.empty_state_footer_full : R.layout.empty_state_footer_scroll;
        return new CtaViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    public void setFooterShown(boolean footerShown) {
        this.footerShown = footerShown;
        // The whole list is refreshed because the count changes by one at the end.
        notifyDataSetChanged();
    }

    /**
     * Stores the footer content and shows the footer. The action is handed to the footer holder as
     * given.
     */
    public void showEmptyState(int titleRes, int textRes, OnActionListener emptyAction) {
        this.emptyTitleRes = titleRes;
        this.emptyTextRes = textRes;
        this.emptyAction = emptyAction;
        this.footerShown = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return footerShown ? wrappedAdapter.getItemCount() + 1 : wrappedAdapter.getItemCount();
    }

    /**
     * There is no notify here, so a new height reaches the footer only when it is next bound.
     */
    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }
}
