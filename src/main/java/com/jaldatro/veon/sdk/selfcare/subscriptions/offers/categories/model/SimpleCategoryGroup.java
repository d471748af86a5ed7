/*
 * Titled second-level category built by CategoriesTransformer, holding one LeafOfferItem per offer
 * of that category. Unlike ExpandableCategoryGroup, it has no expanded state or multi-level flag
 * and does not check its child list for emptiness.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model;

import com.solvarel.common.Preconditions;

import java.util.List;

public final class SimpleCategoryGroup implements CategoryItem, ItemGroup {
    private final String title;
    private final List<CategoryItem> childViews;

    SimpleCategoryGroup(final String title, final List<CategoryItem> childViews) {
        this.title = (String) Preconditions.checkNotBlank((Object) title, "title");
        this.childViews = Preconditions.checkNotBlank(childViews, "childView");
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<CategoryItem> getChildViews() {
        return childViews;
    }
}
