/*
 * Relays a dashboard Observable's results to an OnDashboardSubscription listener that it holds
 * only weakly, so a pending request does not keep that listener alive. Each emitted model, null
 * included, goes to onApiResponse. An error is logged and turned into an ErrorType by
 * DashboardConversionUtils for onApiError. If the listener has already been collected, results and
 * errors are dropped, and completion does nothing.
 */
package com.jaldatro.ep.partner.opco.dashboard.network;

import android.support.annotation.Nullable;

import com.jaldatro.ep.partner.opco.dashboard.data.model.DashboardModel;
import com.jaldatro.ep.partner.opco.dashboard.util.DashboardConversionUtils;

import java.lang.ref.WeakReference;

import rx.Subscriber;

import timber.log.Timber;

public class DashboardSubscriber extends Subscriber<DashboardModel> {

    private final WeakReference<OnDashboardSubscription> subscriptionReference;

    public DashboardSubscriber(OnDashboardSubscription subscription) {
        this.subscriptionReference = new WeakReference<>(subscription);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Timber.w(e, "Dashboard API call failed.");

        final OnDashboardSubscription mSubscription = subscriptionReference.get();

        if (mSubscription != null) {
            mSubscription.onApiError(DashboardConversionUtils.throwableToErrorType(e));
        }
    }

    @Override
    public void onNext(@Nullable DashboardModel model) {

        final OnDashboardSubscription mSubscription = subscriptionReference.get();

        if (mSubscription != null) {
            mSubscription.onApiResponse(model);
        }
    }
}
