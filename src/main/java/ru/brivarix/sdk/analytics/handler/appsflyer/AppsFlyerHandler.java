/*
 * Forwards analytics events to the AppsFlyer SDK. The constructor initialises and starts AppsFlyer
 * tracking, applies the logging flag from AnalyticsSettings and caches the AppsFlyer UID. The
 * handle method then routes each AnalyticsEvent either to a purchase path, which flattens the
 * bundled product list into comma-joined strings, or to a simple path that copies every event
 * parameter. Both paths set the customer user id from the account before calling trackEvent.
 */
package ru.brivarix.sdk.analytics.handler.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.brivarix.sdk.analytics.AnalyticsIds;
import ru.brivarix.sdk.analytics.handler.EventHandler;
import ru.brivarix.sdk.analytics.model.AnalyticsEvent;
import ru.brivarix.sdk.analytics.settings.AnalyticsSettings;

public class AppsFlyerHandler implements EventHandler {
    private final Context context;
    private boolean enabled;
    private String appsFlyerId;

    /**
     * Needs a Context whose application context is an Application, because of the cast passed to
     * startTracking; only the application context is kept, not the caller's context.
     */
    public AppsFlyerHandler(Context context) {
        this.context = context.getApplicationContext();

        // The dev key comes from a string resource id in AnalyticsIds; init runs before
        // startTracking, the logging setting and the UID lookup.
        AppsFlyerLib.getInstance().init(context.getString(AnalyticsIds.StringIds.apps_flyer_dev_key), null);
        AppsFlyerLib.getInstance().startTracking((Application) context.getApplicationContext());
        AnalyticsSettings settings = AnalyticsSettings.getInstance();
        AppsFlyerLib.getInstance().setDebugLog(settings.isLogging());
        appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    public String getAppsFlyerId(){
        return appsFlyerId;
    }

    @Override
    public void handle(AnalyticsEvent e) {
        // The purchase path is taken only when the event has products and enabled is true; a
        // handler left disabled, which is the default, sends every event, including product
        // events, through sendSimpleEvent.
        if (e.hasProducts() && isEnabled()) {
            sendPurchaseEvent(e);
        } else {
            sendSimpleEvent(e);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void sendSimpleEvent(AnalyticsEvent e) {
        Bundle params = e.getParams();
        // The account from AnalyticsSettings is written into the event's bundle before the copy,
        // so it appears among the tracked parameters.
        params.putString("account", AnalyticsSettings.getInstance().getAccount());
        Set<String> keys = params.keySet();
        Map<String, Object> xparams = new ArrayMap<>();
        for (String key : keys) {
            xparams.put(key, params.get(key));
        }

        // Bundle.getString returns the default when the key is absent or maps to null, so a null
        // account becomes "no set"; the event name comes from the "event" parameter.
        String account = params.getString("account", "no set");
        String action = params.getString("event", "no set");
        AppsFlyerLib.getInstance().setCustomerUserId(account);
        AppsFlyerLib.getInstance().trackEvent(context, action, xparams);
    }

    private void sendPurchaseEvent(AnalyticsEvent e) {
        Bundle params = e.getParams();
        // Both "products" and "product_action" must be present; if either is missing, nothing is
        // sent.
        ArrayList<Bundle> products = params.getParcelableArrayList("products");
        Bundle action = params.getBundle("product_action");

        if (products != null && action != null) {
            Map<String, Object> xparams = buildProductParams(products, action);
            // Unlike the simple path, this path does not add the account, so the value is whatever
            // the bundle already holds, else "no set".
            String account = params.getString("account", "no set");
            String actionName = action.getString("action", "no set");
            AppsFlyerLib.getInstance().setCustomerUserId(account);
            AppsFlyerLib.getInstance().trackEvent(context, actionName, xparams);
        }
    }

    private Map<String, Object> buildProductParams(List<Bundle> products, Bundle action) {
        String af_content_id = "";
        String content_name = "";
        String store_id = "";
        String af_content_type = "";
        String af_price = "";
        String af_quantity = "";
        String af_revenue = "no set";
        String store = action.getString("store_id", "no set");
        // String.valueOf on a double is never empty, so af_revenue always holds a number, and a
        // missing revenue reads "0.0"; price and quantity below likewise give "0.0" and "0".
        String revenue = String.valueOf(action.getDouble("revenue"));
        if (!TextUtils.isEmpty(revenue)) {
            af_revenue = revenue;
        }
        String tid = action.getString("transaction_id", "no set");
        int i = 0;
        for (Bundle product : products) {
            String id = product.getString("id", "no set");
            String name = product.getString("name", "no set");
            String category = product.getString("category", "no set");
            String price = String.valueOf(product.getDouble("price"));
            String quantity = String.valueOf(product.getInt("quantity"));
            if (TextUtils.isEmpty(price)) {
                price = "no set";
            }
            if (TextUtils.isEmpty(quantity)) {
                quantity = "no set";
            }
            // For products A (price 2.5, quantity 1) and B (price 4.0, quantity 3) with store "s",
            // the output is af_content_id "A, B", store_id "A_s, B_s", af_price "A_2.5, B_4.0" and
            // af_quantity "A_1, B_3".
            af_content_id += id;
            content_name += name;
            store_id += id + "_" + store;
            af_content_type += id + "_" + category;
            af_price += id + "_" + price;
            af_quantity += id + "_" + quantity;
            // The separator goes after every product except the last; an empty list leaves all
            // joined fields as empty strings.
            if (products.size() > 1 && i != (products.size() - 1)) {
                af_content_id += ", ";
                content_name += ", ";
                store_id += ", ";
                af_content_type += ", ";
                af_price += ", ";
                af_quantity += ", ";
            }
            i++;
        }
        Map<String, Object> xparams = new ArrayMap<>();
        xparams.put("af_content_id", af_content_id);
        xparams.put("af_content_type", af_content_type);
        xparams.put("af_price", af_price);
        xparams.put("af_quantity", af_quantity);
        xparams.put("af_revenue", af_revenue);
        xparams.put("content_name", content_name);
        xparams.put("transaction_id", tid);
        xparams.put("store_id", store_id);
        return xparams;
    }
}
