/*
 * Model contract with a single method, onDestroy, that every implementation must provide.
 */
package com.jaldatro.ep.wallet.mvp;

public interface Model {
    void onDestroy();
}
