/*
 * Data-free row; kind 315 makes ItemFactory choose RetryDelegate.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items;

public class ViewKind315Item extends BaseItem{
    @Override
    public int getViewKind() {
        return 315;
    }
}
