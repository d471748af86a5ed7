/*
 * Binds EmojiconsKeyboard's pager, tab layout and delete view to views found by id in a source
 * view, and clears them in unbind. Butter Knife's findRequiredViewAsType throws when an id is
 * missing or has the wrong type. unbind may run only once: a second call throws because target is
 * already null.
 */
package com.solrevik.button.emoji;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class EmojiconsKeyboard_ViewBinding implements Unbinder {
  private EmojiconsKeyboard target;

  public EmojiconsKeyboard_ViewBinding(EmojiconsKeyboard target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.emoji_pager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.delete_view, "field 'deleteView'", ImageView.class);
  }

  @Override
  public void unbind() {
    EmojiconsKeyboard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabLayout = null;
    target.deleteView = null;
  }
}
