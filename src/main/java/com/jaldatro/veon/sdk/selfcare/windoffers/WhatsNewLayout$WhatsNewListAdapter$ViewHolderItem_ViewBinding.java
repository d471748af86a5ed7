/*
 * Binds the four views of a What's New list row to its ViewHolderItem. Three are looked up with a
 * type check and the container as a plain View, and each must exist in the row layout. unbind()
 * nulls them and marks the binding as used, so a second unbind throws IllegalStateException.
 */
package com.jaldatro.veon.sdk.selfcare.windoffers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class WhatsNewLayout$WhatsNewListAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private WhatsNewLayout.WhatsNewListAdapter.ViewHolderItem target;

  public WhatsNewLayout$WhatsNewListAdapter$ViewHolderItem_ViewBinding(WhatsNewLayout.WhatsNewListAdapter.ViewHolderItem target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_whatsnew_item_title, "field 'mTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_whatsnew_item_icon, "field 'mIcon'", ImageView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_whatsnew_item_image, "field 'mImage'", ImageView.class);
    // onBindViewHolder attaches each row's click listener to this container view.
    target.mContainer = Utils.findRequiredView(source, R.id.selfcare_windoffers_whatsnew_item_container, "field 'mContainer'");
  }

  @Override
  public void unbind() {
    WhatsNewLayout.WhatsNewListAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mIcon = null;
    target.mImage = null;
    target.mContainer = null;
  }
}
