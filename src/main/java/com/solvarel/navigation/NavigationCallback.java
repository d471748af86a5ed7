package com.solvarel.navigation;

/**
 * Represents void {@link #onResult(Command)} interface
 */
public interface NavigationCallback {

    /**
     * Receives a Command; nothing is returned, so any result travels only in the argument.
     */
    void onResult(Command command);

}
