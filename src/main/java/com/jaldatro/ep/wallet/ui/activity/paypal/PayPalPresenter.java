package com.jaldatro.ep.wallet.ui.activity.paypal;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldatro.ep.wallet.base.BasePresenter;

/**
 * Drives the PayPal top-up: start the recharge, show the approval page, react to redirects, end
 * the recharge. onViewCreated comes first because it reads the intent extras.
 */
interface PayPalPresenter extends BasePresenter<PayPalView> {

    /**
     * Handle web page preview of PayPal.
     * @param activity activity to get parameters from.
     */
    void onViewCreated(@NonNull Activity activity);

    /**
     * Handle web redirection to success, error or cancel web page of PayPal.
     * @param url URL to determine what should we do in operation and which parameters to use
     */
    void onWebRedirect(@Nullable String url);

    /**
     * Handle on WebView page finished loading.
     * @param url redirection url
     */
    void onPageFinished(@Nullable String url);
}
