/*
 * Butter Knife binder for the date header holder: it binds its one text view by ID, failing at
 * once if the view is missing or not a TextView, and unbind nulls it once, throwing on a second
 * call.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details.delegates;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class DateItemViewHolder_ViewBinding implements Unbinder {
  private DateItemViewHolder target;

  public DateItemViewHolder_ViewBinding(DateItemViewHolder target, View source) {
    this.target = target;

    target.mDate = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_date_item_date, "field 'mDate'", TextView.class);
  }

  @Override
  public void unbind() {
    DateItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
  }
}
