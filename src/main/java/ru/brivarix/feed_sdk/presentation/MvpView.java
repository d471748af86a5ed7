/*
 * Marker interface for views that presenters attach to; declares no methods.
 */
package ru.brivarix.feed_sdk.presentation;

public interface MvpView<T> {

}
