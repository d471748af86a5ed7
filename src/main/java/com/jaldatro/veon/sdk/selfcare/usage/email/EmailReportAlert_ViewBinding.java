/*
 * Sets EmailReportAlert's five view fields from views found by id under a source view, and unbind
 * clears them again. findRequiredViewAsType fails if a view is missing or has the wrong type,
 * naming the field in the message.
 */
package com.jaldatro.veon.sdk.selfcare.usage.email;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class EmailReportAlert_ViewBinding implements Unbinder {
    private EmailReportAlert target;

    @UiThread
    public EmailReportAlert_ViewBinding(EmailReportAlert target, View source) {
        this.target = target;

        target.mCancelButtonTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_email_report_alert_cancel, "field 'mCancelButtonTextView'", TextView.class);
        target.mOkButtonTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_email_report_alert_ok, "field 'mOkButtonTextView'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_email_report_alert_title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_email_report_alert_description, "field 'mDescription'", TextView.class);
        target.mWrapper = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_email_report_alert_wrapper, "field 'mWrapper'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailReportAlert target = this.target;
        // The target is cleared before the fields, so a second unbind fails here with
        // IllegalStateException instead of touching the view again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancelButtonTextView = null;
        target.mOkButtonTextView = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mWrapper = null;
    }
}
