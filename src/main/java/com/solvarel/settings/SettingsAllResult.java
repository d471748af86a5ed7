/*
 * Defines the results the interactor emits and the presenter's reducer folds into state; each type
 * selects a reducer branch, and the data-carrying ones hold what that branch copies into the
 * state.
 */
package com.solvarel.settings;

import com.solrevik.button.db.model.UserItem;
import com.solvarel.settings.opco.OpcoInfo;
import com.jaldatro.common.checks.Preconditions;

public interface SettingsAllResult {

    /**
     * Pairs a user result and an operator result from one initialization; the reducer applies the
     * user part first, then the operator part, and neither is null-checked here.
     */
    class InitialStateResult implements SettingsAllResult {

        private final UserDataResult userResult;
        private final OpcoDataResult opcoDataResult;

        public InitialStateResult(final UserDataResult userResult, final OpcoDataResult opcoDataResult) {
            this.userResult = userResult;
            this.opcoDataResult = opcoDataResult;
        }

        public UserDataResult getUserResult() {
            return this.userResult;
        }

        public OpcoDataResult getOpcoDataResult() {
            return this.opcoDataResult;
        }

        @Override
        public String toString() {
            return "InitialStateResult{" +
                    "mUserResult=" + this.userResult +
                    ", mOpcoDataResult=" + this.opcoDataResult +
                    '}';
        }
    }

    /**
     * The user item may be null; the verification state is required.
     */
    class UserDataResult implements SettingsAllResult {

        private final UserItem userItem;
        private final UserEmailVerificationState emailVerificationState;


        public UserDataResult(final UserItem userItem, final UserEmailVerificationState emailVerificationState) {
            this.userItem = userItem;
            this.emailVerificationState = Preconditions.checkNotNull(emailVerificationState);
        }

        public UserItem getUserItem() {
            return this.userItem;
        }

        public UserEmailVerificationState getEmailVerificationState() {
            return this.emailVerificationState;
        }

        @Override
        public String toString() {
            return "UserDataResult{" +
                    "mUserItem=" + this.userItem +
                    ", mEmailVerificationState=" + this.emailVerificationState +
                    '}';
        }
    }

    class OpcoDataResult implements SettingsAllResult {

        /**
         * Stored without a check; applyOpcoResult reads its name and verified flag.
         */
        private final OpcoInfo opcoModel;


        public OpcoDataResult(final OpcoInfo opcoModel) {
            this.opcoModel = opcoModel;
        }

        public OpcoInfo getOpcoModel() {
            return this.opcoModel;
        }

        @Override
        public String toString() {
            return "OpcoDataResult{" +
                    "mOpcoModel=" + this.opcoModel +
                    '}';
        }
    }

    class NavigationResult implements SettingsAllResult {

        private final SettingsAllNavigationItem mNavigationItem;

        public NavigationResult(final SettingsAllNavigationItem navigationItem) {
            // checkNotBlank guards the item, and the reducer copies it straight into navigateTo.
            this.mNavigationItem = Preconditions.checkNotBlank(navigationItem, "navigationItem");
        }

        public SettingsAllNavigationItem getNavigationItem() {
            return this.mNavigationItem;
        }

        @Override
        public String toString() {
            return "NavigationResult{" +
                    "mNavigationItem=" + this.mNavigationItem +
                    '}';
        }
    }

    /**
     * Carries no data; the reducer reacts to its type alone by clearing navigateTo.
     */
    class GetLastStateResult implements SettingsAllResult {

        @Override
        public String toString() {
            return "GetLastStateResult{}";
        }
    }
}
