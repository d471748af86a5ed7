/*
 * Top-level group emitted by CategoriesTransformer, holding the root's offers and first-level
 * groups in display order. Unlike ExpandableCategoryGroup, it does not check its list for
 * emptiness.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model;

import com.solvarel.common.Preconditions;

import java.util.List;

final class ChildViewsGroup implements ItemGroup {
    private final List<CategoryItem> childViews;

    ChildViewsGroup(final List<CategoryItem> childViews) {
        this.childViews = Preconditions.checkNotBlank(childViews, "childViews");
    }

    @Override
    public List<CategoryItem> getChildViews() {
        return childViews;
    }
}
