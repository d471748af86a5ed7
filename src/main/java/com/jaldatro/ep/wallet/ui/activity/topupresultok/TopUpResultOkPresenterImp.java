/*
 * Reads the top-up response from the activity's launching intent and has the view render it. If
 * the extra is missing or null, it logs an error and shows the same message on the view instead.
 * The done button just asks the view to go back and finish.
 */
package com.jaldatro.ep.wallet.ui.activity.topupresultok;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.jaldatro.ep.wallet.base.BasePresenterImp;
import com.jaldatro.ep.wallet.network.model.TopUpResponse;

import timber.log.Timber;

class TopUpResultOkPresenterImp extends BasePresenterImp<TopUpResultOkView> implements TopUpResultOkPresenter {

    TopUpResultOkPresenterImp(TopUpResultOkView view){
        super(view);
    }

    @Override
    public void onViewCreated(@NonNull Activity activity) {
        TopUpResponse topUpResponse;

        Intent intent = activity.getIntent();
        // The extra must hold a serialized TopUpResponse under this key; any other serializable
        // type stored there makes the cast throw ClassCastException.
        topUpResponse = (TopUpResponse)intent.getSerializableExtra("com.jaldatro.ep.wallet.topupresponse");
        if(topUpResponse != null) {
            getView().renderModel(topUpResponse);
        } else {
            String error = "TopUpResultOkPresenterImp.onViewCreated: input parameters are incorrect!";
            Timber.tag("TopUpResultOkPresenter").e(error);
            getView().showError(error);
        }
    }

    @Override
    public void onDoneButtonClick() {
        getView().goBackAndFinish();
    }
}
