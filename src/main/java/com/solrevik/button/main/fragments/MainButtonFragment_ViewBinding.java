package com.solrevik.button.main.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.solvarel.components.toolbars.VeonLogoToolbar;

/**
 * Binds the MainButtonFragment views and its try-again click (layout main_page_tabs).
 */
public class MainButtonFragment_ViewBinding implements Unbinder {
  private MainButtonFragment target;

  private View tryAgainLayoutView;

  public MainButtonFragment_ViewBinding(final MainButtonFragment target, View source) {
    this.target = target;

    View view;
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.try_again_layout, "field 'tryAgainLayout' and method 'onClickTryAgain'");
    target.tryAgainLayout = view;
    tryAgainLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTryAgain();
      }
    });
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonLogoToolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MainButtonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBar = null;
    target.tryAgainLayout = null;
    target.toolbarShadow = null;
    target.veonToolbar = null;
    target.viewPager = null;

    tryAgainLayoutView.setOnClickListener(null);
    tryAgainLayoutView = null;
  }
}
