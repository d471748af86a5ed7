/*
 * Lists FAQ topics, passes each change of the toolbar search text to a presenter, and opens a
 * detail screen for a tapped topic. The presenter comes from a shared holder in onCreate, is
 * attached in onResume with this activity and the public-link flag, and is detached in onPause.
 * The presenter delivers results through showData, which rebuilds every row on the UI thread and
 * colors each case-insensitive match of the search text inside a topic. Tapping a row hands that
 * item to the presenter before FaqsDetailActivity starts.
 */
package com.solrevik.button.stories.assistance.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.BaseActivity;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.stories.assistance.faqsdata.pojo.FaqItem;
import com.solrevik.button.stories.assistance.presenters.faq.FaqsPresenterInterface;
import com.solrevik.button.stories.assistance.presenters.faq.FaqsViewInterface;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.utils.ViewHelper;

import java.util.List;

public class FaqsActivity extends BaseActivity implements FaqsViewInterface {

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.content_list) LinearLayout contentLayout;

    private FaqsPresenterInterface presenter;
    private int blueColor;
    /**
     * Stays true unless the launching intent overrides it in onCreate; it is passed to the
     * presenter on every attach, and when false a tap also logs the detail screen to analytics.
     */
    private boolean usePublicUrl = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);

        // The holder may hand back null, which is why every presenter call below is guarded.
        presenter = ButtonPresentersHolder.getInstance().getFaqsPresenter();

        ButterKnife.bind(this);
        toolbar.setTitle(getString(R.string.faqs));
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow);
        ViewHelper.setGoBackListener(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return handleMenuItem(menuItem);
            }
        });

        // The menu has to be inflated first, because updateMenuItems looks up the search item in
        // it and would find nothing otherwise.
        toolbar.inflateMenu(R.menu.faqs);
        updateMenuItems();

        // Context.getColor(int) exists only from API 23, so older devices read the color through
        // Resources instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            blueColor = getColor(R.color.blue);
        } else {
            blueColor = getResources().getColor(R.color.blue);
        }

        Intent intent = getIntent();

        // A missing extra defaults to the public link.
        if (intent != null) {
            usePublicUrl = intent.getBooleanExtra("EXTRA_USE_PUBLIC_FAQ_LINK", true);
        }
        AnalyticsHolder.getInstance().showScreen("screen21", "support", "support-faq");
    }

    // Forwards search query changes to the presenter
    private class SearchViewTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submission to the SearchView's default handling; searching
            // already happens on each text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            if (presenter != null) {
                presenter.searchText(newText);
            }

            // Returning true marks each text change as handled here.
            return true;
        }
    }

    private void updateMenuItems() {
        if (toolbar != null) {
            MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
            // Expects the search menu item's action view to be a SearchView, because the result is
            // cast without a check.
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

            SearchViewTextListener searchViewTextListener = new SearchViewTextListener();

            searchView.setOnQueryTextListener(searchViewTextListener);
        }
    }

    private boolean handleMenuItem(MenuItem item) {

        // No menu item is handled here, so every click is reported as unhandled.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (presenter != null) {
            // Attaches again on every resume, matching the detach in onPause, and passes the flag
            // read in onCreate.
            presenter.attach(this, this, usePublicUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void showData(final List<FaqItem> items, final String newText) {
        // View changes are posted to the UI thread, so the presenter may call this method from a
        // background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (contentLayout != null) {
                    // Old rows are dropped first, so each call rebuilds the list from scratch; a
                    // null list leaves it empty.
                    contentLayout.removeAllViews();

                    if (items != null) {

                        LayoutInflater inflater = LayoutInflater.from(FaqsActivity.this);

                        for (final FaqItem faqItem : items) {
                            View view = inflater.inflate(R.layout.faq_item, contentLayout, false);

                            TextView tv = ButterKnife.findById(view, R.id.title);

                            // A row whose topic is empty keeps the layout's default text but is
                            // still clickable and still added.
                            if (!TextUtils.isEmpty(faqItem.getTopic())) {
                                String fullText = faqItem.getTopic();

                                if (!TextUtils.isEmpty(newText)) {
                                    SpannableStringBuilder str = new SpannableStringBuilder(fullText);

                                    // Matches are found on lowercased copies and colored on the
                                    // original text at the same indices.
                                    int startIndex = 0;
                                    String lowerCaseNewText = newText.toLowerCase();
                                    String lowerCaseFullText = fullText.toLowerCase();

                                    // Example: topic "Pay and pay" with search "pay" colors 0–3,
                                    // moves to 3, then colors 8–11 and moves to 11; 11 exceeds the
                                    // last index 10, so the loop ends. A miss sets startIndex to
                                    // -1, which also ends it.
                                    do {
                                        startIndex = (lowerCaseFullText.indexOf(lowerCaseNewText, startIndex));

                                        if (startIndex > -1) {
                                            int endIndex = startIndex + lowerCaseNewText.length();

                                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(blueColor);

                                            str.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                            // Skipping past the whole match keeps matches from
                                            // overlapping and keeps the loop from finding the same
                                            // match again.
                                            startIndex += lowerCaseNewText.length();
                                        }

                                    } while ((startIndex > -1) && (startIndex <= fullText.length() - 1));

                                    tv.setText(str);
                                } else {
                                    tv.setText(fullText);
                                }
                            }

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tapped item is recorded before the detail activity
                                    // starts.
                                    presenter.setSelectedFaq(faqItem);

                                    // The detail screen is logged to analytics only when the
                                    // public link is not in use.
                                    if (!usePublicUrl) {
                                        AnalyticsHolder.getInstance().showScreen("screen22", "support", "support-faq-detail");
                                    }

                                    Intent intent = new Intent(FaqsActivity.this, FaqsDetailActivity.class);
                                    startActivity(intent);
                                }
                            });

                            // Rows are appended in the order the presenter supplied them.
                            contentLayout.addView(view);
                        }
                    }
                }
            }
        });
    }
}
