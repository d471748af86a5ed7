/*
 * First-level category node holding a title, its child items and a multi-level flag. It serves
 * both as an item inside the top-level list and as a group that owns children. The expanded flag
 * is its only mutable state: it starts false and changes only through setExpanded.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model;

import com.solvarel.common.Preconditions;

import java.util.List;

public final class ExpandableCategoryGroup implements CategoryItem, ItemGroup {
    private final String title;
    private final List<CategoryItem> childViewModels;
    private final boolean multiLevel;
    private boolean expanded;

    ExpandableCategoryGroup(final String title, final List<CategoryItem> childViewModels, final boolean multiLevel) {
        this.title = (String) Preconditions.checkNotBlank((Object) title, "title");
        this.childViewModels = Preconditions.checkNotBlank(childViewModels, "childViewModels");
        // A first-level category with no offers and no subcategories reaches here with an empty
        // list and is not accepted.
        Preconditions.checkArgument(!childViewModels.isEmpty(),
                "each group should contain at least one item.");
        this.multiLevel = multiLevel;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<CategoryItem> getChildViews() {
        return childViewModels;
    }

    public boolean isMultiLevel() {
        return multiLevel;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
