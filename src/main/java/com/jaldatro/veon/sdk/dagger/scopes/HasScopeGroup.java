/*
 * Implemented by screen keys to report the ScopeGroup they belong to.
 */
package com.jaldatro.veon.sdk.dagger.scopes;

public interface HasScopeGroup {
    ScopeGroup getScopeGroup();
}
