/*
 * Holds one immutable snapshot of the settings screen: user item, email verification state,
 * operator name, payment and unlink availability, and an optional navigation target. Instances
 * come only from the builder, which starts from defaults or from a copy of an existing state; the
 * presenter copies the last state, changes a few fields and builds a new one per result.
 */
package com.solvarel.settings;

import com.solrevik.button.db.model.UserItem;
import com.jaldatro.common.checks.Preconditions;

public final class SettingsAllState {

    private final UserItem userItem;
    private final UserEmailVerificationState emailVerificationState;
    private final String opcoName;
    private final boolean paymentsAvailable;
    private final boolean unlinkActionAvailable;
    /**
     * Null means no navigation is pending; the presenter sets it for one state and clears it on
     * later data results.
     */
    private final SettingsAllNavigationItem navigateTo;

    private SettingsAllState(final UserItem userItem, final UserEmailVerificationState emailVerificationState, final String opcoName, final boolean isPaymentsAvailable, final boolean isUnlinkActionAvailable, final SettingsAllNavigationItem navigateTo) {

        this.userItem = userItem;
        this.emailVerificationState = Preconditions.checkNotBlank(emailVerificationState, "emailVerificationState");
        // The cast makes the call resolve to the Object-parameter checkNotBlank; initial() passes
        // the builder's empty default name through it.
        this.opcoName = (String) Preconditions.checkNotBlank((Object) opcoName, "opcoName");
        this.paymentsAvailable = isPaymentsAvailable;
        this.unlinkActionAvailable = isUnlinkActionAvailable;
        this.navigateTo = navigateTo;

    }

    /**
     * Defaults: no user, NOT_DEFINED verification, empty operator name, both features off, no
     * navigation target.
     */
    public static SettingsAllState initial() {
        return new SettingsAllState.SettingsAllStateBuilder().build();
    }

    public UserItem getUserItem() {
        return this.userItem;
    }

    public UserEmailVerificationState getEmailVerificationState() {
        return this.emailVerificationState;
    }

    public String getOpcoName() {
        return this.opcoName;
    }

    public boolean isUnlinkActionAvailable() {
        return this.unlinkActionAvailable;
    }

    public SettingsAllNavigationItem getNavigateTo() {
        return this.navigateTo;
    }

    @Override
    public String toString() {
        return "SettingsAllState{" +
                "mUserItem=" + this.userItem +
                ", mEmailVerificationState=" + this.emailVerificationState +
                ", mOpcoName='" + this.opcoName + '\'' +
                ", mIsPaymentsAvailable=" + this.paymentsAvailable +
                ", mIsUnlinkActionAvailable=" + this.unlinkActionAvailable +
                ", mNavigateTo=" + this.navigateTo +
                '}';
    }

    /**
     * Mutable and chainable; each setter returns this, and the same checks on verification state
     * and operator name run again in the constructor when build is called.
     */
    public static class SettingsAllStateBuilder {

        private UserItem userItem = null;
        private UserEmailVerificationState emailVerificationState = UserEmailVerificationState.NOT_DEFINED;
        private String opcoName = "";
        /**
         * Java defaults both flags to false until a setter runs.
         */
        private boolean paymentsAvailable;
        private boolean unlinkActionAvailable;
        private SettingsAllNavigationItem navigateTo = null;

        public SettingsAllStateBuilder() {
        }

        /**
         * Copies all six fields through the setters, so a state's values are checked again on the
         * way in.
         */
        public static SettingsAllStateBuilder from(final SettingsAllState oldState) {
            return new SettingsAllStateBuilder()
                    .setUserItem(oldState.userItem)
                    .setEmailVerificationState(oldState.emailVerificationState)
                    .setOpcoName(oldState.opcoName)
                    .setPaymentsAvailable(oldState.paymentsAvailable)
                    .setUnlinkActionAvailable(oldState.unlinkActionAvailable)
                    .setNavigateTo(oldState.navigateTo);
        }

        public SettingsAllStateBuilder setUserItem(final UserItem userItem) {
            this.userItem = userItem;
            return this;
        }

        public SettingsAllStateBuilder setEmailVerificationState(final UserEmailVerificationState emailVerificationState) {
            this.emailVerificationState = Preconditions.checkNotBlank(emailVerificationState, "emailVerificationState");
            return this;
        }

        public SettingsAllStateBuilder setOpcoName(final String opcoName) {
            this.opcoName = (String) Preconditions.checkNotBlank((Object) opcoName, "opcoName");
            return this;
        }

        public SettingsAllStateBuilder setPaymentsAvailable(final boolean isPaymentsAvailable) {
            this.paymentsAvailable = isPaymentsAvailable;
            return this;
        }

        public SettingsAllStateBuilder setUnlinkActionAvailable(final boolean isUnlinkActionAvailable) {
            this.unlinkActionAvailable = isUnlinkActionAvailable;
            return this;
        }

        /**
         * Null is allowed and means no navigation.
         */
        public SettingsAllStateBuilder setNavigateTo(final SettingsAllNavigationItem navigateTo) {
            this.navigateTo = navigateTo;
            return this;
        }

        /**
         * Creates a new state on each call, so one builder can produce several independent
         * snapshots.
         */
        public SettingsAllState build() {
            return new SettingsAllState(this.userItem, this.emailVerificationState, this.opcoName, this.paymentsAvailable, this.unlinkActionAvailable, this.navigateTo);
        }
    }
}
