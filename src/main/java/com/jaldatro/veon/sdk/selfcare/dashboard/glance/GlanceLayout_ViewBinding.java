/*
 * Connects GlanceLayout's eight view fields to the children of a source view by id, and clears
 * them again. The constructor looks up each id and assigns the result, and the typed lookups also
 * check the class. Butterknife's required lookups throw when an id is missing and name the field
 * in the message. unbind drops its target before nulling the fields, so it works once; a second
 * call throws IllegalStateException.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.glance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class GlanceLayout_ViewBinding implements Unbinder {
  private GlanceLayout target;

  public GlanceLayout_ViewBinding(GlanceLayout target, View source) {
    this.target = target;

    // The warning markers are fetched as plain Views because only their visibility is changed; the
    // text and container fields need a class check.
    target.mDataWarning = Utils.findRequiredView(source, R.id.selfcare_dashboard_glance_data_warning, "field 'mDataWarning'");
    target.mData = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_glance_data, "field 'mData'", TextView.class);
    target.mMinutesWarning = Utils.findRequiredView(source, R.id.selfcare_dashboard_glance_minutes_warning, "field 'mMinutesWarning'");
    target.mMinutes = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_glance_minutes, "field 'mMinutes'", TextView.class);
    target.mSmsWarning = Utils.findRequiredView(source, R.id.selfcare_dashboard_glance_sms_warning, "field 'mSmsWarning'");
    target.mSms = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_glance_sms, "field 'mSms'", TextView.class);
    target.mBalanceContainer = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_glance_balance_container, "field 'mBalanceContainer'", LinearLayout.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_glance_balance, "field 'mBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    GlanceLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataWarning = null;
    target.mData = null;
    target.mMinutesWarning = null;
    target.mMinutes = null;
    target.mSmsWarning = null;
    target.mSms = null;
    target.mBalanceContainer = null;
    target.mBalance = null;
  }
}
