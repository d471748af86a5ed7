/*
 * Sends analytics calls to the AppsFlyer SDK singleton. The constructor keeps the application
 * context and starts tracking with the given key. Every tracking method then calls trackEvent with
 * that context, an event name and an optional value map. Event names are taken from the event's
 * own fields, falling back to a fixed default. Voice-call data is flattened into maps through the
 * put helpers, which drop null values.
 */
package com.jaldatro.android.analytics.appsflyer;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.jaldatro.android.analytics.core.AnalyticsKit;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.android.analytics.core.events.PurchaseEvent;
import com.jaldatro.android.analytics.core.events.ScreenEvent;
import com.jaldatro.android.analytics.core.events.SelectContentEvent;
import com.jaldatro.android.analytics.core.events.metrics.EventItem;
import com.jaldatro.android.analytics.core.events.metrics.EventParams;
import com.jaldatro.common.checks.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer implementation of {@link AnalyticsKit}.
 *
 */
public final class AppsFlyerAnalytics implements AnalyticsKit {

    /**
     * Application context rather than the caller's context, so no Activity is retained. It is
     * passed to every trackEvent call.
     */
    private final Context appContext;

    public AppsFlyerAnalytics(Context context, String key) {
        Preconditions.checkNotNull(context, "context");
        this.appContext = context.getApplicationContext();
        Preconditions.checkNotNull(key, "key");

        // The cast needs the application context to be an Application; otherwise a
        // ClassCastException is thrown before tracking starts.
        AppsFlyerLib.getInstance()
                .startTracking((Application) appContext, key);
    }

