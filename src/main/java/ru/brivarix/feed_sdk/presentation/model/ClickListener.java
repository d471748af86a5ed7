/*
 * Callback that receives the clicked AdapterItem and its position.
 */
package ru.brivarix.feed_sdk.presentation.model;

public interface ClickListener<T> {
    public void onClick(AdapterItem<T> adapterItem, int pos);
}
