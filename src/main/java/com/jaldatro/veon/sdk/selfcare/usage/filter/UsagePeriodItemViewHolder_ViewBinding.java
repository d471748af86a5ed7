/*
 * Assigns the row's text view and email report layout from a source view, by id and type, and
 * clears them on unbind.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportLayout;

public final class UsagePeriodItemViewHolder_ViewBinding implements Unbinder {
  private UsagePeriodItemViewHolder target;

  public UsagePeriodItemViewHolder_ViewBinding(UsagePeriodItemViewHolder target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_period_text, "field 'mText'", TextView.class);
    // Fails if the id is missing or the view is not an EmailReportLayout.
    target.mEmailReportLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_period_email_layout, "field 'mEmailReportLayout'", EmailReportLayout.class);
  }

  @Override
  public void unbind() {
    UsagePeriodItemViewHolder target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mEmailReportLayout = null;
  }
}
