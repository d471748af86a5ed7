/*
 * Contract for the invite flow: read an invitation id from an incoming intent, stream Play
 * services error codes, and build a shareable invite link.
 */
package com.solvarel.mgm.invite;

import android.app.Activity;
import android.content.Intent;

import com.solvarel.mgm.invite.social.SocialShareParams;

import rx.Observable;

public interface InviteService {

    Observable<String> getInvitationIdFromIntent(Intent intent);

    Observable<Integer> observePlayServicesErrors();

    Observable<String> createInviteLink(Activity activity, SocialShareParams params, String invitationId);
}
