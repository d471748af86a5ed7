/*
 * Hosts the PayPal approval page in a WebView and returns the outcome to the calling activity.
 * onCreate binds the views, builds the presenter, and sets up the toolbar and progress dialog. It
 * then hands itself to the presenter, which reads the intent extras and drives the flow through
 * the view methods. The web client forwards redirects and finished pages to the presenter. Results
 * come back through setResult: RESULT_OK with a top-up response extra, RESULT_CANCELED, or
 * RESULT_OK with an error extra.
 */
package com.jaldatro.ep.wallet.ui.activity.paypal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.analytics.AnalyticsHelper;
import com.jaldatro.ep.wallet.base.BaseActivity;
import com.jaldatro.ep.wallet.network.model.TopUpResponse;

public class PayPalActivity extends BaseActivity<PayPalPresenter> implements PayPalView {

    @BindView(R.id.activity_wallet_pay_pal_web_view)
    WebView mWebView;

    @BindView(R.id.activity_wallet_pay_pal_toolbar)
    Toolbar mToolbar;

    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_pal);
        ButterKnife.bind(this);
        setUpPresenter();
        setUpToolbar();
        setUpView();
        // Runs last because the presenter may at once call showProgress or goBackWithError, which
        // need the dialog made in setUpView.
        mPresenter.onViewCreated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including each return to this screen.
        AnalyticsHelper.logViewItem(this, "screen202",
                "top-up", "top-up-paypal-webpreview");
    }

    private void setUpPresenter() {
        mPresenter = new PayPalPresenterImpl(this);
    }

    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.pay_pal_activity_title);
        }
    }

    private void setUpView() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.pay_pal_activity_dialog_subtitle));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        // The toolbar's up arrow goes through onBackPressed, so it also steps back through the web
        // history first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            consumed = true;
        }
        else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages in the WebView. Only when no history is left does the activity
        // close, without a setResult here, so the caller gets Android's default RESULT_CANCELED.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // region View interface
    @Override
    public void goBackWithOk(@NonNull TopUpResponse topUpResponse) {
        Intent intent = new Intent();
        intent.putExtra("com.jaldatro.ep.wallet.topupresponse", topUpResponse);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void goBackWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void goBackWithError(@NonNull String errorDescription) {
        Intent intent = new Intent();
        intent.putExtra("com.jaldatro.ep.wallet.error", errorDescription);
        // Errors also return RESULT_OK, so the caller tells success from error by which extra is
        // present.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void loadUrlInWebView(@NonNull String approvalUrl) {
        // Set settings for WebView
        WebSettings settings = mWebView.getSettings();
        // JavaScript is switched on for the approval page; if getSettings gives null, the page
        // loads with default settings.
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }
        // Set web client
        mWebView.setWebViewClient(new ProgressBarWebView());
        // Load url under inspection
        mWebView.loadUrl(approvalUrl);
    }

    @Override
    public void showWebView(boolean show) {
        if (show) {
            mWebView.setVisibility(View.VISIBLE);
        }
        else {
            // GONE, unlike INVISIBLE, also removes the WebView from the layout.
            mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopLoadingWebView() {
        // Null-checked because the presenter calls this from detachView.
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    @Override
    public void dismissDialog() {
        mDialog.dismiss();
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            mDialog.show();
        }
        else {
            mDialog.dismiss();
        }
    }

    // endregion

    @SuppressLint("SetJavaScriptEnabled")
    private class ProgressBarWebView extends WebViewClient {

        /**
         * Each new client opens the progress dialog, so every loadUrlInWebView shows it before
         * loading; the presenter's onPageFinished handling hides it.
         */
        ProgressBarWebView() {
            showProgress(true);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Redirects are forwarded only while the presenter reports an attached view.
            if (mPresenter != null && mPresenter.isViewAttached()) {
                mPresenter.onWebRedirect(url);
            }

            // return false so the WebView keeps loading the url itself
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mPresenter != null && mPresenter.isViewAttached()) {
                mPresenter.onPageFinished(url);
            }
        }

    }

}
