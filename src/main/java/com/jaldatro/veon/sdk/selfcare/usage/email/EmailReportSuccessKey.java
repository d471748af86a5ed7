/*
 * Screen key for the email report success screen in the USAGE scope group. It returns fixed string
 * resources for the screen id, component, name, title and done button. It has no sub message (0),
 * and getDoneKey returns null, so SuccessKey's consumers receive no follow-up key from it.
 */
package com.jaldatro.veon.sdk.selfcare.usage.email;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.widget.success.SuccessKey;

/**
 * A key for email report success confirm screen
 */
public class EmailReportSuccessKey extends SuccessKey {

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.USAGE;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_usage_email_report_success_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_usage_email_report_success_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_usage_email_report_success_name;
    }

    @Override
    public int getMessageRes() {
        return R.string.selfcare_usage_email_report_success_title;
    }

    @Override
    public int getSubMessageRes() {
        return 0;
    }

    @Override
    public int getButtonMessageRes() {
        return R.string.selfcare_usage_email_report_success_done;
    }

    @Override
    public LayoutKey getDoneKey() {
        return null;
    }
}
