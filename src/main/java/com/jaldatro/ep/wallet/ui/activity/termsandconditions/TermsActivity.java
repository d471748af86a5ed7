/*
 * Displays a page from a string-resource URL in an in-app WebView under a toolbar, and returns
 * RESULT_OK when the user taps the menu action. getLaunchIntent packs resource ids into extras,
 * and onCreate reads them back with defaults. mButtonTitleRef carries the chosen action label from
 * onCreate to onCreateOptionsMenu.
 */
package com.jaldatro.ep.wallet.ui.activity.termsandconditions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.analytics.AnalyticsHelper;
import com.jaldatro.ep.wallet.base.BaseActivity;

public class TermsActivity extends BaseActivity {
    // Extras
    private static final String EXTRA_URL = "key-url";
    /**
     * Keys written by getLaunchIntent and read in onCreate; if the two sides drift apart, onCreate
     * quietly uses its defaults.
     */
    private static final String EXTRA_TITLE = "key-title";
    private static final String EXTRA_BUTTON_ACCEPT = "key-button-title";
    // Objects and variables
    @StringRes
    private int mButtonTitleRef;
    // UI references
    @BindView(R.id.walletToolbar)
    Toolbar mToolbar;
    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * htmlUrl and title are string resource ids, not text. acceptButton picks the action label:
     * true gives terms_agree, false gives terms_done.
     */
    public static Intent getLaunchIntent(final Context context, @StringRes final int htmlUrl,
                                         @StringRes int title, boolean acceptButton) {
        Intent termsIntent = new Intent(context, TermsActivity.class);
        termsIntent.putExtra(EXTRA_URL, htmlUrl);
        termsIntent.putExtra(EXTRA_TITLE, title);
        termsIntent.putExtra(EXTRA_BUTTON_ACCEPT, acceptButton);
        return termsIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_terms);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        int titleRef = getIntent().getIntExtra(EXTRA_TITLE, R.string.top_up_terms_activity_title);
        // Set here because the options menu is built after onCreate and reads this field.
        mButtonTitleRef = getIntent().getBooleanExtra(EXTRA_BUTTON_ACCEPT, false) ? R.string.terms_agree : R.string.terms_done;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(titleRef);
        }
        mWebView.setWebViewClient(new OverrideUrlWebView());
        // The extra is a resource id that getString resolves; when it is absent, the top-up terms
        // URL loads.
        String urlRef = getString(getIntent().getIntExtra(EXTRA_URL, R.string.top_up_terms_and_conditions_url));
        mWebView.loadUrl(urlRef);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.logViewItem(TermsActivity.this, "screen216", "top-up", "top-up-terms-and-conditions");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_terms, menu);
        MenuItem item = menu.findItem(R.id.action_done);
        item.setTitle(mButtonTitleRef);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean isResolved = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();

        } else if (id == R.id.action_done) {
            // Only this action reports RESULT_OK; leaving by back keeps the Activity default,
            // RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();

        } else {
            isResolved = super.onOptionsItemSelected(item);
        }
        return isResolved;
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages visited inside the WebView and closes the screen only when
        // there is no history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loading the link in mWebView and returning true keeps every followed link inside this screen
     * rather than passing it to another app.
     */
    private class OverrideUrlWebView extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mWebView.loadUrl(url);
            return true;
        }
    }
}
