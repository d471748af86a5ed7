/*
 * Immutable snapshot of the change-password form, pairing each password with its length-check
 * result. ChangePasswordPresenter builds one per combineLatest emission and reads it to decide
 * submit enablement, the match indicator and what to send.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import static com.solvarel.common.Preconditions.checkNotBlank;

class PasswordFormState {

    private final Boolean currentPasswordValid;

    private final CharSequence currentPassword;

    private final Boolean newPasswordValid;

    private final CharSequence newPassword;

    PasswordFormState(Boolean currentPasswordValid,
                      CharSequence currentPassword,
                      Boolean newPasswordValid,
                      CharSequence newPassword) {
        // Each argument is passed to checkNotBlank, and the value it returns is what gets stored.
        this.currentPasswordValid = checkNotBlank(currentPasswordValid, "currentPasswordValid");
        this.currentPassword = checkNotBlank(currentPassword, "currentPassword");
        this.newPasswordValid = checkNotBlank(newPasswordValid, "newPasswordValid");
        this.newPassword = checkNotBlank(newPassword, "newPassword");
    }

    Boolean getCurrentPasswordValid() {
        return currentPasswordValid;
    }

    CharSequence getCurrentPassword() {
        return currentPassword;
    }

    Boolean getNewPasswordValid() {
        return newPasswordValid;
    }

    CharSequence getNewPassword() {
        return newPassword;
    }
}
