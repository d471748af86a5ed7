/*
 * Base key for service screens. Each subclass falls in the SUBSCRIPTIONS scope group unless it
 * overrides this method.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.screens;

import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public abstract class ServiceScreenKey extends LayoutKey {
    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.SUBSCRIPTIONS;
    }
}
