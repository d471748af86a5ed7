/*
 * Looks up the label and checkbox views of a consent row by id and assigns them to the holder's
 * fields; unbind clears them again.
 */
package com.jaldatro.veon.sdk.onboarding.consents.adapter.delegates;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class ConsentsViewHolder_ViewBinding implements Unbinder {
  private ConsentsViewHolder target;

  public ConsentsViewHolder_ViewBinding(ConsentsViewHolder target, View source) {
    this.target = target;

    // Throws at once, naming the field, if the layout lacks the id or the view has a different
    // type.
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.onboarding_consents_list_item_label, "field 'mDescriptionView'", TextView.class);
    target.mAcceptedView = Utils.findRequiredViewAsType(source, R.id.onboarding_consents_list_item_checkbox, "field 'mAcceptedView'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ConsentsViewHolder target = this.target;
    // A second unbind is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescriptionView = null;
    target.mAcceptedView = null;
  }
}
