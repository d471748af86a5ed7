/*
 * Notified when the MyVeon view shows, hides, or errors for an msisdn.
 */
package com.solvarel.myveon;

public interface MyVeonCallbacks {
    void onShown();
    void onError(String msisdn);
    void onHidden();
}
