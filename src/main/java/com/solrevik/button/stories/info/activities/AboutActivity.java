/*
 * Shows the app's about screen. On creation it binds the views, then fills the version text with
 * the app name, a version label, the version name and a split version code. It also hides the
 * first toolbar action and subscribes back navigation on the toolbar; onDestroy releases that
 * subscription. Tapping the licenses item opens a dialog with a WebView showing a bundled HTML
 * page, and records a click event.
 */
package com.solrevik.button.stories.info.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.MainActivity;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import rx.Subscription;

public class AboutActivity extends MainActivity implements AnalyticsEvent2 {

    @BindView(R.id.version)
    TextView versionView;

    @BindView(R.id.veon_toolbar)
    VeonToolbar veonToolbar;

    private Subscription subscription;

    @Override
    public AnalyticsEvent2.ScreenView getScreenView() {
        // A new ScreenView object is built on each call, always with the same screen id, category
        // and content type.
        return new AnalyticsEvent2.ScreenView(
                AnalyticsContract.ID.SCREEN_103,
                AnalyticsContract.Category.PROFILE,
                AnalyticsContract.ContentType.SETTINGS_GENERAL_ABOUT
        );
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // If the package lookup throws, the error is only logged and the version view keeps
        // whatever text the layout gives it.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The pi null checks drop both the version name and the code suffix, leaving the text
            // as "name label " with a trailing space.
            versionView.setText(getString(R.string.app_name) + " " + getString(R.string.version)
                    + " " + ((pi == null) ? "" : pi.versionName)
                    + ((pi == null) ? "" : formatVersionCode(pi.versionCode))
            );
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
        }

        // Index 0 is the first toolbar action; INVISIBLE hides it but still keeps its space in the
        // toolbar layout.
        veonToolbar.setActionVisibility(0, View.INVISIBLE);
        // The subscription is kept so that onDestroy can release it.
        subscription = ViewUtils.subscribeBackNavigation(veonToolbar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RxUtils.unsubscribe(subscription);
    }

    // Appends the version code split into its high and low parts, e.g. ".1.234"
    private String formatVersionCode(int versionCode) {
        // Integer division and remainder by 100000 do the split: 1000234 gives ".10.234". The
        // remainder drops leading zeros, so 100005 gives ".1.5".
        return "." + versionCode / 100000 + "." + versionCode % 100000;
    }

    @OnClick(R.id.licenses)
    void showLicenses() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View titleView = inflater.inflate(R.layout.custom_license_alert_dialog_view_title, null);

        AlertDialog.Builder licensesDialogBuilder = new AlertDialog.Builder(this);
        licensesDialogBuilder.setCustomTitle(titleView);

        final WebView webView = new WebView(this);
        webView.loadUrl("file:///android_asset/ThirdPartyLibraries-Android.html");
        // Returning true after calling loadUrl means any link tapped in the page opens inside this
        // same WebView, in the dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        licensesDialogBuilder.setView(webView);

        // The only button just dismisses the dialog; nothing else runs when it closes.
        licensesDialogBuilder.setNegativeButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int n) {
                        dialogInterface.dismiss();
                    }
                });

        licensesDialogBuilder.show();

        // The click is recorded after show(), each time the licenses item is tapped.
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_801, AnalyticsContract.ContentType.SETTINGS_ABOUT_LICENSES);
    }
}
