/*
 * Draws sticky section headers over a RecyclerView. For each adapter position, the adapter's
 * getHeaderPosition gives a header key, where -1 means no header. getItemOffsets reserves space
 * above the first item of each run of equal keys, and onDrawOver draws one header per key among
 * the visible children. Header holders are created, bound, measured and laid out once per key and
 * cached in a SparseArray shared by both passes, so their heights are known before drawing.
 * getHeaderOffset pins the topmost header to the top edge and lets the next section's header push
 * it up.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details.delegates;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;
import com.jaldatro.veon.sdk.widget.adapter.ItemAdapter;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    @NonNull
    private final ItemAdapter adapter;

    @NonNull
    private final SparseArray<RecyclerView.ViewHolder> headerViewHolders;

    /**
     * Constructor.
     *
     * @param adapter adapter
     */
    public StickyHeaderDecoration(@NonNull ItemAdapter adapter) {
        this.adapter = Preconditions.checkNotBlank(adapter, "adapter");
        this.headerViewHolders = new SparseArray<>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int position;
        final boolean showHeader;

        position = parent.getChildAdapterPosition(view);
        // A position starts a new section when it is the first one or its key differs from the
        // previous position's key; with keys [0,0,1], positions 0 and 2 show a header and position
        // 1 does not.
        showHeader = position == 0 || adapter.getHeaderPosition(position - 1) != adapter.getHeaderPosition(position);
        // The top inset equals the header height only for a valid position that has a header and
        // starts a section; otherwise it is 0, and the left, right and bottom insets are always 0.
        outRect.set(0, position != RecyclerView.NO_POSITION && hasHeader(position) && showHeader ? getHeaderViewHolder(parent, position).itemView.getHeight() : 0, 0, 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int headerAdapterPosition;
        int headerViewType;
        // Starts at NO_ID so the first child that has a header is drawn.
        long lastHeaderTypeId = RecyclerView.NO_ID;
        View child, headerView;

        for (int i = 0, viewsCount = parent.getChildCount(); i < viewsCount; i++) {

            child = parent.getChildAt(i);
            headerAdapterPosition = parent.getChildAdapterPosition(child);

            // Skips children with no adapter position, such as views being removed, and children
            // whose key is -1.
            if (headerAdapterPosition == RecyclerView.NO_POSITION || !hasHeader(headerAdapterPosition)) {
                continue;
            }

            headerViewType = adapter.getHeaderPosition(headerAdapterPosition);
            // Consecutive visible children that share the last drawn key are skipped, so each run
            // draws its header once, for its first visible child.
            if (headerViewType == lastHeaderTypeId) {
                continue;
            }

            headerView = getHeaderViewHolder(parent, headerAdapterPosition).itemView;
            lastHeaderTypeId = headerViewType;

            // save and restore keep the translate local, so the next header and later drawing
            // start from the untranslated canvas.
            c.save();
            final int left = child.getLeft();
            final int top = getHeaderOffset(parent, child, headerView, headerAdapterPosition, i);
            c.translate(left, top);
            // The header's translation properties mirror the offset the canvas is translated by.
            headerView.setTranslationX(left);
            headerView.setTranslationY(top);
            headerView.draw(c);
            c.restore();
        }
    }

    private boolean hasHeader(int position) {
        // getHeaderPosition returns -1 for positions without a header.
        return adapter.getHeaderPosition(position) != -1;
    }

    private RecyclerView.ViewHolder getHeaderViewHolder(@NonNull RecyclerView parent, int headerPosition) {
        Preconditions.checkNotBlank(parent, "parent");

        final int key = adapter.getHeaderPosition(headerPosition);
        RecyclerView.ViewHolder holder = headerViewHolders.get(key);

        if (holder == null) {
            BindingViewHolder bindingHolder = (BindingViewHolder) Nullables.cast(adapter.createViewHolder(parent));
            holder = bindingHolder;
            final View header = bindingHolder.itemView;
            // Binds with the adapter position that first needed this key; later positions with the
            // same key reuse this bound view.
            adapter.bindHeaderViewHolder(bindingHolder, headerPosition);

            // The width is exactly the parent's measured width and the height is unspecified, so
            // the header takes its natural height; getChildMeasureSpec then subtracts the parent's
            // padding and applies the header's own layout params.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);

            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, (parent.getPaddingLeft() + parent.getPaddingRight()), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, (parent.getPaddingTop() + parent.getPaddingBottom()), header.getLayoutParams().height);

            header.measure(childWidth, childHeight);
            // Laid out at the origin so getHeight is valid for insets and offsets; its place on
            // screen comes from the canvas translate in onDrawOver.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            headerViewHolders.put(key, holder);
        }

        return holder;
    }

    private int getHeaderOffset(@NonNull RecyclerView parent, @NonNull View child, @NonNull View header, int adapterPosition, int positionInList) {
        Preconditions.checkNotBlank(header, "header");
        Preconditions.checkNotBlank(child, "child");
        Preconditions.checkNotBlank(parent, "parent");

        int headerHeight = header.getHeight();
        // By default the header sits directly above its child: a child at y 200 with a 48px header
        // gives 152.
        int offset = (int) child.getY() - headerHeight;
        int viewsCount, itemPosition, nextItemPosition, offsetPushFactor;

        // Only the first visible child's header is pinned and pushed; headers for other children
        // keep the default offset.
        if (positionInList == 0) {

            int type = adapter.getHeaderPosition(adapterPosition);

            // Finds the first later child, by index, whose key differs from the pinned header's
            // key; children without a position or with the same key are skipped.
            for (offsetPushFactor = 1, viewsCount = parent.getChildCount(); offsetPushFactor < viewsCount; offsetPushFactor++) {

                itemPosition = parent.getChildAdapterPosition(parent.getChildAt(offsetPushFactor));
                if (itemPosition == RecyclerView.NO_POSITION || adapter.getHeaderPosition(itemPosition) == type) {
                    continue;
                }

                // Subtracts both header heights from the next section child's y; a child at y 80
                // with two 48px headers gives 80 - 96 = -16, and the negative value is returned so
                // the pinned header slides up by 16px.
                nextItemPosition = (int) parent.getChildAt(offsetPushFactor).getY() - (headerHeight + getHeaderViewHolder(parent, itemPosition).itemView.getHeight());
                if (nextItemPosition < 0) {
                    return nextItemPosition;
                } else {
                    break;
                }
            }
            // Clamps the offset to the top edge when no push applies: a first child at y -30 with
            // a 48px header gives -78, which becomes 0.
            offset = Math.max(0, offset);
        }
        return offset;
    }
}
