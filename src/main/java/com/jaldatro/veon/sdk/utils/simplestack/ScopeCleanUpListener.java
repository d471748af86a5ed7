/*
 * After each completed backstack change, looks at the scope group of the key that was on top
 * before the change. If no key in the new history still uses that group, the group's module class
 * is removed from VeonDagger for the activity.
 */
package com.jaldatro.veon.sdk.utils.simplestack;

import android.app.Activity;

import com.solvarel.di.VeonDagger;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.sdk.dagger.scopes.HasScopeGroup;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.zhuinden.simplestack.navigator.Navigator;
import com.zhuinden.simplestack.StateChange;

public class ScopeCleanUpListener implements com.zhuinden.simplestack.Backstack.CompletionListener {

    private final Activity activity;

    public ScopeCleanUpListener(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void stateChangeCompleted(StateChange stateChange) {
        Object lastInstance = stateChange.topPreviousState();
        if (lastInstance instanceof HasScopeGroup) {
            ScopeGroup scopeGroup = ((HasScopeGroup) lastInstance).getScopeGroup();
            // the scope stays while any key in the history still belongs to it
            for (Object instance : Navigator.getBackstack(activity).getHistory()) {
                // Groups are matched by reference with ==, not by equals.
                if (instance instanceof HasScopeGroup && scopeGroup == ((HasScopeGroup) instance).getScopeGroup()) {
                    return;
                }
            }
            // Maps the group back to the module class; that class is the value passed to remove.
            Class moduleClass = ScopeGroup.getClassFromValue(scopeGroup);
            Logger.info("SCOPE CLEAN UP - removing %s", moduleClass.getSimpleName());
            VeonDagger.getInstance(activity).remove(moduleClass);
        }
    }
}
