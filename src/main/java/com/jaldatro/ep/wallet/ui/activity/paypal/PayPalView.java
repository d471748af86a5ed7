package com.jaldatro.ep.wallet.ui.activity.paypal;

import android.support.annotation.NonNull;

import com.jaldatro.ep.wallet.base.BaseView;
import com.jaldatro.ep.wallet.network.model.TopUpResponse;

/**
 * Each goBack method ends the screen, so one of them ends the flow; nothing else should run after
 * it.
 */
interface PayPalView extends BaseView {

    /**
     * Finish successfully and pass back results.
     * @param topUpResponse response from server.
     */
    void goBackWithOk(@NonNull TopUpResponse topUpResponse);

    /**
     * Cancel PayPal operation and finish.
     */
    void goBackWithCancel();

    /**
     * Finish unsuccessfully due to error and pass back error info.
     * @param errorDescription error description to be passed back.
     */
    void goBackWithError(@NonNull String errorDescription);

    /**
     * Load url sent in web view.
     * @param approvalUrl url to load.
     */
    void loadUrlInWebView(@NonNull String approvalUrl);

    /**
     * Set web view visible or gone.
     * @param show should show Web view or not.
     */
    void showWebView(boolean show);

    /**
     * Stop loading URL in the Web view.
     */
    void stopLoadingWebView();

    /**
     * Dismiss progress dialog.
     */
    void dismissDialog();

}
