/*
 * Contract for an offer detail presenter: init binds a view and an offer id, the action methods
 * act on the loaded offer, and release detaches the view.
 */
package com.solrevik.button.stories.offers.detail;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public interface OfferDetailPresenter {
    void release();

    void share(FragmentActivity activity);

    void saveOffer(FragmentActivity activity);

    String getOfferType();

    void inviteContacts();

    void toggleChannelFollowing();

    void init(final Context appContext, final OfferDetailView view, final long offerId);

    /**
     * No-op presenter; getOfferType returns null here, so callers using EMPTY must allow for that.
     */
    OfferDetailPresenter EMPTY = new OfferDetailPresenter() {
        @Override
        public void release() {

        }

        @Override
        public void share(final FragmentActivity activity) {

        }

        @Override
        public void saveOffer(final FragmentActivity activity) {

        }

        @Override
        public String getOfferType() {
            return null;
        }

        @Override
        public void inviteContacts() {

        }

        @Override
        public void toggleChannelFollowing() {

        }

        @Override
        public void init(final Context appContext, final OfferDetailView view, final long offerId) {

        }
    };
}
