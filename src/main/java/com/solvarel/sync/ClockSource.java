/*
 * Supplies the current time as a long through now().
 */
package com.solvarel.sync;

public interface ClockSource {

    long now();

}
