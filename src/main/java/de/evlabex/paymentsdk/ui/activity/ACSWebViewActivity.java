package de.evlabex.paymentsdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.evlabex.paymentsdk.helpers.communication.ResponseHelper;

/**
 * Shows the card issuer's 3-D Secure page (the ACS reply the SDK fetched). When the page returns
 * to the gateway's notification url the payment's status is checked; going back cancels it.
 * The outcome is broadcast as E_EVLABEX_WEBVIEW_RESPONSE.
 */
public class ACSWebViewActivity extends Activity {

    static final String NOTIFY_PATH = "/engine/mobile/v2/notify";

    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                onUrl(url);
            }
        });
        String content = getIntent().getStringExtra("CONTENT");
        String url = getIntent().getStringExtra("URL");
        if (content != null) {
            webView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        } else if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * True when the url is the gateway's notification url, which ends the page.
     */
    boolean onUrl(String url) {
        if (url != null && url.contains(NOTIFY_PATH)) {
            finishWith(ResponseHelper.FINISH_REASON.CHECK_PAYMENT, null);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finishWith(ResponseHelper.FINISH_REASON.BACK_PRESSED, null);
    }

    private void finishWith(ResponseHelper.FINISH_REASON reason, String data) {
        if (finished) {
            return;
        }
        finished = true;
        Intent result = new Intent("E_EVLABEX_WEBVIEW_RESPONSE");
        result.putExtra("TAG_FINISH_REASON", reason);
        result.putExtra("TAG_ACS_RESULT_DATA", data);
        setResult(RESULT_OK, result);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }
}
