package com.jaldatro.ep.idm.android;

/**
 * Enum defining the environment tags.
 */
enum EPEnvironmentTag {
    // Enum constant for Production Environment
    PRODUCTION,

    // Enum constant for Integration Environment
    INTEGRATION
}
