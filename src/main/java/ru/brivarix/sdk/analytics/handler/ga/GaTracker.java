/*
 * Turns one AnalyticsEvent into a Google Analytics event hit and sends it through a single Tracker
 * built in the constructor. String params named eventCategory, eventAction and eventLabel fill the
 * hit's own fields. Other string params become custom dimensions through the static name-to-index
 * map. When the event carries products, they and an optional product action are added as ecommerce
 * data. A non-empty screen name is set on the tracker before the hit is sent.
 */
package ru.brivarix.sdk.analytics.handler.ga;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.brivarix.sdk.analytics.AnalyticsIds;
import ru.brivarix.sdk.analytics.handler.EventHandler;
import ru.brivarix.sdk.analytics.model.AnalyticsEvent;
import ru.brivarix.sdk.analytics.settings.AnalyticsSettings;

public class GaTracker implements EventHandler {

    private final static String tag = GaTracker.class.getSimpleName();

    /**
     * Maps a param name to its GA custom dimension index. The map is static, so every GaTracker
     * shares it, and entries added through addCustomDimensions on one instance apply to all.
     */
    private static Map<String, Integer> customDimensions = new ArrayMap<>();

    static {
        customDimensions.put("account", 1);
        customDimensions.put("offer_id", 2);
        customDimensions.put("offer_title", 3);
        customDimensions.put("offer_duration", 4);
        customDimensions.put("channel_id", 5);
        customDimensions.put("channel_name", 6);
        customDimensions.put("offer_type", 7);
        customDimensions.put("source", 8);
        customDimensions.put("movie_name", 9);
        customDimensions.put("persent_view", 10);
        customDimensions.put("partner", 11);
        customDimensions.put("movie_id", 12);
        customDimensions.put("cinema_id", 13);
        customDimensions.put("interest", 14);
        customDimensions.put("number", 15);
        customDimensions.put("sum", 16);
        customDimensions.put("e-ticket", 17);
        customDimensions.put("item_id", 18);
        customDimensions.put("store_id", 19);
        // The key "26" is a literal name that maps to index 20.
        customDimensions.put("26", 20);
        customDimensions.put("card", 21);
        customDimensions.put("scroll", 22);
        customDimensions.put("top_hot", 23);
        customDimensions.put("startDatetime", 24);
        customDimensions.put("option", 25);
        customDimensions.put("results", 26);
        customDimensions.put("item_name", 27);
        customDimensions.put("item_price", 28);
        customDimensions.put("id_salon", 29);
        customDimensions.put("id_service", 30);
        customDimensions.put("id_master", 31);
        customDimensions.put("order", 32);
        customDimensions.put("item_quantity", 33);
        customDimensions.put("appsflyer_ID", 52);
    }

    private Tracker tracker;

    public GaTracker(Context context) {
        tracker = getTracker(context);
    }

    /**
     * The constructor is the only caller, and tracker is still null there, so a tracker is always
     * created. The isEnabled setting picks which of the two tracker ids is used.
     */
    private synchronized  Tracker getTracker(Context context) {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            tracker = AnalyticsSettings.getInstance().isEnabled() ? analytics.newTracker(AnalyticsIds.TrackerIds.global_tracker_test) : analytics.newTracker(AnalyticsIds.TrackerIds.global_tracker);
        }
        return tracker;
    }

    /**
     * The parameter shadows the static field, which is why the body writes through this. A key
     * that already exists gets the new index.
     */
    public void addCustomDimensions(Map<String, Integer> customDimensions) {
        for (Map.Entry<String, Integer> entry : customDimensions.entrySet()) {
            // Writes into the shared static map.
            this.customDimensions.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void handle(AnalyticsEvent event) {

        // Events with products skip these checks. A missing action or category is only logged and
        // never stops the hit from being sent.
        if (!event.hasProducts()) {
            if (!event.hasEventAction() && AnalyticsSettings.getInstance().isLogging()) {
                Log.e(tag, "Error. Required param \"eventAction\" not found!");
            }
            if (!event.hasEventActionAlt() && AnalyticsSettings.getInstance().isLogging()) {
                Log.e(tag, "Error. Required param \"eventCategory\" not found!");
            }
        }

        Bundle params = event.getParams();
        Set<String> keys = params.keySet();
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

        // Example: {eventCategory:"cart", eventAction:"add", offer_id:"42", foo:"x"} gives
        // category "cart", action "add" and dimension 2 = "42". The key foo is dropped, with an
        // error logged if logging is on.
        for (String key : keys) {
            // These keys hold a list and a Bundle, and the ecommerce block below reads them.
            if (TextUtils.equals(key, "products") || TextUtils.equals(key, "product_action")) {
                continue;
            }

            // Bundle.getString returns null when the stored value is not a String, so such params
            // are set as null.
            String stringValue = params.getString(key);
            if (TextUtils.equals(key, "eventCategory")) {
                eventBuilder.setCategory(stringValue);
            } else if (TextUtils.equals(key, "eventAction")) {
                eventBuilder.setAction(stringValue);
            } else if (TextUtils.equals(key, "eventLabel")) {
                eventBuilder.setLabel(stringValue);
            } else if (!TextUtils.equals(key, "event")) {
                Integer cId = customDimensions.get(key);
                if (cId != null) {
                    eventBuilder.setCustomDimension(cId, stringValue);
                } else if (AnalyticsSettings.getInstance().isLogging()) {
                    Log.e(tag, "Error. You try to send invalid custom param: " + key);
                }
            }
        }

        if (event.hasProducts()) {
            List<Bundle> products = params.getParcelableArrayList("products");
            if (products != null) {
                // A missing field in a product falls back to an empty string or 0, so incomplete
                // products are still added.
                for (Bundle productParam : products) {
                    Product product = new Product()
                            .setId(productParam.getString("id", ""))
                            .setName(productParam.getString("name", ""))
                            .setPrice(productParam.getDouble("price", 0))
                            .setQuantity(productParam.getInt("quantity", 0))
                            .setCategory(productParam.getString("category", ""));
                    eventBuilder.addProduct(product);
                }
            }
            Bundle productActionParam = params.getBundle("product_action");
            if (productActionParam != null) {
                // The action name defaults to "". Checkout step and revenue default to 0, and
                // affiliation is read from store_id.
                ProductAction productAction = new ProductAction(productActionParam.getString("action", ""))
                        .setCheckoutStep(productActionParam.getInt("checkout_step", 0))
                        .setTransactionId(productActionParam.getString("transaction_id", ""))
                        .setTransactionRevenue(productActionParam.getDouble("revenue"))
                        .setTransactionAffiliation(productActionParam.getString("store_id", ""));
                eventBuilder.setProductAction(productAction);
            }
        }

        Map<String, String> eventAttributes = eventBuilder.build();

        String event_name = event.getScreenName();

        // A screen name set on the tracker stays in place for later hits from this tracker until
        // another event sets a new one.
        if (!TextUtils.isEmpty(event_name)) {
            tracker.setScreenName(event_name);
        }

        tracker.send(eventAttributes);
    }
}
