package com.solrevik.button.stories.share;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

/**
 * Binds the tabs, pager and toolbar of SelectConversationActivity, in the form ButterKnife
 * generates.
 */
public class SelectConversationActivity_ViewBinding implements Unbinder {
  private SelectConversationActivity target;

  public SelectConversationActivity_ViewBinding(SelectConversationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectConversationActivity_ViewBinding(SelectConversationActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SelectConversationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar = null;
  }
}
