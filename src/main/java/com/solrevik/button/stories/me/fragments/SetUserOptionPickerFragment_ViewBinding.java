/*
 * Fills the option picker fragment's toolbar and RecyclerView fields from the source view. It also
 * loads the divider drawable from resources through the view's context. Unbind clears only the two
 * view fields, at most once.
 */
package com.solrevik.button.stories.me.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;

public class SetUserOptionPickerFragment_ViewBinding implements Unbinder {
  private SetUserOptionPickerFragment target;

  public SetUserOptionPickerFragment_ViewBinding(SetUserOptionPickerFragment target, View source) {
    this.target = target;

    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonSimpleToolbar.class);
    target.optionRecycler = Utils.findRequiredViewAsType(source, R.id.option_recycler, "field 'optionRecycler'", RecyclerView.class);

    Context context = source.getContext();
    // ContextCompat picks the drawable lookup that fits the running API level.
    target.divider = ContextCompat.getDrawable(context, R.drawable.divider);
  }

  @Override
  public void unbind() {
    SetUserOptionPickerFragment target = this.target;
    // A second unbind throws, since the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The divider is left in place here; only the view references are reset.
    target.veonToolbar = null;
    target.optionRecycler = null;
  }
}
