/*
 * Data-free row; kind 320 makes ItemFactory choose ProgressDelegate.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items;

public class ViewKind320Item extends BaseItem {
    @Override
    public int getViewKind() {
        return 320;
    }
}
