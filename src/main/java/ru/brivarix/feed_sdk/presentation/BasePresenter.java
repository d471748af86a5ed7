/*
 * Presenter base holding the attached view and a log tag taken from the concrete subclass's name.
 */
package ru.brivarix.feed_sdk.presentation;

public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {
    protected V view;
    protected String tag;

    public BasePresenter() {
        this.tag = this.getClass().getSimpleName();
    }

    public void attachView(V mvpView) {
        this.view = mvpView;
    }
}
