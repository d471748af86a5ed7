package com.jaldatro.veon.sdk.onboarding.password;

/** Password length and strength states. */
public enum PasswordIndicator
{
    /**
     * Declared from invalid length to strongest. Reordering changes the ordinals.
     */
    LENGTH_INVALID,
    STRENGTH_WEAK,
    STRENGTH_MEDIUM,
    STRENGTH_STRONG
}
