/*
 * Callback contract that receives an updated timestamp as a long.
 */
package com.solvarel.home.chat;

public interface TimeListener {
    void onTimeUpdated(long timestamp);
}
