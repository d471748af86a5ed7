/*
 * A started, unbound Service that takes analytics events from start intents, either one event or a
 * batch. It can also take extra GA custom dimensions. Each event is stamped with the account and
 * the AppsFlyer id, then sent to every tracker its flags select. Each tracker call is posted as
 * its own task to a background HandlerThread. Every start command restarts a 20-second timer, and
 * when the timer fires without another command, the service stops itself.
 */
package ru.brivarix.sdk.analytics.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.brivarix.sdk.analytics.handler.EventHandler;
import ru.brivarix.sdk.analytics.handler.appsflyer.AppsFlyerHandler;
import ru.brivarix.sdk.analytics.handler.ga.GaTracker;
import ru.brivarix.sdk.analytics.handler.gtm.GtmTracker;
import ru.brivarix.sdk.analytics.model.AnalyticsEvent;
import ru.brivarix.sdk.analytics.settings.AnalyticsSettings;

public class CoreAnalyticsService extends Service {

    private final String tag = CoreAnalyticsService.class.getSimpleName();
    private volatile Looper looper;
    private volatile Handler handler;
    /**
     * Built with the no-argument Handler constructor while the service is being constructed, so it
     * uses that thread's looper, not the background one.
     */
    private final ServiceHandler serviceHandler = new ServiceHandler(this);
    private GtmTracker gtmTracker;
    private AppsFlyerHandler appsFlyerTracker;
    private GaTracker gaTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread thread = new HandlerThread(tag);
        thread.start();

        this.looper = thread.getLooper();
        this.handler = new Handler(looper);

        // All three trackers are created on each service creation. The GTM container load begins
        // here.
        this.gtmTracker = new GtmTracker(this);
        this.appsFlyerTracker = new AppsFlyerHandler(this);
        this.gaTracker = new GaTracker(this);
        // AppsFlyer is turned off whenever the debug setting is on.
        boolean appsFlyerEnabled = !AnalyticsSettings.getInstance().isDebug();
        appsFlyerTracker.setEnabled(appsFlyerEnabled);

        Log.i(tag, "CoreAnalyticsService created");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getExtras() != null) {
                // The extra must hold a serializable HashMap<String, Integer>. When it is missing,
                // this is null and the merge is skipped.
                HashMap<String, Integer> customDimensions = (HashMap<String, Integer>)intent.getExtras().getSerializable("ga_custom_dimensions");

                if(gaTracker != null && customDimensions != null) {
                    gaTracker.addCustomDimensions(customDimensions);
                }

                // A single event takes priority. The batch extra is read only when the
                // single-event extra is absent.
                if (intent.hasExtra("ru.brivarix.sdk.analytics.model.analytics_event")) {
                    AnalyticsEvent event = intent.getParcelableExtra("ru.brivarix.sdk.analytics.model.analytics_event");
                    dispatchEvent(event);
                } else if (intent.hasExtra("ru.brivarix.sdk.analytics.model.analytics_event_batch")) {
                    ArrayList<AnalyticsEvent> events = intent.getParcelableArrayListExtra("ru.brivarix.sdk.analytics.model.analytics_event_batch");
                    if (events != null) {
                        for (AnalyticsEvent event : events) {
                            dispatchEvent(event);
                        }
                    }
                }
            }
        }

        // Drops the pending stop message so that the 20-second idle window counts from this latest
        // command.
        serviceHandler.removeCallbacksAndMessages(null);
        serviceHandler.sendEmptyMessageDelayed(0, 20000); // 20 sec

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        serviceHandler.removeCallbacksAndMessages(null);
        // Quitting the looper discards any tracker tasks that have not run yet.
        looper.quit();
    }

    /**
     * Flag bits are 1 for GTM, 2 for GA and 4 for AppsFlyer. Example: flags 3 selects GTM, then
     * GA. Flags 0 gives an empty list, which is logged if logging is on.
     */
    private List<EventHandler> selectTrackers(AnalyticsEvent event) {
        List<EventHandler> trackers = new ArrayList<>();
        if (event.usesGtm()) {
            trackers.add(gtmTracker);
        }
        if (event.usesGa()) {
            trackers.add(gaTracker);
        }
        if (event.usesAppsFlyer()) {
            trackers.add(appsFlyerTracker);
        }
        if (trackers.isEmpty() && AnalyticsSettings.getInstance().isLogging()) {
            Log.e(tag, "Trackers list is empty. You tried to use unsupported tracker or did not choose any tracker.");
        }
        return trackers;
    }

    private void dispatchEvent(AnalyticsEvent event) {
        if (event == null) {
            if (AnalyticsSettings.getInstance().isLogging()) {
                Log.w(tag, "Can't process nullable event!");
            }
            return;
        }
        // These writes change the event's own Bundle, and every tracker task receives the same
        // event. GA maps account to dimension 1 and appsflyer_ID to dimension 52.
        event.getParams().putString("account", AnalyticsSettings.getInstance().getAccount());

        // add appsFlyerID to event params
        event.getParams().putString("appsflyer_ID", appsFlyerTracker.getAppsFlyerId());
        List<EventHandler> handlers = selectTrackers(event);
        if (handlers != null) {
            for (EventHandler tracker : handlers) {
                TrackerTask task = new TrackerTask(tracker, event);
                // Each tracker gets a separate task on the background thread, run in selection
                // order.
                handler.post(task);
            }
        }
    }

    private static class TrackerTask implements Runnable {
        private final EventHandler tracker;
        private final AnalyticsEvent event;

        TrackerTask(EventHandler tracker, AnalyticsEvent event) {
            this.tracker = tracker;
            this.event = event;
        }

        @Override
        public void run() {
            tracker.handle(event);
        }
    }

    private static class ServiceHandler extends Handler {
        private final WeakReference<Service> serviceRef;

        private ServiceHandler(Service service) {
            serviceRef = new WeakReference<Service>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the service be collected even while a stop message is still
            // queued. In that case, nothing happens.
            Service serviceInstance = serviceRef.get();
            if (serviceInstance != null) {
                serviceInstance.stopSelf();
            }
        }
    }
}
