// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack;

public interface StateChanger {

    void handleStateChange(StateChange stateChange, Callback completionCallback);

    interface Callback {
        void stateChangeComplete();
    }
}
