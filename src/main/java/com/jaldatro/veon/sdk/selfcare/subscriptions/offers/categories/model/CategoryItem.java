/*
 * Marker type for anything placed in a group's child list, covering both offer items and category
 * groups.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model;

public interface CategoryItem {
}
