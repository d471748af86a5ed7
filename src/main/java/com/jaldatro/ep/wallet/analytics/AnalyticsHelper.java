/*
 * Packs an item id with either a category and name or a content type into a Bundle, and sends it
 * as a view_item or select_content event through the AnalyticsService instance for the given
 * Context.
 */
package com.jaldatro.ep.wallet.analytics;

import android.content.Context;
import android.os.Bundle;

import com.jaldatro.ep.lib.analytics.android.AnalyticsService;

public final class AnalyticsHelper {

    private AnalyticsHelper() {

    }

    /**
     * The three arguments go under item_id, item_category and item_name; a null argument is stored
     * as a null value.
     */
    public static void logViewItem(Context context, String id,String category, String name){
        Bundle analyticsParams = new Bundle();
        analyticsParams.putString("item_id",id);
        analyticsParams.putString("item_category",category);
        analyticsParams.putString("item_name",name);
        AnalyticsService.getInstance(context).
                logEvent("view_item",
                        analyticsParams);
    }

    public static void logSelectContent(Context context, String id, String contentType){
        Bundle analyticsParams = new Bundle();
        analyticsParams.putString("item_id",id);
        analyticsParams.putString("content_type",contentType);

        AnalyticsService.getInstance(context).
                logEvent("select_content",
                        analyticsParams);
    }
}
