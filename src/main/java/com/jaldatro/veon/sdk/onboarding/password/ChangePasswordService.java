/*
 * Changes a password from its current to its new value, returning State2 results that the
 * presenter splits by type.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.common.rx.loaders.stateful.result.State2;

import rx.Observable;

public interface ChangePasswordService {

    Observable<State2> changePassword(CharSequence currentPassword, CharSequence newPassword);
}
