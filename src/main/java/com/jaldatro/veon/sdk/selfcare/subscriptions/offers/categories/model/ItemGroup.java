/*
 * Any node that owns an ordered list of child items, from the top-level group down to second-level
 * categories.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model;

import java.util.List;

public interface ItemGroup {
    List<CategoryItem> getChildViews();
}
