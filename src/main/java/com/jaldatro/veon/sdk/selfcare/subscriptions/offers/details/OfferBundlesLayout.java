/*
 * Vertical list of an offer's service bundles that never scrolls on its own, so its rows move with
 * the surrounding page. Each constructor runs setUp, which attaches one OfferDetailsAdapter and a
 * linear layout manager. setBundles hands new bundles, together with the view's context, to that
 * adapter.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceBundle;

import java.util.List;

public class OfferBundlesLayout extends RecyclerView {

    private OfferDetailsAdapter adapter;

    public OfferBundlesLayout(final Context context) {
        super(context);
        setUp();
    }

    public OfferBundlesLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public OfferBundlesLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    private void setUp() {
        adapter = new OfferDetailsAdapter();
        setAdapter(adapter);
        // Returning false from canScrollVertically stops the list from taking vertical drags.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    public void setBundles(List<ServiceBundle> bundles) {
        adapter.updateItems(getContext(), bundles);
    }
}
