/*
 * Holds a contact search source and adapter factory given at construction and hands the same
 * instances to MgmSearchInteractorFactory and MgmSearchRouterFactory.
 */
package com.solvarel.mgm;

import com.solvarel.mgm.invite.sms.search.ContactSearchAdapterFactory;
import com.solvarel.mgm.invite.sms.search.ContactSearchSource;
import com.jaldatro.common.util.Checks;

public class MgmSearchModule {

    private final ContactSearchSource searchInteractor;
    private final ContactSearchAdapterFactory searchRouter;

    public MgmSearchModule(ContactSearchSource searchInteractor, ContactSearchAdapterFactory searchRouter) {
        this.searchInteractor = Checks.checkNotNull(searchInteractor);
        this.searchRouter = Checks.checkNotNull(searchRouter);
    }

    /**
     * The getters are package-private, so only code in this package, such as the two factories,
     * can read them.
     */
    ContactSearchSource getSearchInteractor() {
        return searchInteractor;
    }

    ContactSearchAdapterFactory getSearchRouter() {
        return searchRouter;
    }
}
