/*
 * Lists the screens and actions the settings page can navigate to.
 */
package com.solvarel.settings;

public enum SettingsAllNavigationItem {
    PROFILE,
    PRIVACY,
    CHAT,
    PAYMENT_METHODS,
    LEGAL_CONSENTS,
    GENERAL,
    ABOUT,
    UNLINK_ACTION,
    BACK
}
