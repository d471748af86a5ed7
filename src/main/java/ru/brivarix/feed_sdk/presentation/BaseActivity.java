/*
 * Base activity for SDK screens: gives each subclass a log tag from its runtime class name, an
 * init hook run after super.onCreate, access to the SDK dependency component, and helpers for the
 * support action bar and status bar.
 */
package ru.brivarix.feed_sdk.presentation;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.di.AppComponent;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {
    protected String tag;

    public BaseActivity() {
        // getClass() resolves at runtime, so the tag is the concrete subclass's simple name rather
        // than BaseActivity.
        this.tag = this.getClass().getSimpleName();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.init();
    }

    protected void init() {
    }

    protected AppComponent getAppComponent() {
        // The SDK is handed this activity as context before every component lookup.
        OfferSDK.getInstance().initSDK(this);
        return OfferSDK.getInstance().getComponent();
    }

    protected void setTitle(String title) {
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        // With no support action bar the title is silently dropped; otherwise it goes through
        // HtmlUtils.applyTypefaceSpan first.
        if(actionBar != null) {
            actionBar.setTitle(HtmlUtils.applyTypefaceSpan(this, title));
        }

    }

    protected void setSubtitle(String subtitle) {
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setSubtitle(HtmlUtils.applyTypefaceSpan(this, subtitle));
        }

    }

    protected void setStatusBarColor(int color) {
        // No-op below Lollipop, where Window.setStatusBarColor does not exist.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // drop the translucent status flag and let the window draw the system bar background
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }

    }
}
