/*
 * Logs one "select_content" analytics event each time the bottom pager settles on a new page. The
 * event records the swipe direction and the service shown on that page. updateServices must be
 * given the same list the pager shows, because the selected position is looked up in it.
 * currentPosition holds the previously selected page and is the only state kept between calls.
 */
package com.jaldatro.ep.partner.opco.dashboard.ui.dashboard.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jaldatro.ep.lib.analytics.android.AnalyticsService;
import com.jaldatro.ep.partner.opco.dashboard.data.model.ServiceBottom;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link ViewPager} listener implementation designed to send select item analytics
 * when the sliding has been done.
 */
public class BottomPagerListenerAnalytics implements ViewPager.OnPageChangeListener {

    private final Context context;

    private final List<ServiceBottom> services = new ArrayList<>();

    /**
     * Starts at zero to match the pager's first page, so the first swipe forward counts as a right
     * swipe.
     */
    private int currentPosition = 0;

    public BottomPagerListenerAnalytics(Context context) {
        this.context = context;
    }

    public void updateServices(List<ServiceBottom> services) {
        this.services.clear();
        this.services.addAll(services);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Throws IndexOutOfBoundsException if updateServices was not called with at least
        // position+1 entries.
        final ServiceBottom service = services.get(position);
        // Uses the service code when there is one and falls back to the label only when the code
        // is null.
        final String serviceLabel = service.getServiceCode() == null
                ? service.getLabel()
                : service.getServiceCode();
        final String itemId;
        final String carouselItemId;
        // Moving from page 2 to page 1 logs click302 with "swipe-left-<label>". Moving from 1 to
        // 2, or selecting the same page again, logs click301 with "swipe-right-<label>".
        if (currentPosition > position) {
            itemId = "click302";
            carouselItemId = String.format("swipe-left-%s", serviceLabel);
        } else {
            itemId = "click301";
            carouselItemId = String.format("swipe-right-%s", serviceLabel);
        }
        final Bundle bundleSwipe = new Bundle();
        bundleSwipe.putString("item_id", itemId);
        bundleSwipe.putString("content_type", carouselItemId);
        final AnalyticsService analyticsService = AnalyticsService.getInstance(context);
        analyticsService.logEvent("select_content", bundleSwipe);
        // Stored after logging, so the next selection is compared with this page.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
