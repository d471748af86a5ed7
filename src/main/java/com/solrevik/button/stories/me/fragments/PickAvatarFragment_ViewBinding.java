package com.solrevik.button.stories.me.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

/**
 * Binds PickAvatarFragment's fields and click handlers to its layout, in the form ButterKnife generates (the class had none).
 */
public class PickAvatarFragment_ViewBinding implements Unbinder {
  private PickAvatarFragment target;

  private View setView;

  public PickAvatarFragment_ViewBinding(final PickAvatarFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.set, "field 'setView' and method 'onSetClicked'");
    target.setView = view;
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PickAvatarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.setView = null;

    setView.setOnClickListener(null);
    setView = null;
  }
}
