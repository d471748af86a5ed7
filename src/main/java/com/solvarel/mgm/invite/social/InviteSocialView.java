/*
 * Contract between the social banner and its presenter: the view supplies clicks, share params,
 * reward id and its Activity, and returns subscribing functions that consume the loading, failure,
 * link and Play services error code streams.
 */
package com.solvarel.mgm.invite.social;

import android.app.Activity;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

interface InviteSocialView {

    Observable<SocialShareParams> getParams();

    Observable<String> getRewardId();

    Func1<Observable<Loading>, Subscription> loadingAction();

    Func1<Observable<Failure>, Subscription> errorAction();

    Observable<Object> getClicks();

    Func1<Observable<String>, Subscription> inviteAction();

    Func1<Observable<Integer>, Subscription> playServicesErrorAction();

    Activity getActivity();
}
