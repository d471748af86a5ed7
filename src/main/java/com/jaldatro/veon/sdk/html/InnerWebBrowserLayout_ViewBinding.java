/*
 * Links the toolbar, WebView and loader of InnerWebBrowserLayout to its fields by id and clears
 * them again on unbind. The constructor fails at once if any id is missing or holds a view of the
 * wrong type. After unbind the layout's three fields are null.
 */
package com.jaldatro.veon.sdk.html;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;

public final class InnerWebBrowserLayout_ViewBinding implements Unbinder {
  private InnerWebBrowserLayout target;

  public InnerWebBrowserLayout_ViewBinding(InnerWebBrowserLayout target, View source) {
    this.target = target;

    target.mToolbarView = Utils.findRequiredViewAsType(source, R.id.html_inner_web_browser_toolbar, "field 'mToolbarView'", VeonSimpleToolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.html_inner_web_browser_webview, "field 'mWebView'", WebView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.html_inner_web_browser_progress_wrapper, "field 'mLoadingLayout'", VeonOverlayLoader.class);
  }

  @Override
  public void unbind() {
    InnerWebBrowserLayout target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarView = null;
    target.mWebView = null;
    target.mLoadingLayout = null;
  }
}
