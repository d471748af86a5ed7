/*
 * Lifecycle contract for presenters: attach a view, detach it, destroy.
 */
package ru.brivarix.feed_sdk.presentation;

public interface Presenter<V extends MvpView> {
    void attachView(V view);

    void detachView();

    void destroy();
}
