/*
 * Declares the invitation operations used by the UI: storing an invite code from an incoming
 * Intent, redeeming a stored code, creating a shareable invitation, sending SMS invites, reading
 * top contacts and observing a stream of integers.
 */
package com.solvarel.mgm;

import android.app.Activity;
import android.content.Intent;

import com.solvarel.mgm.contacts.ContactCountRequest;
import com.solvarel.mgm.invite.InvitationEssentialData;
import com.solvarel.mgm.invite.sms.InviteRequest;
import com.solvarel.mgm.invite.social.SocialShareParams;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface MgmPresenter {

    Completable handleIntent(Intent intent);

    Completable checkInviteCode();

    Observable<InvitationEssentialData> createInvitation(Activity activity, SocialShareParams paramsWrapper, String body);

    Observable<InviteRequest> sendSmsInvite(String invitationId, InviteRequest body);

    Single<List<ContactCountRequest>> getFavoriteNumbers(String lineId);

    Observable<Integer> getInviteCount();
}
