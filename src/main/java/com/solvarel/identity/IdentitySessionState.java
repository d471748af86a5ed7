/*
 * Reports through isActive whether the identity session is active.
 */
package com.solvarel.identity;

public interface IdentitySessionState {
  boolean isActive();
}
