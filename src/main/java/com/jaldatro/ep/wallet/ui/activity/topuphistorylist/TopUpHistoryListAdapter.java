/*
 * RecyclerView adapter and view holder for top-up history rows.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

class TopUpHistoryListAdapter extends RecyclerView.Adapter<TopUpHistoryListAdapter.TopUpHistoryViewHolder> {

    @Override
    public TopUpHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(TopUpHistoryViewHolder holder, int position) {

    }

    /**
     * With a count of 0, RecyclerView requests no rows, so onCreateViewHolder and onBindViewHolder
     * are not called.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * The holder only wraps the row view passed in and keeps no child view references.
     */
    static class TopUpHistoryViewHolder extends RecyclerView.ViewHolder {

        TopUpHistoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
