/*
 * Shows the page whose URL is stored in the arguments in a WebView. The toolbar's back action is
 * wired up, and an overlay loader is started before the page loads. The loader is handed to
 * OverlayWebViewClient, so stopping it is left to that client. The back-navigation subscription is
 * taken in onViewCreated and released in onDestroyView.
 */
package com.solrevik.button.stories.offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import rx.Subscription;

public class OfferWebFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    VeonToolbar mVeonToolbar;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progress)
    VeonOverlayLoader mVeonOverlayLoader;

    private Subscription subscription;

    public static OfferWebFragment newInstance(final String url) {
        Logger.debug("OfferWebFragment: %s", url);
        final OfferWebFragment fragment = new OfferWebFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offer_web, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = ViewUtils.subscribeBackNavigation(mVeonToolbar);
        mWebView.setWebViewClient(new OverlayWebViewClient(mVeonOverlayLoader));

        final WebSettings settings = mWebView.getSettings();
        // JavaScript is enabled, and wide viewport with overview mode scales pages laid out for
        // wider screens down to fit the view.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // LOAD_NO_CACHE makes every visit fetch the page from the network instead of reusing
        // cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);

        String url = getArguments().getString("url");
        // The loader is started before loadUrl, so it is showing from the first request.
        mVeonOverlayLoader.start();
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the subscription here ends the toolbar back listening together with the view
        // it belongs to.
        RxUtils.unsubscribe(subscription);
    }
}
