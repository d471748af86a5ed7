// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhuinden.simplestack.StateChange;
import com.zhuinden.simplestack.StateChanger;

/**
 * Shows the top key of each new state: lets the external state changer see the change first, then inflates the
 * key's layout with a context that carries the key, and swaps it in with the key's view change handler (the
 * previous key's when going back).
 */
public final class DefaultStateChanger implements StateChanger {

    private final Context baseContext;
    private final ViewGroup container;
    private final StateChanger externalStateChanger;

    private DefaultStateChanger(Context baseContext, ViewGroup container, StateChanger externalStateChanger) {
        this.baseContext = baseContext;
        this.container = container;
        this.externalStateChanger = externalStateChanger;
    }

    public static Configurer configure() {
        return new Configurer();
    }

    public static final class Configurer {
        private StateChanger externalStateChanger;

        Configurer() {
        }

        public Configurer setExternalStateChanger(StateChanger externalStateChanger) {
            if (externalStateChanger == null) {
                throw new NullPointerException("If set, external state changer cannot be null!");
            }
            this.externalStateChanger = externalStateChanger;
            return this;
        }

        public DefaultStateChanger create(Context baseContext, ViewGroup container) {
            return new DefaultStateChanger(baseContext, container, externalStateChanger);
        }
    }

    @Override
    public void handleStateChange(final StateChange stateChange, final Callback completionCallback) {
        if (externalStateChanger == null) {
            performViewChange(stateChange, completionCallback);
            return;
        }
        externalStateChanger.handleStateChange(stateChange, new Callback() {
            @Override
            public void stateChangeComplete() {
                performViewChange(stateChange, completionCallback);
            }
        });
    }

    private void performViewChange(StateChange stateChange, final Callback completionCallback) {
        Object previousKey = stateChange.topPreviousState();
        Object newKey = stateChange.topNewState();
        View previousView = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        if (previousKey != null && previousKey.equals(newKey) && previousView != null) {
            completionCallback.stateChangeComplete();
            return;
        }
        StateKey newStateKey = (StateKey) newKey;
        Context newContext = stateChange.createContext(baseContext, newKey);
        View newView = LayoutInflater.from(newContext).inflate(newStateKey.layout(), container, false);
        ViewChangeHandler handler = stateChange.getDirection() == StateChange.BACKWARD && previousKey instanceof StateKey
                ? ((StateKey) previousKey).viewChangeHandler()
                : newStateKey.viewChangeHandler();
        handler.performViewChange(container, previousView, newView, stateChange.getDirection(),
                new ViewChangeHandler.CompletionCallback() {
                    @Override
                    public void onCompleted() {
                        completionCallback.stateChangeComplete();
                    }
                });
    }
}
