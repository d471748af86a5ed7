/*
 * Marker interface with no members that tags model types.
 */
package com.solvarel.common.model;

public interface Model {
}
