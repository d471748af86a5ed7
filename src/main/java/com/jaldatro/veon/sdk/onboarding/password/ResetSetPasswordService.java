/*
 * Sets a new password during reset, returning a stream of State2 results.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import rx.Observable;
import com.jaldatro.common.rx.loaders.stateful.result.State2;

public interface ResetSetPasswordService {
    Observable<State2> resetPassword(CharSequence password);
}
