/*
 * Shows one URL inside a WebView, under a toolbar titled with a channel name and tinted from a
 * color string. newIntent packs the URL, title and color into extras. onCreate configures the
 * WebView, reads those extras into fields, loads the URL and then styles the toolbar. Navigations
 * to URLs the WebView cannot load are handed to another app and the screen closes, while the back
 * key first walks the WebView's history.
 */
package ru.brivarix.feed_sdk.presentation.screens.link;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.BaseActivity;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.UrlHandler;

public class LinkActivity extends BaseActivity {
    private static final String TAG = LinkActivity.class.getSimpleName();

    /**
     * Keys are private and prefixed with the class's simple name, for example
     * "LinkActivitydata_url_offer", so extras for this screen can only be built through newIntent.
     */
    private static final String DATA_URL_KEY = TAG + "data_url_offer";
    private static final String CHANNEL_TITLE_KEY = TAG + "channel_title_offer";
    private static final String BG_COLOR_KEY = TAG + "bg_color_offer";

    private Toolbar toolbar;
    private WebView webView;

    private String channelTitle;
    private String bgColor;
    private String dataUrl;

    public static Intent newIntent(Context context, String url, String channelTitle, String bgColor) {
        Intent intent = new Intent(context, LinkActivity.class);
        intent.putExtra(DATA_URL_KEY, url);
        intent.putExtra(CHANNEL_TITLE_KEY, channelTitle);
        intent.putExtra(BG_COLOR_KEY, bgColor);

        return intent;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_link);

        toolbar = (Toolbar) findViewById(R2.id.toolbar);

        webView = (WebView) findViewById(R2.id.web_view);
        webView.setWebViewClient(createWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Pinch zoom stays available while the next call hides the on-screen zoom buttons.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // readExtras must run before loadUrl and setupToolbar, which read dataUrl, channelTitle
        // and bgColor; any missing extra leaves its field null.
        readExtras();
        // When loadUrl calls finish() for a missing URL, onCreate still goes on into setupToolbar,
        // because finish only schedules the close.
        loadUrl();
        setupToolbar();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R2.drawable.ic_close);
        }

        setTitle(channelTitle);

        // bgColor may be null here when the extra was absent; the single parsed int tints both the
        // toolbar and the status bar.
        int backgroundColor = ColorUtils.parseColor(bgColor, true, this);
        toolbar.setBackgroundColor(backgroundColor);
        setStatusBarColor(backgroundColor);
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each field is assigned only when its key is present, so absent keys leave it null on
            // a fresh instance.
            if (bundle.containsKey(DATA_URL_KEY)) {
                dataUrl = bundle.getString(DATA_URL_KEY);
            }
            if (bundle.containsKey(CHANNEL_TITLE_KEY)) {
                channelTitle = bundle.getString(CHANNEL_TITLE_KEY);
            }
            if (bundle.containsKey(BG_COLOR_KEY)) {
                bgColor = bundle.getString(BG_COLOR_KEY);
            }
        }
    }

    private void loadUrl() {
        // TextUtils.isEmpty counts both null and "" as empty, so a missing or blank URL closes the
        // screen instead of loading.
        if (!TextUtils.isEmpty(dataUrl)) {
            webView.loadUrl(dataUrl);
        } else {
            finish();
        }
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                // Links the WebView cannot load are handed to another app and this screen closes.
                if (!URLUtil.isValidUrl(url)) {
                    try {
                        // URLUtil.isValidUrl accepts only schemes such as http, https, file,
                        // content, about and javascript, so a link like tel:123 arrives here.
                        // parseUri with flags 0 yields an ACTION_VIEW intent on that URI. The
                        // browsable category plus the cleared component and selector limit it to
                        // activities that accept browsable links.
                        if (UrlHandler.canHandle(view.getContext(), url)) {
                            Intent intent = Intent.parseUri(url, 0);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                        }
                        // finish runs whether or not another app could take the URL. An exception
                        // from canHandle, parseUri or startActivity skips it and is only logged,
                        // leaving this screen open.
                        finish();
                    } catch (Exception e) {
                        Log.w(TAG, "Failed to override url loading.", e);
                    }
                    // Returning true keeps the WebView from loading the invalid URL itself, even
                    // after a failure in the block above.
                    result = true;
                } else {
                    // Valid URLs take the default client behaviour, which lets the WebView load
                    // them in place.
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button carries the close icon set in setupToolbar, so it ends the screen
            // rather than navigating up.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when there is no page to return to
        // does the key fall through to default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
