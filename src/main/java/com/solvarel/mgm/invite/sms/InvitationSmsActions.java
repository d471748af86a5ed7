/*
 * Lists what InvitationSmsFlow needs from its host: the activity stream it reads, and the
 * functions that subscribe to its loading, failure, data and error-dialog streams.
 */
package com.solvarel.mgm.invite.sms;

import android.app.Activity;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.tuple.Pair2;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

interface InvitationSmsActions {

    Func1<Observable<Loading>, Subscription> getLoadingAction();
    Func1<Observable<Failure>, Subscription> getErrorAction();

    Observable<Activity> getActivity();
    Func1<Observable<InvitationSmsData>, Subscription> getDataAction();
    Func1<Observable<Pair2<Activity, Integer>>, Subscription> getErrorDialogAction();
}
