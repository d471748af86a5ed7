/*
 * Shows the offer catalog as one flat RecyclerView list built from a tree of category groups.
 * setCategories stores the tree, and rebuildVisibleItems flattens it into visibleItems, which is
 * the only list the RecyclerView callbacks read. Each row type is handled by an AdapterDelegate
 * keyed by an OfferCatalogAdapterType ordinal. getItemViewType asks each delegate whether it
 * accepts a row, and onCreateViewHolder and onBindViewHolder then look the delegate up by that
 * type. Clicking a group title flips the expanded flag on the group model and rebuilds the whole
 * flat list.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.solvarel.common.Nullables;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.CategoryItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.ExpandableCategoryGroup;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.OfferItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.SimpleCategoryGroup;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OffersCatalogAdapter extends RecyclerView.Adapter<BindingViewHolder<Object>> {

    /**
     * Holds the rows currently on screen, in display order; getItemCount and every position
     * argument refer to this list.
     */
    private final List<Object> visibleItems = new ArrayList<>();
    /**
     * Map from view type (enum ordinal) to the delegate that creates and binds that row type.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, AdapterDelegate> delegates = new HashMap<>();

    /**
     * Holds the caller's list by reference so refreshVisibleItems can re-flatten it after a group
     * is toggled; expansion state lives in the group objects themselves.
     */
    private List<CategoryItem> categories;

    /**
     * Registers all three row types; any view type not put here makes delegates.get return null.
     */
    public OffersCatalogAdapter() {
        delegates.put(OfferCatalogAdapterType.OFFER.ordinal(), new OfferCatalogItemDelegate());
        delegates.put(OfferCatalogAdapterType.GROUP.ordinal(), new OfferCatalogGroupDelegate());
        delegates.put(OfferCatalogAdapterType.HEADER.ordinal(), new OfferCatalogHeaderDelegate());
    }

    public void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
        // The tree is flattened immediately, and the flattening method calls notifyDataSetChanged.
        rebuildVisibleItems(this.categories);
    }

    // Flattens the categories into rows; children are shown only for expanded groups.
    private void rebuildVisibleItems(List<CategoryItem> items) {
        // Clearing first means each rebuild starts from scratch rather than patching rows. For
        // example, [G1 expanded → (S1 → o1, o2), O3], G2 collapsed, O4 gives the rows G1, S1, o1,
        // o2, O3, G2, O4.
        visibleItems.clear();
        for (Object o : items) {
            if (o instanceof ExpandableCategoryGroup) {
                ExpandableCategoryGroup groupView = (ExpandableCategoryGroup) o;
                visibleItems.add(groupView);
                if (groupView.isExpanded()) {
                    for (CategoryItem itemView : groupView.getChildViews()) {
                        if (itemView instanceof SimpleCategoryGroup) {
                            SimpleCategoryGroup simpleGroup = (SimpleCategoryGroup) itemView;
                            visibleItems.add(simpleGroup);
                            // The simple group's children are added as they are, with no type
                            // filter. A child that no delegate accepts makes getItemViewType
                            // throw.
                            visibleItems.addAll(simpleGroup.getChildViews());
                        } else if (itemView instanceof OfferItem) {
                            visibleItems.add(itemView);
                        }
                    }
                }
            } else if (o instanceof OfferItem) {
                visibleItems.add(o);
            }
        }
        // Every rebuild redraws all rows, because no per-item change is computed.
        notifyDataSetChanged();
    }

    private void refreshVisibleItems() {
        rebuildVisibleItems(this.categories);
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so it is always one of the registered ordinals.
        return Nullables.cast(delegates.get(viewType).onCreateViewHolder(parent));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BindingViewHolder<Object> holder, int position) {
        // The holder's own view type selects the delegate that created it, so binding and creation
        // stay paired.
        delegates.get(holder.getItemViewType()).onBindViewHolder(visibleItems, position, holder);
    }

    @Override
    public int getItemViewType(int position) {
        // HashMap iteration order is unspecified, so the first delegate that accepts the row wins.
        // The result is predictable only while at most one delegate accepts any given row.
        for (AdapterDelegate delegate : delegates.values()) {
            if (delegate.isForViewType(visibleItems, position)) {
                return delegate.getViewType();
            }
        }
        // Reached when a row is of a type none of the three delegates accepts.
        throw new IllegalArgumentException("No adapter delegate found");
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    /**
     * This is a non-static inner class so that the view holder it creates can reach the enclosing
     * adapter.
     */
    final class OfferCatalogGroupDelegate implements AdapterDelegate<Object> {

        @Override
        public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater =
                    LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.selfcare_subscriptions_offer_categories_group_item,
                    parent, false);
            return new OfferCatalogGroupViewHolder(view);
        }

        @Override
        public int getViewType() {
            return OfferCatalogAdapterType.GROUP.ordinal();
        }

        @Override
        public void onBindViewHolder(List<Object> data, int adapterPosition,
                BindingViewHolder<Object> holder) {
            holder.bind(data.get(adapterPosition));
        }

        @Override
        public boolean isForViewType(List<Object> data, int position) {
            // Top-level expandable groups get the group layout, and nested SimpleCategoryGroup
            // rows go to the header delegate.
            return data.get(position) instanceof ExpandableCategoryGroup;
        }
    }

    /**
     * This holder is inner rather than static so that its click handler can call
     * refreshVisibleItems on the adapter that owns it.
     */
    final class OfferCatalogGroupViewHolder extends BindingViewHolder<Object> {

        /**
         * This field is filled by the ViewBinding class for this holder, which throws if the id is
         * missing from the layout.
         */
        @BindView(R.id.selfcare_subscriptions_offer_catalog_group_item_header)
        TextView mGroupTitle;

        OfferCatalogGroupViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final Object model) {
            final ExpandableCategoryGroup group = (ExpandableCategoryGroup) model;
            mGroupTitle.setText(group.getTitle());
            // The icon is set from the model on every bind, so a recycled holder does not keep the
            // previous group's state.
            updateExpandIcon(group.isExpanded());
            // A click subscription is made on every bind. The lambda captures this bind's group,
            // so a click toggles that model.
            com.jakewharton.rxbinding.view.RxView.clicks(mGroupTitle).subscribe(ignored -> {
                    // The flag is toggled on the shared model, so the new state is kept in the
                    // categories tree and survives the rebuild.
                    group.setExpanded(!group.isExpanded());
                    refreshVisibleItems();
            });
        }

        private void updateExpandIcon(boolean isExpanded) {
            // Only the end drawable is set. The zeros clear the other three positions.
            mGroupTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    isExpanded ? R.drawable.ic_group_minus : R.drawable.ic_group_plus, 0);
        }
    }
}
