package com.jaldatro.ep.wallet.base;

import android.support.annotation.StringRes;

import com.jaldatro.ep.wallet.mvp.Model;
import com.jaldatro.ep.wallet.mvp.MvpView;
import com.jaldatro.ep.wallet.mvp.Presenter;

/**
 * Base Presenter. Layer {Presenter} in MVP.
 * Handles generic type of View and app model.
 * Should be extended from it.
 */
public interface BasePresenter<V extends MvpView> extends Presenter<V> {

    Model getModel();

    /**
     * String resources are resolved through the presenter, so presenters need no Context of their
     * own.
     */
    String getString(@StringRes int stringId);
}
