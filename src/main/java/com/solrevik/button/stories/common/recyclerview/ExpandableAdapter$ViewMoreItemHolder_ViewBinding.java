/*
 * Binds the two TextViews of ExpandableAdapter.ViewMoreItemHolder from its item view by id,
 * checking each one's type, and clears them on unbind. A missing or wrongly typed view fails in
 * the constructor. unbind works once; a second call throws IllegalStateException.
 */
package com.solrevik.button.stories.common.recyclerview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaldatro.veon.R;

public class ExpandableAdapter$ViewMoreItemHolder_ViewBinding implements Unbinder {
  private ExpandableAdapter.ViewMoreItemHolder target;

  public ExpandableAdapter$ViewMoreItemHolder_ViewBinding(
      ExpandableAdapter.ViewMoreItemHolder target, View source) {
    this.target = target;

    target.viewMoreTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_more_title, "field 'viewMoreTitle'", TextView.class);
    target.viewMoreText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_more_text, "field 'viewMoreText'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpandableAdapter.ViewMoreItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewMoreTitle = null;
    target.viewMoreText = null;
  }
}
