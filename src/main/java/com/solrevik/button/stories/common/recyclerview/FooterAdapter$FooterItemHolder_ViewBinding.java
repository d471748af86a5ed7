/*
 * Looks up the five views of FooterAdapter.FooterItemHolder in its item view by id, checking the
 * type where a field needs an ImageView or a TextView. unbind sets all five back to null. A view
 * missing from the layout fails in the constructor. unbind works once; after that it throws
 * IllegalStateException because the target has been cleared.
 */
package com.solrevik.button.stories.common.recyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaldatro.veon.R;

public class FooterAdapter$FooterItemHolder_ViewBinding implements Unbinder {
  private FooterAdapter.FooterItemHolder target;

  public FooterAdapter$FooterItemHolder_ViewBinding(FooterAdapter.FooterItemHolder target,
      View source) {
    this.target = target;

    // root and footerTitleLayout are plain Views, so only their presence is checked.
    target.root = butterknife.internal.Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.footerTitleLayout = butterknife.internal.Utils.findRequiredView(source, R.id.footer_title_layout, "field 'footerTitleLayout'");
    target.footerIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.footer_icon, "field 'footerIcon'", ImageView.class);
    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.footer_title, "field 'title'", TextView.class);
    target.text = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.footer_description, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    FooterAdapter.FooterItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.footerTitleLayout = null;
    target.footerIcon = null;
    target.title = null;
    target.text = null;
  }
}
