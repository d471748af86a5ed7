/*
 * View contract the offer detail presenter renders into: offer parts, channel, errors, loading
 * state, follow state and a confirmation once an offer is stored.
 */
package com.solrevik.button.stories.offers.detail;

import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;

public interface OfferDetailView {
    void showOfferHeader(ContentOfferItem offerItem);

    void showOfferFooter(ContentOfferItem offerItem);

    void showOffer(ContentOfferItem offerItem);

    void showChannel(OfferChannelItem channelItem);

    void showError();

    void setLoading(boolean inProgress);

    void setFollowState(final int type);

    void showStored(long offerId);

    /**
     * No-op view used before init and after release, so presenter callbacks that arrive late never
     * need a null check.
     */
    OfferDetailView EMPTY = new OfferDetailView() {
        @Override
        public void showOfferHeader(final ContentOfferItem offerItem) {

        }

        @Override
        public void showOfferFooter(final ContentOfferItem offerItem) {

        }

        @Override
        public void showOffer(final ContentOfferItem offerItem) {

        }

        @Override
        public void showChannel(final OfferChannelItem channelItem) {

        }

        @Override
        public void showError() {

        }

        @Override
        public void setLoading(final boolean inProgress) {

        }

        @Override
        public void setFollowState(final int followState) {

        }

        @Override
        public void showStored(final long offerId) {

        }
    };
}