    /**
     * Adds the value only when it is non-null, so unset metrics are left out of the event map
     * instead of being sent as null. The map and key are checked before anything is added.
     */
    private static void putLong(Map<String, Object> map, String key, Long value) {
        Preconditions.checkNotNull(map, "map");
        Preconditions.checkNotBlank(key, "key");
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Same contract as putLong, for String values.
     */
    private static void putString(Map<String, Object> map, String key, String value) {
        Preconditions.checkNotNull(map, "map");
        Preconditions.checkNotBlank(key, "key");
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Same contract as putLong, for Double values.
     */
    private static void putDouble(Map<String, Object> map, String key, Double value) {
        Preconditions.checkNotNull(map, "map");
        Preconditions.checkNotBlank(key, "key");
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public void logContentSelection(ClickEvent clickEvent) {
        String eventName;
        // Name fallback order is the click's name, then its id, then "select_content". For
        // example, an empty name with id "btn_buy" sends "btn_buy".
        if (!clickEvent.getName().isEmpty()) {
            eventName = clickEvent.getName();
        } else if (!clickEvent.getId().isEmpty()) {
            eventName = clickEvent.getId();
        } else {
            eventName = "select_content";
        }
        AppsFlyerLib.getInstance()
                .trackEvent(appContext, eventName, null);
    }

    @Override
    public void logViewItem(ScreenEvent screenEvent) {
        String eventName;
        // Same fallback as clicks: the screen name, then the id, then "view_item".
        if (!screenEvent.getScreenName().isEmpty()) {
            eventName = screenEvent.getScreenName();
        } else if (!screenEvent.getId().isEmpty()) {
            eventName = screenEvent.getId();
        } else {
            eventName = "view_item";
        }
        AppsFlyerLib.getInstance()
                .trackEvent(appContext, eventName, null);
    }

    @Override
    public void logLogin() {
        // Sent under the fixed name "af_login" with no parameters.
        AppsFlyerLib.getInstance()
                .trackEvent(appContext, "af_login", null);
    }

    @Override
    public void logPurchase(PurchaseEvent event) {
        Map<String, Object> map = new HashMap<>();
        // Currency and revenue are put directly, not through the helpers, so a null value is kept
        // in the map as a null entry.
        map.put("af_purchase_currency", event.getCurrency());
        map.put("af_revenue", event.getValue());
        AppsFlyerLib.getInstance()
                .trackEvent(appContext, "af_purchase", map);
    }

    @Override
    public void logVoiceCall(EventParams params) {
        HashMap<String, Object> voiceCall = new HashMap<>();
        // Each EventParams getter fills one metric key. Null getters are dropped by the helpers,
        // so the map holds only the metrics that were set, and it can be empty.
        putLong(voiceCall, "value", params.getStartTime());
        putLong(voiceCall, "call_setup_sec", params.getEndTime());
        putLong(voiceCall, "call_waiting_answer_sec", params.getDuration());
        putLong(voiceCall, "call_p2p_punching_sec", params.getCount());
        putLong(voiceCall, "call_lost_media_sec", params.getOffset());
        putLong(voiceCall, "call_end_of_call", params.getLimit());
        putLong(voiceCall, "call_reconnects", params.getCode());
        putLong(voiceCall, "call_out_bit_rate", params.getIndex());
        putLong(voiceCall, "call_in_bit_rate", params.getSize());
        putLong(voiceCall, "call_in_jitter_ms", params.getMin());
        putLong(voiceCall, "call_out_rtt_ms", params.getMax());
        putLong(voiceCall, "call_p2p", params.getFirst());
        putLong(voiceCall, "call_network", params.getLast());
        // The two packet-loss metrics go in as doubles and the app version as a string. The other
        // keys are longs.
        putDouble(voiceCall, "call-in_packet_loss", params.getRatio());
        putDouble(voiceCall, "call-out_packet_loss", params.getScore());
        putString(voiceCall, "call_app_version", params.getLabel());
        AppsFlyerLib.getInstance()
                .trackEvent(appContext, "voice_call", voiceCall);
    }

    @Override
    public void logVoiceCallFeedback(EventItem eventItem) {
        Map<String, Object> map = new HashMap<>();
        // Uses the same keys as logVoiceCall where they overlap, filled from EventItem fields.
        // Null values are skipped.
        putLong(map, "value", eventItem.getItemId());
        putLong(map, "call_end_of_call", eventItem.getCategoryId());
        putLong(map, "call_reconnects", eventItem.getVariantId());
        putLong(map, "call_out_bit_rate", eventItem.getSellerId());
        putLong(map, "call_in_bit_rate", eventItem.getPrice());
        putLong(map, "call_out_rtt_ms", eventItem.getTax());
        putLong(map, "call_p2p", eventItem.getShipping());
        putString(map, "call_app_version", eventItem.getLabel());
        putDouble(map, "call-in_packet_loss", eventItem.getWeight());
        putDouble(map, "call-out_packet_loss", eventItem.getVolume());
        // Put directly rather than through a helper, so the "call_rating" key is present in every
        // feedback event, whatever the quantity value is.
        map.put("call_rating", eventItem.getQuantity());
        AppsFlyerLib.getInstance()
                .trackEvent(appContext, "voice_call_feedback", map);
    }

    @Override
    public void setUserProperty(String name, String property) {
    }

    @Override
    public void setMinimumSessionDuration(long milliseconds) {
    }

    @Override
    public void setSessionTimeoutDuration(long milliseconds) {
    }

    @Override
    public void logItemSelection(SelectContentEvent selectContentEvent) {
        String eventName;
        // Fallback order is the content type, then the id, then "select_content", the same default
        // name that logContentSelection uses.
        if (!selectContentEvent.getContentType().isEmpty()) {
            eventName = selectContentEvent.getContentType();
        } else if (!selectContentEvent.getId().isEmpty()) {
            eventName = selectContentEvent.getId();
        } else {
            eventName = "select_content";
        }
        AppsFlyerLib.getInstance()
                .trackEvent(appContext, eventName, null);
    }

    @Override
    public void logCmsEvent(CmsEvent event) {
        // Default name, kept only when the event's name is empty.
        String eventName = "cms_event";
        if (!event.getName().isEmpty()) {
            eventName = event.getName();
        }
        AppsFlyerLib.getInstance()
                .trackEvent(appContext, eventName, null);
    }
}
