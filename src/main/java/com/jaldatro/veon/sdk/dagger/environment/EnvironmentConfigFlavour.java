/*
 * Names the eight build targets whose value selects backend endpoints in DefaultEnvironmentConfig.
 */
package com.jaldatro.veon.sdk.dagger.environment;

public enum EnvironmentConfigFlavour {
    GLOBAL_PRODUCTION,

    GLOBAL_RC,

    ITALY_PRODUCTION,

    ITALY_RC,

    ITALY_UAT,

    RUSSIA_PRODUCTION,

    RUSSIA_RC,

    UAT,
}
