/*
 * Base layout key putting its subclasses in the DASHBOARD scope group unless they override
 * getScopeGroup.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.di;

import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public abstract class DashboardScreen extends LayoutKey {
    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.DASHBOARD;
    }
}
