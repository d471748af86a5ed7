/*
 * Full-screen page viewer that reads the current navigation key once attached, styles its toolbar
 * from that key and loads one page into its WebView. The key's concrete type picks where the page
 * comes from. Legal keys use the fixed URL helpers. The join key loads a string resource after
 * cookies and cache are cleared. The inner-browser key supplies a free-form URL, and any other key
 * falls back to its own URL resource. A LoadingWebViewClient shows the overlay loader while a page
 * loads. The back-button subscription taken on attach is released on detach.
 */
package com.jaldatro.veon.sdk.html;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.legal.LegalUrls;
import com.jaldatro.veon.sdk.legal.PaymentTermsScreen;
import com.jaldatro.veon.sdk.legal.PrivacyPolicyScreen;
import com.jaldatro.veon.sdk.legal.PromotionsScreen;
import com.jaldatro.veon.sdk.legal.TermsScreen;
import com.jaldatro.veon.sdk.selfcare.dashboard.joinopco.JoinOpcoKey;
import com.jaldatro.veon.sdk.utils.WebDataCleaner;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class HtmlViewerLayout extends RelativeLayout {

    @BindView(R.id.html_viewer_toolbar)
    VeonSimpleToolbar mVeonSimpleToolbar;
    @BindView(R.id.html_viewer_webview)
    WebView mWebview;
    @BindView(R.id.html_viewer_toolbar_progress_wrapper)
    VeonOverlayLoader mLoadingLayout;

    /**
     * Back-button subscription, created in onAttachedToWindow and released in
     * onDetachedFromWindow, so it only lives while the view is attached.
     */
    private Subscription toolbarSubscription;

    public HtmlViewerLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public HtmlViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public HtmlViewerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    /**
     * Every constructor calls this, so the child layout is in place before the view is attached
     * and onAttachedToWindow uses it.
     */
    private void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.html_viewer_layout, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The cast assumes the current key is an HtmlViewerKey; any other key type throws
        // ClassCastException here.
        final HtmlViewerKey key = (HtmlViewerKey) FlowNavigator.getCurrentKey(getContext());

        // A document name of 0 or below means there is no title resource, so the title is left
        // unset.
        if (key.getDocumentName() > 0) {
            mVeonSimpleToolbar.setVeonTitle(key.getDocumentName());
        }

        // Keys that implement the legal marker get a white toolbar; all others use the primary
        // colour.
        final boolean isLegalScreen = key instanceof LegalDocumentMarker;
        mVeonSimpleToolbar.setVeonBackgroundColor(isLegalScreen ? R.color.veon_white : R.color.veon_primary);

        // Only LEFT toolbar actions pass the filter, and each one navigates back.
        toolbarSubscription = mVeonSimpleToolbar.getActions()
                .filter(new Func1<VeonBaseToolbar.ToolbarAction, Boolean>() {
                    @Override
                    public Boolean call(VeonBaseToolbar.ToolbarAction toolbarAction) {
                        return toolbarAction == VeonBaseToolbar.ToolbarAction.LEFT;
                    }
                })
                .subscribe(new Action1<VeonBaseToolbar.ToolbarAction>() {
                    @Override
                    public void call(VeonBaseToolbar.ToolbarAction action) {
                        ContextUtils.goBack(getContext());
                    }
                });

        // The client is set before any loadUrl call, so the loader overlay also covers the first
        // page load.
        mWebview.setWebViewClient(new LoadingWebViewClient(mLoadingLayout));
        // The first matching instanceof branch wins, so a key that implements several of these
        // types loads the URL of the earliest branch.
        if (key instanceof PrivacyPolicyScreen) {
            mWebview.loadUrl(LegalUrls.getPrivacyPolicyUrl(getContext()));
        } else if (key instanceof TermsScreen) {
            mWebview.loadUrl(LegalUrls.getTermsUrl(getContext()));
        } else if (key instanceof PaymentTermsScreen) {
            mWebview.loadUrl(LegalUrls.getPaymentTermsUrl(getContext()));
        } else if (key instanceof JoinOpcoKey) {
            WebSettings webSettings = mWebview.getSettings();
            // Cookies and cache are cleared before the load, so the join page starts without data
            // from earlier web sessions.
            WebDataCleaner.clearCookies(getContext());
            WebDataCleaner.clearWebViewCache(getContext());

            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
            }
            int url = ((JoinOpcoKey) key).getJoinOpCoUrl();
            // A URL resource of 0 or below means none, so nothing is loaded.
            if (url > 0) {
                mWebview.loadUrl(getResources().getString(url));
            }
        } else if (key instanceof PromotionsScreen) {
            mWebview.loadUrl(LegalUrls.getPromotionTermsUrl(getContext()));
        } else if (key instanceof InnerWebBrowserKey) {
            final WebSettings webSettings = mWebview.getSettings();
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
            }

            final String url = ((InnerWebBrowserKey) key).getWebUrl();
            // Null or empty URLs are skipped rather than passed to loadUrl.
            if (!TextUtils.isEmpty(url)) {
                mWebview.loadUrl(url);
            }
        } else {
            // Fallback for keys outside the listed types: the key's own string resource holds the
            // URL to load.
            int urlRes = key.getUrlRes();
            mWebview.loadUrl(getResources().getString(urlRes));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the back subscription taken on attach.
        RxUtils.unsubscribe(toolbarSubscription);
    }

}
