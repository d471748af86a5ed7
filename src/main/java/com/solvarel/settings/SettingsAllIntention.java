/*
 * Defines the intentions a view emits; the presenter replaces any InitialIntention after the first
 * with GetLastStateIntention and maps each intention to the matching SettingsAllAction.
 */
package com.solvarel.settings;

import com.jaldatro.common.checks.Preconditions;

public interface SettingsAllIntention {

    class InitialIntention implements SettingsAllIntention {

        public InitialIntention() {
        }

        @Override
        public String toString() {
            return "InitialIntention{}";
        }
    }

    /**
     * Produced by the presenter's reduceIntentions in place of any InitialIntention after the
     * first.
     */
    class GetLastStateIntention implements SettingsAllIntention {

        @Override
        public String toString() {
            return "GetLastStateIntention{}";
        }
    }

    class NavigationIntention implements SettingsAllIntention {

        private final SettingsAllNavigationItem mNavigationItem;

        public NavigationIntention(final SettingsAllNavigationItem navigationItem) {
            // Checked at construction; the presenter copies this item unchanged into a
            // NavigationAction.
            mNavigationItem = Preconditions.checkNotBlank(navigationItem, "navigationItem");
        }

        public SettingsAllNavigationItem getNavigationItem() {
            return mNavigationItem;
        }

        @Override
        public String toString() {
            return "NavigationIntention{" +
                    "mNavigationItem=" + mNavigationItem +
                    '}';
        }
    }
}
