package com.jaldatro.ep.partner.opco.dashboard.ui.overview;

import com.jaldatro.ep.wallet.network.model.ErrorType;

/**
 * Listener for components that handle errors reported by the dashboard.
 */
public interface OnDashboardErrorListener {

    /**
     * Receives the dashboard's error type. The overview fragment's host activity must implement
     * this.
     */
    void onError(ErrorType errorType);
}
