/*
 * A sheet row holding only an msisdn and scopes, always reporting type LINE.
 */
package com.jaldatro.veon.sdk.finance.auto.sheet;

import com.jaldatro.veon.sdk.finance.models.AutoTopupScopes;

import java.util.List;

public final class LineItem extends BaseAutoTopUpItem
{

    public LineItem(String msisdn, List<AutoTopupScopes> scope)
    {
        super(msisdn, scope);
    }

    @Override
    public AutoTopUpItemType getType()
    {
        return AutoTopUpItemType.LINE;
    }
}
