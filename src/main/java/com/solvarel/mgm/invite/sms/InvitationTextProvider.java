/*
 * Source of the preview message for an SMS text and of the offer link.
 */
package com.solvarel.mgm.invite.sms;

import rx.Observable;
import rx.Single;

public interface InvitationTextProvider {

    Observable<String> getPreviewMessage(String smsText);
    Single<String> getOfferLink();

}
