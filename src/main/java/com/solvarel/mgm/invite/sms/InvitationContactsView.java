/*
 * Shows a view the contact invite: lifecycle calls plus loading, error and result streams.
 */
package com.solvarel.mgm.invite.sms;

import rx.Observable;

public interface InvitationContactsView {

    void start();
    void stop();
    Observable<Boolean> getLoadingState();
    Observable<Throwable> getErrors();
    Observable<InviteRequest> getInvitationResults();

}
