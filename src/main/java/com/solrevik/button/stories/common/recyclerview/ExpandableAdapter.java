/*
 * Base adapter that shows only the first visibleCount data rows, followed by a view-more row. Each
 * click on that row shows three more rows; once everything is shown, the next click collapses the
 * list back to three rows. Subclasses supply the data count, their own view types and the expand
 * and collapse callbacks. onCreateViewHolder here handles only type 999 and throws for any other
 * type, so subclasses create and bind their own rows. expandState, visibleCount and limited
 * together drive getItemCount and getItemViewType. The click handler in ViewMoreItemHolder changes
 * the first two and sends matching notifications. With limited off, every data row is shown and
 * there is no view-more row.
 */
package com.solrevik.button.stories.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldatro.veon.R;

public abstract class ExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected int expandState = 0; // 0 - collapsed, 1 - expanded
    /**
     * Starts at 3 and goes back to 3 on collapse. Each view-more click adds 3, which can overshoot
     * the data count, for example 6 with 5 items.
     */
    protected int visibleCount = 3;
    private boolean limited = true;

    public abstract int getDataCount();

    protected abstract void onExpanded();

    protected abstract void onCollapsed();

    protected abstract int getDataViewType(int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The application context is kept so that bind can format the counter text.
        context = recyclerView.getContext().getApplicationContext();
    }

    @Override
    public int getItemViewType(int position) {
        // In an unlimited list every position is a data row, matching getItemCount, which then
        // returns the plain data count.
        if (!limited) {
            return getDataViewType(position);
        }

        // When expanded, the view-more row sits after all the data, at position 5 with 5 items.
        // When collapsed, it sits at visibleCount, at position 3 when visibleCount is 3.
        if (expandState == 1) {
            if (position < getDataCount()) {
                return getDataViewType(position);
            } else {
                // ViewMore item
                return 999;
            }
        } else {
            if (position < visibleCount) {
                return getDataViewType(position);
            } else {
                // ViewMore item
                return 999;
            }
        }
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
        // A full refresh is needed because both the count and the view-more position move.
        notifyDataSetChanged();
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            // ViewMore item
            case 999: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_more_item, parent, false);
                return new ViewMoreItemHolder(view);
            }
        }
        // Types other than 999 reach this line only if a subclass passes them to super.
        throw new IllegalArgumentException("viewType: " + viewType);
    }

    public class ViewMoreItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_more_title)
        TextView viewMoreTitle;

        @BindView(R.id.view_more_text)
        TextView viewMoreText;

        ViewMoreItemHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks on a row that has no adapter position, such as one being
                    // removed.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final int dataCount = getDataCount();
                    // Expanding with 8 items: the first click inserts 3 rows at position 3, and
                    // visibleCount becomes 6. The second click inserts 8 - 6 = 2 rows at position
                    // 6, and visibleCount becomes 9. Since 9 is at least 8, the state flips to
                    // expanded.
                    if (expandState == 0) {
                        // Mark "View More" as changed
                        notifyItemChanged(visibleCount);

                        // Update number of items
                        int count = (visibleCount + 3 >= dataCount) ? dataCount - visibleCount : 3;

                        // Insert additional items
                        notifyItemRangeInserted(visibleCount, count);
                        visibleCount += 3;

                        // Check if the last item reached
                        if (visibleCount >= dataCount) {
                            // Once expanded, getItemCount returns dataCount + 1, even though
                            // visibleCount may now be past the data count.
                            expandState = 1;
                        }

                        onExpanded();
                    } else {
                        // Collapsing removes every row after the first three, for example rows 3
                        // to 7 with 8 items. The view-more row then moves back to position 3.
                        expandState = 0;
                        visibleCount = 3;

                        // Hide items
                        notifyItemRangeRemoved(3, dataCount - 3);

                        // Mark "View More" as changed
                        notifyItemChanged(3);

                        onCollapsed();
                    }
                }
            });
        }

        /**
         * While collapsed, shows the view-more title with a shown-of-total counter and the
         * lowercased section name. When expanded, shows the collapse title and hides the counter,
         * which would then read visibleCount, possibly above the total.
         */
        public void bind(int sectionTitleResId) {
            viewMoreTitle.setText(expandState == 0 ? R.string.view_more : R.string.collapse);
            viewMoreText.setVisibility(expandState == 0 ? View.VISIBLE : View.GONE);
            viewMoreText.setText(context.getString(R.string.number_of_shown, visibleCount, getDataCount(), context.getString(sectionTitleResId).toLowerCase()));
        }
    }

    @Override
    public int getItemCount() {
        int dataCount = getDataCount();
        // An empty data set shows no rows at all, not even the view-more row.
        if (limited && dataCount != 0) {
            if (expandState == 1) {
                // Show items and "View More" item only if we have limit cases and dataCount != 0
                // Show all items and close button
                return dataCount + 1;
            } else {
                // Example with visibleCount 3: 8 items give 4 rows; 3 items give 3 rows and no
                // view-more row.
                if (dataCount > visibleCount) {
                    // Show only few items and Open button
                    return visibleCount + 1;
                } else {
                    // Show all items and no action buttons
                    return dataCount;
                }
            }
        } else {
            return dataCount;
        }
    }

    /**
     * Sends no notification, so callers must refresh the list themselves.
     */
    protected void setLimited(boolean limited) {
        this.limited = limited;
    }
}
