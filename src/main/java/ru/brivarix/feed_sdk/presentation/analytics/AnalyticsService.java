/*
 * Android service whose lifetime drives the injected event queue: creation injects it and starts
 * it, destruction stops it, and binding returns a binder with no methods.
 */
package ru.brivarix.feed_sdk.presentation.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.base.BufferedPeriodicTask;

public class AnalyticsService extends Service {

    private static final String TAG = AnalyticsService.class.getName();
    private final IBinder binder = new AnalyticsBinder();

    BufferedPeriodicTask<AnalyticsEvent2> presenter;

    class AnalyticsBinder extends Binder {

    }

    @Override
    public void onCreate() {
        // Injection runs first so presenter is set before it is started below; if the component
        // leaves it null, start is skipped.
        injectDependencies();
        super.onCreate();
        if (presenter != null) {
            presenter.start();
        }
    }

    private void injectDependencies() {
        OfferSDK.getInstance().getComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service if it is killed after starting; the
        // intent is ignored.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
