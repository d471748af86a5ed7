package com.jaldatro.ep.wallet.mvp;

/**
 * Generic Presenter interface in a model view presenter (MVP) pattern.
 */
@SuppressWarnings("unused")
public interface Presenter<V extends MvpView> {
    /**
     * Pair attachView with detachView; getView is only meaningful while isViewAttached holds.
     */
    void attachView(V mvpView);

    void detachView();

    V getView();

    boolean isViewAttached();

    void assertViewIsAttached();
}
