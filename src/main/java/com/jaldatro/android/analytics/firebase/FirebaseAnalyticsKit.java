/*
 * Implements AnalyticsKit on top of Firebase Analytics, turning each log call into one logEvent
 * with a Bundle of parameters and each setter into the matching Firebase call. The constructor
 * gets the Firebase instance once and turns collection on, and every later call uses that
 * instance. The putOptional helpers let the voice-call methods send only the values that are
 * present.
 */
package com.jaldatro.android.analytics.firebase;

import android.content.Context;
import android.os.Bundle;

import java.util.Locale;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldatro.android.analytics.core.AnalyticsKit;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.android.analytics.core.events.PurchaseEvent;
import com.jaldatro.android.analytics.core.events.ScreenEvent;
import com.jaldatro.android.analytics.core.events.SelectContentEvent;
import com.jaldatro.android.analytics.core.events.metrics.EventItem;
import com.jaldatro.android.analytics.core.events.metrics.EventParams;
import com.jaldatro.common.checks.Preconditions;

public final class FirebaseAnalyticsKit implements AnalyticsKit {

    private final FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsKit(Context context) {
        Preconditions.checkNotNull(context);

        // The application context lives as long as the process, so the kit holds no reference to
        // the shorter-lived context the caller passed in.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    /**
     * Bundle.putLong and putDouble take primitives, so a null boxed value would fail on unboxing;
     * each of the three helpers skips null instead, leaving the key out of the bundle.
     */
    private static void putOptionalLong(Bundle bundle, String key, Long value) {
        Preconditions.checkNotNull(bundle, "bundle");
        Preconditions.checkNotBlank(key, "key");

        if (value != null) {
            bundle.putLong(key, value);
        }
    }

    private static void putOptionalString(Bundle bundle, String key, String value) {
        Preconditions.checkNotNull(bundle, "bundle");
        Preconditions.checkNotBlank(key, "key");

        if (value != null) {
            bundle.putString(key, value);
        }
    }

    private static void putOptionalDouble(Bundle bundle, String key, Double value) {
        Preconditions.checkNotNull(bundle, "bundle");
        Preconditions.checkNotBlank(key, "key");

        if (value != null) {
            bundle.putDouble(key, value);
        }
    }

    @Override
    public void logContentSelection(ClickEvent event) {
        Bundle bundle = new Bundle();
        // Logged under the same SELECT_CONTENT event as logItemSelection, which fills CONTENT_TYPE
        // from getContentType; here the event's name fills it.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event.getId());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void logViewItem(ScreenEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event.getId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, event.getComponent());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event.getScreenName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    @Override
    public void logLogin() {
        // Login carries no parameters, so no bundle is built.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, null);
    }

    @Override
    public void logPurchase(PurchaseEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, event.getCurrency());
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, event.getValue());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
    }

    @Override
    public void logVoiceCall(EventParams params) {
        Bundle bundle = new Bundle();
        // Each EventParams getter is written under a fixed key, e.g. getEndTime under
        // call_setup_sec and getCount under call_p2p_punching_sec; a null result leaves its key
        // out, so the event holds only the values that were set.
        putOptionalLong(bundle, FirebaseAnalytics.Param.VALUE, params.getStartTime());
        putOptionalLong(bundle, "call_setup_sec", params.getEndTime());
        putOptionalLong(bundle, "call_waiting_answer_sec", params.getDuration());
        putOptionalLong(bundle, "call_p2p_punching_sec", params.getCount());
        putOptionalLong(bundle, "call_lost_media_sec", params.getOffset());
        putOptionalLong(bundle, "call_end_of_call", params.getLimit());
        putOptionalLong(bundle, "call_reconnects", params.getCode());
        putOptionalLong(bundle, "call_out_bit_rate", params.getIndex());
        putOptionalLong(bundle, "call_in_bit_rate", params.getSize());
        putOptionalLong(bundle, "call_in_jitter_ms", params.getMin());
        putOptionalLong(bundle, "call_out_rtt_ms", params.getMax());
        putOptionalLong(bundle, "call_p2p", params.getFirst());
        putOptionalLong(bundle, "call_network", params.getLast());
        putOptionalDouble(bundle, "call-in_packet_loss", params.getRatio());
        putOptionalDouble(bundle, "call-out_packet_loss", params.getScore());
        putOptionalString(bundle, "call_app_version", params.getLabel());
        firebaseAnalytics.logEvent("voice_call", bundle);
    }

    @Override
    public void logVoiceCallFeedback(EventItem eventItem) {
        Bundle bundle = new Bundle();
        // The call_* keys match those of logVoiceCall.
        putOptionalLong(bundle, FirebaseAnalytics.Param.VALUE, eventItem.getItemId());
        putOptionalLong(bundle, "call_end_of_call", eventItem.getCategoryId());
        putOptionalLong(bundle, "call_reconnects", eventItem.getVariantId());
        putOptionalLong(bundle, "call_out_bit_rate", eventItem.getSellerId());
        putOptionalLong(bundle, "call_in_bit_rate", eventItem.getPrice());
        putOptionalLong(bundle, "call_out_rtt_ms", eventItem.getTax());
        putOptionalLong(bundle, "call_p2p", eventItem.getShipping());
        putOptionalString(bundle, "call_app_version", eventItem.getLabel());
        putOptionalDouble(bundle, "call-in_packet_loss", eventItem.getWeight());
        putOptionalDouble(bundle, "call-out_packet_loss", eventItem.getVolume());
        // Unlike the other fields, call_rating is written without a null check.
        bundle.putInt("call_rating", eventItem.getQuantity());
        firebaseAnalytics.logEvent("voice_call_feedback", bundle);
    }

    @Override
    public void logItemSelection(SelectContentEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event.getId());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event.getContentType());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void logCmsEvent(CmsEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("name", event.getName());
        bundle.putString("channel_id", event.getChannelId());
        bundle.putString("id", event.getId());
        // Lower-casing with Locale.ROOT gives the same text on every device, whereas the default
        // locale can map letters differently, as Turkish does with I; getType() and
        // getContentType() must be non-null because toString() is called on them.
        bundle.putString("type", event.getType().toString().toLowerCase(Locale.ROOT));
        bundle.putString("subtype", event.getSubType());
        bundle.putString("source", event.getSource());
        bundle.putString("content_type", event.getContentType().toString().toLowerCase(Locale.ROOT));
        bundle.putString("share_method", event.getShareMethod());
        firebaseAnalytics.logEvent("cms_event", bundle);
    }

    @Override
    public void setUserProperty(String key, String value) {
        firebaseAnalytics.setUserProperty(key, value);
    }

    @Override
    public void setMinimumSessionDuration(long duration) {
        // Passed through unchanged; Firebase reads it as milliseconds, so the Builder default of
        // 20 seconds arrives as 20,000.
        firebaseAnalytics.setMinimumSessionDuration(duration);
    }

    @Override
    public void setSessionTimeoutDuration(long duration) {
        // Also passed through unchanged and read by Firebase as milliseconds.
        firebaseAnalytics.setSessionTimeoutDuration(duration);
    }
}
