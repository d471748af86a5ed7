/*
 * Declares two queries about forced updates: a yes/no flag and a fuller status.
 */
package com.solvarel.launch;

public interface ForceUpdateProvider {

    boolean isForceUpdate();

    ForceUpdateStatus getForceUpdateStatus();
}
