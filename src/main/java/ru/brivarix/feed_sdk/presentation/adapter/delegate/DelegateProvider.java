/*
 * Maps a view kind to the AdapterDelegate that renders it.
 */
package ru.brivarix.feed_sdk.presentation.adapter.delegate;

public interface DelegateProvider<T> {
    <T extends AdapterDelegate> T getDelegate(int viewKind);
}
