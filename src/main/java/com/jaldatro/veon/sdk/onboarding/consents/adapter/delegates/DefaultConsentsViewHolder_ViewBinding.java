/*
 * Resolves the main and special label views of the default consent row by id into the holder's
 * fields, and clears both on unbind.
 */
package com.jaldatro.veon.sdk.onboarding.consents.adapter.delegates;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class DefaultConsentsViewHolder_ViewBinding implements Unbinder {
  private DefaultConsentsViewHolder target;

  public DefaultConsentsViewHolder_ViewBinding(DefaultConsentsViewHolder target, View source) {
    this.target = target;

    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.onboarding_consents_list_item_label, "field 'mDescriptionView'", TextView.class);
    // Both ids are required: a layout missing either one makes construction throw with the field's
    // name.
    target.mSpecialDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_consents_special_list_item_label, "field 'mSpecialDescriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DefaultConsentsViewHolder target = this.target;
    // Unbinding twice throws instead of doing nothing, so each binding object can be unbound once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescriptionView = null;
    target.mSpecialDescriptionTextView = null;
  }
}
