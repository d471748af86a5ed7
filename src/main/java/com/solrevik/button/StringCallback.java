/*
 * Single-method callback that hands one string result back to the caller.
 */
package com.solrevik.button;

public interface StringCallback {
    void onResult(String result);
}
