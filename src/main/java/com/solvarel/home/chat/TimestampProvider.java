/*
 * Supplies a timestamp as a long value to whoever holds it.
 */
package com.solvarel.home.chat;

public interface TimestampProvider {
    long getTimestamp();
}
