package com.jaldatro.ep.wallet.base;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.jaldatro.ep.wallet.mvp.MvpView;

/**
 * Base View. Layer {View} in MVP.
 * Should be extended from it.
 */
public interface BaseView extends MvpView {

    /**
     * Sets Activity title with string provided
     */
    void setTitle(@NonNull String value);

    /**
     * Sets Activity title from resource
     */
    void setTitle(@NonNull @StringRes Integer resId);
}
