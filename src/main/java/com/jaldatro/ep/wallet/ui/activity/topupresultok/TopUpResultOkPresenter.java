/*
 * Presenter contract for the top-up success screen: render when the view is created, and finish
 * when done is tapped.
 */
package com.jaldatro.ep.wallet.ui.activity.topupresultok;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.jaldatro.ep.wallet.base.BasePresenter;

interface TopUpResultOkPresenter extends BasePresenter<TopUpResultOkView>{

    void onViewCreated(@NonNull Activity activity);

    void onDoneButtonClick();
}
