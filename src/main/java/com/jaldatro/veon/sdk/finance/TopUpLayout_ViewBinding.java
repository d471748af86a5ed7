/*
 * ButterKnife binding for TopUpLayout. The constructor finds each bound id in the source view and
 * assigns it to its field, cast to the field's type, and unbind sets those fields back to null. A
 * binding can be cleared only once: unbind drops the target, and a second call throws.
 */
package com.jaldatro.veon.sdk.finance;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public class TopUpLayout_ViewBinding implements Unbinder {
  private TopUpLayout target;

  public TopUpLayout_ViewBinding(TopUpLayout target) {
    // Uses the layout itself as the root to search.
    this(target, target);
  }

  public TopUpLayout_ViewBinding(TopUpLayout target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted field name appears in
    // that error message.
    target.mVeonLogoToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_top_up_toolbar, "field 'mVeonLogoToolbar'", VeonLogoToolbar.class);
    target.mSingleTopUpTab = Utils.findRequiredViewAsType(source, R.id.selfcare_top_up_tab_single, "field 'mSingleTopUpTab'", TextView.class);
    target.mAutoTopUpTab = Utils.findRequiredViewAsType(source, R.id.selfcare_top_up_tab_auto, "field 'mAutoTopUpTab'", TextView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_top_up_loading_layout, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mErrorIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_top_up_overlay_layout, "field 'mErrorIndicatorLayout'", OverlayErrorLayout.class);
    target.mTabsContent = Utils.findRequiredViewAsType(source, R.id.selfcare_top_up_content, "field 'mTabsContent'", FrameLayout.class);
    // mTabsLayout is a plain View, so no cast is needed.
    target.mTabsLayout = Utils.findRequiredView(source, R.id.selfcare_topup_tabs_layout, "field 'mTabsLayout'");
  }

  @Override
  public void unbind() {
    TopUpLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind hit the exception above.
    this.target = null;

    target.mVeonLogoToolbar = null;
    target.mSingleTopUpTab = null;
    target.mAutoTopUpTab = null;
    target.mLoadingLayout = null;
    target.mErrorIndicatorLayout = null;
    target.mTabsContent = null;
    target.mTabsLayout = null;
  }
}
