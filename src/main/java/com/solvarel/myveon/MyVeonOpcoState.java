/*
 * Two opco states for MyVeon: UNKNOWN or ASSOCIABLE.
 */
package com.solvarel.myveon;

public enum MyVeonOpcoState {
    UNKNOWN,
    ASSOCIABLE
}
