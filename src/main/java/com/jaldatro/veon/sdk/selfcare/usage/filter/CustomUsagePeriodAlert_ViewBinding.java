/*
 * Assigns each @BindView field of CustomUsagePeriodAlert from a source view and clears them again
 * on unbind. The constructor looks up every id in source and checks the view's type. unbind nulls
 * the fields and releases the target, and it can run only once.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.jaldatro.veon.R;

public class CustomUsagePeriodAlert_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private CustomUsagePeriodAlert target;

  public CustomUsagePeriodAlert_ViewBinding(CustomUsagePeriodAlert target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type, and the quoted field
    // name appears in that failure's message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_custom_period_alert_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_custom_period_alert_subtitle, "field 'mSubtitle'", TextView.class);
    target.mFromLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_custom_period_alert_from_layout, "field 'mFromLayout'", LinearLayout.class);
    target.mFromTitleText = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_custom_period_alert_from_title_text, "field 'mFromTitleText'", TextView.class);
    target.mFromDateText = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_custom_period_alert_from_date_text, "field 'mFromDateText'", TextView.class);
    target.mToLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_custom_period_alert_to_layout, "field 'mToLayout'", LinearLayout.class);
    target.mToTitleText = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_custom_period_alert_to_title_text, "field 'mToTitleText'", TextView.class);
    target.mToDateText = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_custom_period_alert_to_date_text, "field 'mToDateText'", TextView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_custom_period_alert_calendar, "field 'mCalendarView'", MaterialCalendarView.class);
    target.mCancelButtonTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_custom_period_alert_cancel, "field 'mCancelButtonTextView'", TextView.class);
    target.mOkButtonTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_filter_custom_period_alert_ok, "field 'mOkButtonTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomUsagePeriodAlert target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binder no longer
    // holds the view.
    this.target = null;

    // Nulling the fields lets the alert's child views be released while the alert object itself
    // lives on.
    target.mTitle = null;
    target.mSubtitle = null;
    target.mFromLayout = null;
    target.mFromTitleText = null;
    target.mFromDateText = null;
    target.mToLayout = null;
    target.mToTitleText = null;
    target.mToDateText = null;
    target.mCalendarView = null;
    target.mCancelButtonTextView = null;
    target.mOkButtonTextView = null;
  }
}
