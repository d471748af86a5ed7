/*
 * Lists what InvitationSender needs from its host: the contacts and send-trigger streams it reads,
 * and the functions that subscribe to the loading, failure and result streams it builds.
 */
package com.solvarel.mgm.invite.sms;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;

import java.util.Collection;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

interface InvitationContactsActions {

    Func1<Observable<Loading>, Subscription> getLoadingAction();
    Func1<Observable<Failure>, Subscription> getErrorAction();
    Observable<Collection<String>> getContacts();
    Observable<Void> getSendTrigger();
    Func1<Observable<InviteRequest>, Subscription> getResultAction();

}
