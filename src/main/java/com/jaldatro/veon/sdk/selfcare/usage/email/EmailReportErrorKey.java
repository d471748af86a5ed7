/*
 * Screen key for the email report error screen in the USAGE scope group. It returns fixed string
 * resources for the screen id, component, name, title and button, and the error text given at
 * construction as its message, which may be null. It has no sub message (0) and no ok key (null).
 * @Parcel lets the key be parcelled through EmailReportErrorKey$$Parcelable, which reads
 * mErrorText by name.
 */
package com.jaldatro.veon.sdk.selfcare.usage.email;

import android.support.annotation.Nullable;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.widget.error.ErrorScreenKey;

import org.parceler.Parcel;

@Parcel
public class EmailReportErrorKey extends ErrorScreenKey {

    /**
     * Holds the same field name the parcel wrapper passes to InjectionUtil, so renaming mErrorText
     * breaks parcelling unless both change together.
     */
    private static final String EMAIL_REPORT_ERROR_TEXT = "mErrorText";

    @Nullable
    private String mErrorText;

    public EmailReportErrorKey(@Nullable String errorText) {
        this.mErrorText = errorText;
    }

    @Nullable
    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.USAGE;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_usage_email_report_error_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_usage_email_report_error_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_usage_email_report_error_name;
    }

    @Override
    public int getMessageRes() {
        return R.string.selfcare_usage_email_report_error_title;
    }

    @Override
    public String getMessage() {
        return mErrorText;
    }

    @Override
    public int getSubMessageRes() {
        return 0;
    }

    @Override
    public int getButtonMessageRes() {
        return R.string.selfcare_usage_email_report_error_button_text;
    }

    @Override
    public LayoutKey getOkKey() {
        return null;
    }
}
