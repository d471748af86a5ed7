/*
 * A process-wide holder, created lazily, that wraps an AnalyticsService and turns screen views,
 * content selections, logins and user type into named events and user properties. init(context)
 * must run before login and setOpcoUserType, which use the service without checking it. showScreen
 * and logEvent do nothing until init has run.
 */
package com.solrevik.button.stories.common;

import android.content.Context;
import android.os.Bundle;

import com.jaldatro.ep.lib.analytics.android.AnalyticsService;

public class AnalyticsHolder {

    /**
     * The JVM builds the instance when this nested class is first used, which is on the first
     * getInstance call; class initialisation makes that creation thread-safe.
     */
    private static class Singletone {
        private static AnalyticsHolder instance = new AnalyticsHolder();
    }

    private AnalyticsService analitycsService;

    private AnalyticsHolder() {

    }

    public static AnalyticsHolder getInstance() {
        return Singletone.instance;
    }

    /**
     * Each call replaces the stored service with whatever AnalyticsService.getInstance returns for
     * this context.
     */
    public void init(Context context) {
        analitycsService = AnalyticsService.getInstance(context);
    }

    public AnalyticsService getAnalytics(){
        return analitycsService;
    }

    private static final String WIND = "WIND";
    private static final String NON_WIND = "NON-WIND";

    public static final String VALUE = "value";

    public void login(){
        analitycsService.logEvent("login", null);
    }

    /**
     * Sets the user property USER_TYPE to WIND or NON-WIND, depending on the flag.
     */
    public void setOpcoUserType(boolean isWindUser){
        analitycsService.setUserProperty("USER_TYPE", isWindUser ? WIND : NON_WIND);
    }

    /**
     * Logs a view_item event whose item_id, item_category and item_name parameters are the three
     * arguments.
     */
    public void showScreen(String itemId, String itemCategory, String itemName) {
        if(analitycsService != null) {
            Bundle params = new Bundle();
            params.putString("item_id", itemId);
            params.putString("item_category", itemCategory);
            params.putString("item_name", itemName);
            analitycsService.logEvent("view_item", params);
        }
    }

    /**
     * Logs a select_content event, putting value in item_id and action in content_type.
     */
    public void logEvent(String value, String action) {
        if(analitycsService != null) {
            Bundle params = new Bundle();
            params.putString("item_id", value);
            params.putString("content_type", action);
            analitycsService.logEvent("select_content", params);
        }
    }
}
