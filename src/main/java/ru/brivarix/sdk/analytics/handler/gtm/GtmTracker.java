/*
 * Pushes events into the Google Tag Manager data layer. The constructor starts an async container
 * load with a two-second wait, picking the test or normal container id by the isEnabled setting.
 * dataLayer is assigned only in the load callback, and only if the status succeeds after refresh.
 * Until then, handle drops every event. Each accepted event is pushed twice: first with its string
 * values, then with the same keys set to null.
 */
package ru.brivarix.sdk.analytics.handler.gtm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.brivarix.sdk.analytics.AnalyticsIds;
import ru.brivarix.sdk.analytics.handler.EventHandler;
import ru.brivarix.sdk.analytics.model.AnalyticsEvent;
import ru.brivarix.sdk.analytics.settings.AnalyticsSettings;

public class GtmTracker implements EventHandler {

    private final static String tag = GtmTracker.class.getSimpleName();

    private DataLayer dataLayer;

    public GtmTracker(final Context context) {
        // A null context skips the load, so dataLayer stays null and this tracker ignores every
        // event.
        if (context != null) {
            TagManager tagManager = TagManager.getInstance(context);
            tagManager.setVerboseLoggingEnabled(AnalyticsSettings.getInstance().isLogging());
            PendingResult<ContainerHolder> pendingResult = AnalyticsSettings.getInstance().isEnabled() ? tagManager
                    .loadContainerPreferNonDefault(context.getString(AnalyticsIds.StringIds.gtm_container_id_test), AnalyticsIds.LegacyIds.gtm_android_legacy_test)
                    : tagManager.loadContainerPreferNonDefault(context.getString(AnalyticsIds.StringIds.gtm_container_id), AnalyticsIds.LegacyIds.gtm_android_legacy);

            pendingResult.setResultCallback(new ResultCallback<ContainerHolder>() {

                        @Override
                        public void onResult(ContainerHolder containerHolder) {
                            GtmHolder.setContainerHolder(containerHolder);
                            // When loading failed but logging is off, control still takes the else
                            // branch. The success check below then keeps dataLayer null.
                            if (!containerHolder.getStatus().isSuccess() && AnalyticsSettings.getInstance().isLogging()) {
                                Log.e(tag, context.getString(AnalyticsIds.StringIds.failure_gtm_container));
                            } else {
                                containerHolder.refresh();
                                if (AnalyticsSettings.getInstance().isLogging()) {
                                    Log.d(tag, context.getString(AnalyticsIds.StringIds.success_gtm_container_refresh));
                                }
                                // Only a successful status sets the test flag in GtmHolder and
                                // makes events start flowing.
                                if (containerHolder.getStatus().isSuccess()) {
                                    GtmHolder.setTestMode(true);
                                    TagManager tagManager = TagManager.getInstance(context);
                                    dataLayer = tagManager.getDataLayer();
                                }
                            }
                        }
                    }

                    , 2000, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void handle(AnalyticsEvent event) {
        // Events that arrive before the container callback succeeds are silently dropped.
        if (dataLayer != null) {
            Bundle eventParams = event.getParams();

            String eventValue = eventParams.getString("event");
            eventParams.putString("event", eventValue);

            // Without a non-empty "event" string, nothing is pushed.
            if (TextUtils.isEmpty(eventValue)) {
                if (AnalyticsSettings.getInstance().isLogging()) {
                    Log.e(tag, "Error. Required param \"event\" not found!");
                }
            } else {
                // Only String params reach the data layer, so a products list or a product_action
                // Bundle is left out.
                Map<String, Object> eventMap = BundleConverter.toMap(eventParams);
                dataLayer.push(eventMap);
                pushBundle(eventParams);
            }
        }
    }

    private void pushBundle(Bundle bundle) {
        // Example: a bundle {event:"buy", label:"x"} is first pushed as those values and then
        // pushed again as {event:null, label:null}.
        Map<String, Object> undefinedValuesMap = BundleConverter.toMapWithNulls(bundle);
        dataLayer.push(undefinedValuesMap);
    }

    private static class BundleConverter {
        static Map<String, Object> toMap(Bundle bundle) {
            Object[] keyValueArray = toKeyValueArray(bundle);
            return DataLayer.mapOf(keyValueArray);
        }

        static Map<String, Object> toMapWithNulls(Bundle bundle) {
            Object[] keyValueArray = toKeyValueArray(bundle);

            // Odd indices hold values, because toKeyValueArray stores key, value, key, value.
            // Nulling them keeps every key.
            for (int i = 1; i < keyValueArray.length; ++i) {
                if (i % 2 != 0) {
                    keyValueArray[i] = null;
                }
            }

            return DataLayer.mapOf(keyValueArray);
        }

        /**
         * Builds a flat array of alternating keys and values in keySet order and skips each entry
         * whose value is not a String. Example: {event:"buy", qty:3} gives ["event","buy"].
         */
        private static Object[] toKeyValueArray(Bundle bundle) {
            List<Object> keyValueList = new ArrayList<>();
            Iterator<String> keyIterator = bundle.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                Object value = bundle.get(key);

                if (value instanceof String) {
                    String stringValue = (String) value;
                    keyValueList.add(key);
                    keyValueList.add(stringValue);
                }
            }

            return keyValueList.toArray();
        }
    }
}
