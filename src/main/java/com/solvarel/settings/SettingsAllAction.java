/*
 * Defines the actions the presenter derives from intentions; the interactor's actionTransformer
 * splits the shared action stream by these classes to choose which result branch runs.
 */
package com.solvarel.settings;

import com.jaldatro.common.checks.Preconditions;

public interface SettingsAllAction {

    class InitStateAction implements SettingsAllAction {

        @Override
        public String toString() {
            return "InitStateAction{}";
        }
    }

    class GetLastStateAction implements SettingsAllAction {

        @Override
        public String toString() {
            return "GetLastStateAction{}";
        }
    }

    class NavigationAction implements SettingsAllAction {

        private final SettingsAllNavigationItem mNavigationItem;

        NavigationAction(final SettingsAllNavigationItem navigationItem) {
            // The item passes checkNotBlank at construction, so the interactor's getNavigationItem
            // mapping receives the checked value.
            mNavigationItem = Preconditions.checkNotBlank(navigationItem, "navigationItem");
        }

        SettingsAllNavigationItem getNavigationItem() {
            return mNavigationItem;
        }

        @Override
        public String toString() {
            return "NavigationAction{" +
                    "mNavigationItem=" + mNavigationItem +
                    '}';
        }
    }
}
