/*
 * Callback contract for a dashboard request: a possibly null model on success, or an ErrorType on
 * failure.
 */
package com.jaldatro.ep.partner.opco.dashboard.network;

import android.support.annotation.Nullable;

import com.jaldatro.ep.partner.opco.dashboard.data.model.DashboardModel;
import com.jaldatro.ep.wallet.network.model.ErrorType;

public interface OnDashboardSubscription {

    void onApiResponse(@Nullable DashboardModel dashboardModels);
    void onApiError(ErrorType errorType);
}
