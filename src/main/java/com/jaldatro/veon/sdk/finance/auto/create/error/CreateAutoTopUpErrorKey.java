/*
 * Supplies the resources a TopUpErrorKey screen reads: three analytics screen identifiers (id,
 * component and name), plus a header and a sub-heading message, with no button text and no
 * follow-up layout key.
 */
package com.jaldatro.veon.sdk.finance.auto.create.error;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.TopUpErrorKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class CreateAutoTopUpErrorKey extends TopUpErrorKey
{
    @Override
    public int getScreenId()
    {
        return R.string.screen_selfcare_topup_auto_create_error_id;
    }

    @Override
    public int getScreenComponent()
    {
        return R.string.screen_selfcare_topup_auto_create_error_category;
    }

    @Override
    public int getScreenName()
    {
        return R.string.screen_selfcare_topup_auto_create_error_name;
    }

    @Override
    public int getMessageRes()
    {
        return R.string.selfcare_topup_auto_create_error_header;
    }

    @Override
    public int getSubMessageRes()
    {
        return R.string.selfcare_topup_auto_current_error_subheading;
    }

    @Override
    public int getButtonMessageRes()
    {
        // 0 is never a valid Android resource id, so this key supplies no button message.
        return 0;
    }

    @Override
    public LayoutKey getOkKey()
    {
        // null means this key provides no LayoutKey for the OK action.
        return null;
    }
}
