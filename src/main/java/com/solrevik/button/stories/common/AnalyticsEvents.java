/*
 * Static helpers that turn analytics contract enums and plain values into event objects and pass
 * them to the Analytics singleton, fetched on each call. Besides screen views, clicks, voice-call
 * and CMS events, it maps a user type string to a provider for a user property.
 */
package com.solrevik.button.stories.common;

import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.android.analytics.core.events.ScreenEvent;
import com.jaldatro.android.analytics.core.events.SelectContentEvent;
import com.jaldatro.android.analytics.core.events.metrics.EventItem;
import com.jaldatro.android.analytics.core.events.metrics.EventParams;

public final class AnalyticsEvents {

    /**
     * Only forwards to logLogin on the analytics singleton.
     */
    public static void flush() {
        Analytics.getInstance().logLogin();
    }

    /**
     * Sets the user-type property only when resolveProvider finds a provider, so an unknown or
     * empty type leaves the property untouched.
     */
    public static void trackUserType(String userType) {
        final String result = resolveProvider(userType);
        if (!result.isEmpty()) {
            final Analytics analytics = Analytics.getInstance();
            analytics.setUserProperty(AnalyticsContract.ContentType.USER_TYPE.getContentTypeName(), result);
        }
    }

    /**
     * Returns the provider of the first UserType, in declaration order, whose country prefix
     * occurs anywhere in userType; null, empty or unmatched input gives an empty string. Because
     * it uses contains, an earlier type wins even if a later prefix also matches.
     */
    public static String resolveProvider(String userType) {
        final AnalyticsContract.UserType[] values = AnalyticsContract.UserType.values();
        final String result;
        if (userType == null || userType.isEmpty()) {
            result = "";
        } else {
            String finalProvider = "";
            for (final AnalyticsContract.UserType type : values) {
                if (userType.contains(type.getCountryPrefix())) {
                    finalProvider = type.getProvider();
                    break;
                }
            }
            result = finalProvider;
        }
        return result;
    }

    /**
     * The ScreenEvent takes content type name, category name and screen id in that order.
     */
    public static void trackScreen(AnalyticsContract.ID screenId, AnalyticsContract.Category category, AnalyticsContract.ContentType contentType) {
        final Analytics analytics = Analytics.getInstance();
        final ScreenEvent screenEvent = new ScreenEvent(contentType.getContentTypeName(),
                category.getCategoryName(),
                screenId.getId());
        analytics.logViewItem(screenEvent);
    }

    public static void trackClick(AnalyticsContract.ID id, AnalyticsContract.ContentType contentType) {
        final Analytics analytics = Analytics.getInstance();
        final SelectContentEvent event = new SelectContentEvent(id.getId(),
                contentType.getContentTypeName());
        analytics.logItemSelection(event);
    }

    /**
     * Same as trackClick but takes raw strings instead of contract enums.
     */
    public static void trackEvent(String id, String contentType) {
        final Analytics analytics = Analytics.getInstance();
        final SelectContentEvent event = new SelectContentEvent(id,
                contentType);
        analytics.logItemSelection(event);
    }

    /**
     * Sends the parameters through logVoiceCall.
     */
    public static void trackEventObject(EventParams event) {
        final Analytics analytics = Analytics.getInstance();
        analytics.logVoiceCall(event);
    }

    /**
     * Voice-call feedback, sent through logVoiceCallFeedback.
     */
    public static void trackCustomEvent(EventItem eventItem) {
        final Analytics analytics = Analytics.getInstance();
        analytics.logVoiceCallFeedback(eventItem);
    }

    /**
     * Packs the eight values, in argument order, into one CmsEvent.
     */
    public static void trackCmsEvent(String screen, String channelId, String id, CmsEvent.EventType eventType, String clickSrc, String contentId, CmsEvent.EventContentType contentType, String shareMethod) {
        final Analytics analytics = Analytics.getInstance();
        analytics.logCmsEvent(
                new CmsEvent(
                        screen,
                        channelId,
                        id,
                        eventType,
                        clickSrc,
                        contentId,
                        contentType,
                        shareMethod
                )
        );
    }
}
