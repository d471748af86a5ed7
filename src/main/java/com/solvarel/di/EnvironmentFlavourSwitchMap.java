/*
 * Maps each EnvironmentConfigFlavour to a fixed case number for switch statements, keyed by the
 * constant's ordinal. The table is sized from values(), so a flavour not assigned below keeps 0,
 * matches no case and falls to the default branch.
 */
package com.solvarel.di;

import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfigFlavour;

public final class EnvironmentFlavourSwitchMap {
    // Case index for each flavour, by ordinal
    public static final int[] $SwitchMap$com$jaldatro$veon$sdk$dagger$environment$EnvironmentConfigFlavour = new int[EnvironmentConfigFlavour.values().length];

    static {
        // Ordinals are read when the class initializes, so reordering the enum constants still
        // yields the same case numbers from 1 to 7.
        $SwitchMap$com$jaldatro$veon$sdk$dagger$environment$EnvironmentConfigFlavour[EnvironmentConfigFlavour.GLOBAL_PRODUCTION.ordinal()] = 1;
        $SwitchMap$com$jaldatro$veon$sdk$dagger$environment$EnvironmentConfigFlavour[EnvironmentConfigFlavour.GLOBAL_RC.ordinal()] = 2;
        $SwitchMap$com$jaldatro$veon$sdk$dagger$environment$EnvironmentConfigFlavour[EnvironmentConfigFlavour.RUSSIA_PRODUCTION.ordinal()] = 3;
        $SwitchMap$com$jaldatro$veon$sdk$dagger$environment$EnvironmentConfigFlavour[EnvironmentConfigFlavour.RUSSIA_RC.ordinal()] = 4;
        $SwitchMap$com$jaldatro$veon$sdk$dagger$environment$EnvironmentConfigFlavour[EnvironmentConfigFlavour.ITALY_PRODUCTION.ordinal()] = 5;
        $SwitchMap$com$jaldatro$veon$sdk$dagger$environment$EnvironmentConfigFlavour[EnvironmentConfigFlavour.ITALY_RC.ordinal()] = 6;
        $SwitchMap$com$jaldatro$veon$sdk$dagger$environment$EnvironmentConfigFlavour[EnvironmentConfigFlavour.ITALY_UAT.ordinal()] = 7;
    }
}
