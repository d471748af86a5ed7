/*
 * Marker interface with no members that tags MVI result types.
 */
package com.solvarel.common.mvi;

public interface MviResult {
}
