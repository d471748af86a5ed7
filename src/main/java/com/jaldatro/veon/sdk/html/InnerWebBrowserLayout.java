/*
 * Browser screen that shows the URL carried by the current InnerWebBrowserKey in a WebView. Setup
 * runs in two stages. Construction inflates the children, subscribes the toolbar's back action and
 * configures the WebView. Attachment reads the key, colours the toolbar and starts the load. The
 * subscription made during construction is released on detach.
 */
package com.jaldatro.veon.sdk.html;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public final class InnerWebBrowserLayout extends RelativeLayout {

  @BindView(R.id.html_inner_web_browser_toolbar)
  VeonSimpleToolbar mToolbarView;
  @BindView(R.id.html_inner_web_browser_webview)
  WebView mWebView;
  @BindView(R.id.html_inner_web_browser_progress_wrapper)
  VeonOverlayLoader mLoadingLayout;

  private Subscription toolbarSubscription;

  public InnerWebBrowserLayout(final Context context) {
    super(context);
    inflateLayout();
  }

  public InnerWebBrowserLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    inflateLayout();
  }

  public InnerWebBrowserLayout(
      final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateLayout();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public InnerWebBrowserLayout(
      final Context context,
      final AttributeSet attrs,
      final int defStyleAttr,
      final int defStyleRes) {

    super(context, attrs, defStyleAttr, defStyleRes);
    inflateLayout();
  }

  /**
   * Every constructor runs this, so the WebView client and settings are in place before
   * onAttachedToWindow calls loadUrl.
   */
  private void inflateLayout() {
    LayoutUtils.inflateInto(R.layout.html_inner_webbrowser_layout, this);
    // Only LEFT toolbar actions pass the filter, and each one navigates back.
    toolbarSubscription = mToolbarView.getActions()
        .filter(new Func1<VeonBaseToolbar.ToolbarAction, Boolean>() {
          @Override
          public Boolean call(final VeonBaseToolbar.ToolbarAction toolbarAction) {
            return toolbarAction == VeonBaseToolbar.ToolbarAction.LEFT;
          }
        }).subscribe(new Action1<VeonBaseToolbar.ToolbarAction>() {
          @Override
          public void call(final VeonBaseToolbar.ToolbarAction action) {
            ContextUtils.goBack(getContext());
          }
        });

    mWebView.setWebViewClient(new LoadingWebViewClient(mLoadingLayout));
    // Turns JavaScript on, fits the page to the screen width with zoom controls, and bypasses the
    // cache so that each load is fetched from the network.
    final WebSettings webSettings = mWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setBuiltInZoomControls(true);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Skipped in edit mode, so the layout preview neither looks up a navigation key nor loads a
    // page.
    if (!isInEditMode()) {
      final InnerWebBrowserKey key = (InnerWebBrowserKey) FlowNavigator.getCurrentKey(getContext());
      // Legal documents get a white toolbar; all other pages use the primary colour.
      mToolbarView.setVeonBackgroundColor(
          key.isLegalDocument() ? R.color.veon_white : R.color.veon_primary);

      // No emptiness check is needed here, because the key's constructor rejects a blank URL.
      mWebView.loadUrl(key.getWebUrl());
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Releases the back subscription created in inflateLayout.
    RxUtils.unsubscribe(toolbarSubscription);
  }
}
