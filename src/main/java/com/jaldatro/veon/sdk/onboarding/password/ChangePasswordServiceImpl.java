/*
 * Implements ChangePasswordService by calling ChangePasswordApi.updatePassword, converting its
 * response into State2 values with ResponseStateTransformer, and subscribing on the injected
 * Scheduler.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.Preconditions.checkNotNull;

import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State2;

import rx.Observable;
import rx.Scheduler;

public class ChangePasswordServiceImpl implements ChangePasswordService {

    private final ChangePasswordApi changePasswordApi;

    private final Scheduler scheduler;

    public ChangePasswordServiceImpl(ChangePasswordApi changePasswordApi, Scheduler scheduler) {
        this.changePasswordApi = checkNotNull(changePasswordApi);
        this.scheduler = checkNotBlank(scheduler, "scheduler");
    }

    @Override
    public Observable<State2> changePassword(CharSequence currentPassword, CharSequence newPassword) {
        checkNotBlank(currentPassword, "currentPassword");
        checkNotBlank(newPassword, "newPassword");

        // subscribeOn places the subscription to the API stream on the injected scheduler rather
        // than on the subscriber's thread; each call returns a new stream.
        return changePasswordApi.updatePassword(currentPassword, newPassword)
                .compose(new ResponseStateTransformer())
                .subscribeOn(scheduler);
    }
}
