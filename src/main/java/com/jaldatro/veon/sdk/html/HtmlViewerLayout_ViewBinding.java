/*
 * Links the three child views of HtmlViewerLayout to its fields by id and clears them again on
 * unbind. The constructor fails at once if any id is missing or holds a view of the wrong type,
 * and unbind may be called only once.
 */
package com.jaldatro.veon.sdk.html;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;

public class HtmlViewerLayout_ViewBinding implements Unbinder {
  private HtmlViewerLayout target;

  public HtmlViewerLayout_ViewBinding(HtmlViewerLayout target, View source) {
    this.target = target;

    target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.html_viewer_toolbar, "field 'mVeonSimpleToolbar'", VeonSimpleToolbar.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.html_viewer_webview, "field 'mWebview'", WebView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.html_viewer_toolbar_progress_wrapper, "field 'mLoadingLayout'", VeonOverlayLoader.class);
  }

  @Override
  public void unbind() {
    HtmlViewerLayout target = this.target;
    // A second unbind finds the target already null and throws, so unbinding is a one-time step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVeonSimpleToolbar = null;
    target.mWebview = null;
    target.mLoadingLayout = null;
  }
}
