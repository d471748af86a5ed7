/*
 * Callback that receives the adapter position of a long-clicked item.
 */
package com.solrevik.button.stories.common.widget;

public interface ItemLongClickListener {
    public void onLongItemClick(int position);
}
