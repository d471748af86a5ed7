/*
 * Reactive facade over the invitation endpoints: each method returns an RxJava 1 Single or
 * Completable instead of a raw Retrofit Call.
 */
package com.solvarel.mgm;

import com.solvarel.mgm.contacts.ContactCountRequest;
import com.solvarel.mgm.invite.sms.InviteRequest;
import com.solvarel.mgm.invite.sms.limit.data.InvitationApiResult;

import java.util.List;

import rx.Completable;
import rx.Single;

public interface MgmApiService {

    /**
     * Emits the id of the invitation the server creates for the given body.
     */
    Single<String> sendSocialInvite(String body);

    Completable completeInvitation(String inviteCode);


    Single<List<ContactCountRequest>> getFavoriteNumbers(String lineId);

    Completable sendSmsInvites(String invitationId, InviteRequest body);

    Single<InvitationApiResult> getInvitationLimit();

}
