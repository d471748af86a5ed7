/*
 * Common base for sheet rows, holding the msisdn and the scopes that decide whether create, delete
 * or update is allowed; each subclass fixes its row type through getType.
 */
package com.jaldatro.veon.sdk.finance.auto.sheet;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.models.AutoTopupScopes;

import java.util.List;

public abstract class BaseAutoTopUpItem {

    private final String mMsisdn;
    private final List<AutoTopupScopes> mScopes;

    public BaseAutoTopUpItem(String msisdn, List<AutoTopupScopes> scopes) {
        mMsisdn = Preconditions.checkNotBlank(msisdn, "msisdn");
        mScopes = Preconditions.checkNotBlank(scopes, "scopes");
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    /**
     * True only when scopes contains CREATE, so an empty list gives false; the delete and update
     * checks follow the same rule.
     */
    public boolean isCreateAllowed() {
        return !mScopes.isEmpty() && mScopes.contains(AutoTopupScopes.CREATE);
    }

    public boolean isDeleteAllowed() {
        return !mScopes.isEmpty() && mScopes.contains(AutoTopupScopes.DELETE);
    }

    public boolean isUpdateAllowed() {
        return !mScopes.isEmpty() && mScopes.contains(AutoTopupScopes.UPDATE);
    }

    public abstract AutoTopUpItemType getType();

}
