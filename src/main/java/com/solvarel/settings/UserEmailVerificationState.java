/*
 * Classifies the user's email: matches the verified email, differs from it, or is not set.
 */
package com.solvarel.settings;

public enum UserEmailVerificationState {
    VERIFIED,
    NOT_VERIFIED,
    NOT_DEFINED
}
