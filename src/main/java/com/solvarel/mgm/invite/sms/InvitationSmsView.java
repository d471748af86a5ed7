/*
 * Shows a view the SMS invitation setup: lifecycle calls plus loading, error and data streams.
 */
package com.solvarel.mgm.invite.sms;

import rx.Observable;

public interface InvitationSmsView {

    void start();
    void stop();
    Observable<Boolean> getLoadingState();
    Observable<Throwable> getErrors();
    Observable<InvitationSmsData> getInvitationData();

}
