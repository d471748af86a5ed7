/*
 * Describes the usage summary screen for navigation. It supplies the layout resource to inflate,
 * string resources for the screen's id, category and name, and the USAGE scope group. Every method
 * returns a constant, so a key holds no state.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public final class UsageSummaryKey
        extends LayoutKey
{

    @Override
    public int layout()
    {
        return R.layout.selfcare_usage_summary_key;
    }

    @Override
    public int getScreenId()
    {
        return R.string.selfcare_usage_summary_id;
    }

    @Override
    public int getScreenComponent()
    {
        return R.string.selfcare_usage_summary_category;
    }

    @Override
    public int getScreenName()
    {
        return R.string.selfcare_usage_summary_name;
    }

    @Override
    public ScopeGroup getScopeGroup()
    {
        return ScopeGroup.USAGE;
    }

}
