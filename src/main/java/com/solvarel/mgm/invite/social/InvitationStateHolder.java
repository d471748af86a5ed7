/*
 * Declares Rx operations to save, clear and read an invitation code and to enable retrieval.
 */
package com.solvarel.mgm.invite.social;

import rx.Completable;
import rx.Observable;

public interface InvitationStateHolder {

    Completable clearInvitationCode();

    Completable saveInvitationCode(String invitationCode);

    Completable enableRetrieval();

    Observable<String> getInvitationCode();
}
