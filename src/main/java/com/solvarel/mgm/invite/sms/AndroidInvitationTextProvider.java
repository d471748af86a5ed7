/*
 * Supplies the text for an SMS invitation: a preview message formatted from a string resource with
 * the current user's first name and the given SMS text, and the link URL of the offer returned by
 * getMgmOffer.
 */
package com.solvarel.mgm.invite.sms;

import android.content.Context;

import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;

import rx.Observable;
import rx.Single;

public class AndroidInvitationTextProvider implements InvitationTextProvider {

    private final Context context;

    public AndroidInvitationTextProvider(final Context context) {
        this.context = Preconditions.checkNotNull(context);
    }

    @Override
    public Observable<String> getPreviewMessage(final String smsText) {
        return UserStore.observeCurrentUser()
                .map(user -> context.getString(R.string.send_invite_preview_msg,
                        user.getFirstName(), smsText)
                );
    }

    @Override
    public Single<String> getOfferLink() {
        // The offer is read when getOfferLink is called, not when the Single is subscribed,
        // because Single.just captures its value at once; when there is no offer the Single emits
        // a null link.
        final ContentOfferItem offer =
                ContentfulOffersFetcher.getInstance().getMgmOffer();
        return Single.just(offer != null ? offer.getLinkUrl() : null);
    }
}
