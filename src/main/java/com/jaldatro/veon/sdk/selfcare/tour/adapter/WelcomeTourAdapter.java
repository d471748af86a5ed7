/*
 * Turns a list of tour items into one page view per item. Each holder inflates the item layout and
 * binds its three views. onBindViewHolder then sets the image background and the two texts by
 * resolving the item's resource ids through the stored context. The item count is read from the
 * list on every call, so it reflects the list's current size.
 */
package com.jaldatro.veon.sdk.selfcare.tour.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.tour.model.WelcomeTourItem;

import java.util.List;

public class WelcomeTourAdapter extends RecyclerView.Adapter<WelcomeTourAdapter.WelcomeTourViewHolder> {

    private final Context context;
    private List<WelcomeTourItem> items;

    public WelcomeTourAdapter(Context context, List<WelcomeTourItem> items) {
        this.context = Preconditions.checkNotBlank(context, "context");
        this.items = Preconditions.checkNotBlank(items, "list");
    }

    @Override
    public WelcomeTourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so its layout params apply, but not attached, because
        // RecyclerView attaches holder views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.selfcare_tour_welcome_item, parent, false);
        return new WelcomeTourViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WelcomeTourViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1. For the four-page tour,
        // position 2 shows the third image, title and subtitle.
        WelcomeTourItem item = items.get(position);
        holder.mImage.setBackground(context.getResources().getDrawable(item.getImageId()));
        holder.mTitle.setText(context.getString(item.getTitle()));
        holder.mSubTitle.setText(context.getString(item.getSubTitle()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class WelcomeTourViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.selfcare_tour_welcome_item_image)
        ImageView mImage;

        @BindView(R.id.selfcare_tour_welcome_item_title)
        TextView mTitle;

        @BindView(R.id.selfcare_tour_welcome_item_subtitle)
        TextView mSubTitle;

        WelcomeTourViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
