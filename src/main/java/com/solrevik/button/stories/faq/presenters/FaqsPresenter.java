/*
 * Loads FAQ items through the FaqsManager singleton and hands them, optionally filtered by a
 * search text, to whichever view is attached. attach stores the view, registers this presenter as
 * the manager's result listener and starts a request. onLoadFinished caches the list and calls
 * checkFaqItems, which also runs on each searchText call, so the latest search is applied to both
 * new data and new queries. The view can be detached at any time; filtering still runs but nothing
 * is shown until a view is attached and another search or result arrives.
 */
package com.solrevik.button.stories.faq.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.solrevik.button.stories.faq.faqsdata.FaqsManager;
import com.solrevik.button.stories.faq.faqsdata.pojo.FaqItem;

import java.util.ArrayList;
import java.util.List;

public class FaqsPresenter implements FaqsPresenterInterface, FaqsManager.OnResultListener {

    private FaqsViewInterface view;

    private Context applicationContext;

    private State state = State.NONE;

    private List<FaqItem> items;

    private String searchText;

    public FaqsPresenter() {
    }

    @Override
    public void attach(Context context, FaqsViewInterface view, boolean usePublicUrl) {
        this.view = view;

        // Only the first attach sets this, and it keeps the application context rather than the
        // caller's context.
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }

        FaqsManager faqsManager = FaqsManager.getInstance(context);
        faqsManager.setListener(this);
        // While a request is outstanding, a repeated attach sends no second request; once the
        // state is DATA_AVAILABLE or ERROR, the next attach fetches again.
        if (state != State.REQUEST) {
            state = State.REQUEST;
            FaqsManager.getInstance(context).getFaqs(usePublicUrl);
        }
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void searchText(String searchText) {
        this.searchText = searchText;
        checkFaqItems();
    }

    @Override
    public void setSelectedFaq(FaqItem faqItem) {
        FaqsManager.getInstance(applicationContext).setSelected(faqItem);
    }

    /**
     * Does nothing before the first result. An empty search shows the full list. Otherwise it
     * keeps items whose topic contains the text, ignoring case; items with a null topic are
     * dropped. For example, "PAY" matches the topic "Payments".
     */
    private void checkFaqItems() {
        if (items != null) {
            if (TextUtils.isEmpty(searchText)) {
                if (view != null) {
                    view.showData(items, searchText);
                }

            } else {

                List<FaqItem> filteredItems = new ArrayList<>();
                String loweredSearchText = searchText.toLowerCase();

                for (FaqItem item : items) {
                    if (item.getTopic() != null && item.getTopic().toLowerCase().contains(loweredSearchText)) {
                        filteredItems.add(item);
                    }
                }

                if (view != null) {
                    view.showData(filteredItems, searchText);
                }
            }
        }
    }

    @Override
    public void onLoadFinished(List<FaqItem> items) {
        this.items = items;
        state = State.DATA_AVAILABLE;
        checkFaqItems();
    }

    /**
     * Records the failure only: cached items stay and the view is not told.
     */
    @Override
    public void onLoadError() {
        state = State.ERROR;
    }

    private enum State {
        NONE, REQUEST, DATA_AVAILABLE, ERROR
    }
}
