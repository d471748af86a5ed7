// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack;

import android.content.Context;

import java.util.List;

public final class StateChange {

    public static final int REPLACE = 0;
    public static final int BACKWARD = -1;
    public static final int FORWARD = 1;

    private final Backstack backstack;
    private final List<Object> previousState;
    private final List<Object> newState;
    private final int direction;

    StateChange(Backstack backstack, List<Object> previousState, List<Object> newState, int direction) {
        this.backstack = backstack;
        this.previousState = previousState;
        this.newState = newState;
        this.direction = direction;
    }

    public Backstack backstack() {
        return backstack;
    }

    public List<Object> getPreviousState() {
        return previousState;
    }

    public List<Object> getNewState() {
        return newState;
    }

    public int getDirection() {
        return direction;
    }

    @SuppressWarnings("unchecked")
    public <T> T topPreviousState() {
        return previousState.isEmpty() ? null : (T) previousState.get(previousState.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public <T> T topNewState() {
        return newState.isEmpty() ? null : (T) newState.get(newState.size() - 1);
    }

    public Context createContext(Context base, Object key) {
        return new KeyContextWrapper(base, key);
    }
}
