/*
 * Lifecycle contract for an offers presenter: attach starts delivering data to a listener, refresh
 * asks for a reload, detach stops delivery; EMPTY does nothing.
 */
package com.solrevik.button.stories.offers;

interface OffersPresenter {
    void attach(OffersDataListener listener);

    void detach();

    void refresh();

    OffersPresenter EMPTY = new OffersPresenter() {
        @Override
        public void attach(final OffersDataListener listener) {

        }

        @Override
        public void detach() {

        }

        @Override
        public void refresh() {
        }
    };
}
