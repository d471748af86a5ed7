/*
 * Backs the sheet's RecyclerView with its own copy of the subscription lines, one row per line
 * showing its name and its type icon from LineIcons. setLines replaces the copy wholesale and
 * redraws the rows, and getItem is how click streams turn a row index back into a line.
 */
package com.jaldatro.veon.sdk.widget.lines.switcher;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarel.common.Preconditions;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.List;

final class LinesSwitcherAdapter extends RecyclerView.Adapter {

    /**
     * An owned copy: callers' lists are copied in and never kept, so later changes to those lists
     * do not reach the rows.
     */
    private final List<SubscriptionLine> lines = new ArrayList<>();

    LinesSwitcherAdapter() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes LineHolders.
        bindLineHolder((LineHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLineHolder(parent, viewType);
    }

    void setLines(List<SubscriptionLine> lines) {
        Preconditions.checkNotNull(lines);

        this.lines.clear();
        this.lines.addAll(lines);
        // A full redraw with no per-row change events, since any row may differ.
        notifyDataSetChanged();
    }

    SubscriptionLine getItem(Integer position) {
        Preconditions.checkNotNull(position);

        // Out-of-range positions throw IndexOutOfBoundsException from the list, for example
        // position 3 when 3 lines are held.
        return lines.get(position);
    }

    public LineHolder createLineHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout params but not attached, because
        // RecyclerView attaches rows itself; viewType is unused since there is one row kind.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.widget_lines_switcher_item_layout,
                parent,
                false
        );
        return new LineHolder(itemView);
    }

    public void bindLineHolder(LineHolder holder, int position) {
        final SubscriptionLine line = lines.get(position);
        holder.mName.setText(line.getName());
        holder.mImage.setImageResource(LineIcons.getIcon(line.getType()));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.widget_lines_switcher_item_line_name)
        TextView mName;

        @BindView(R.id.widget_lines_switcher_item_line_image)
        AppCompatImageView mImage;

        LineHolder(View view) {
            super(view);

            ButterKnife.bind(LineHolder.this, view);
        }
    }
}
