/*
 * Forwards each channel id it receives to the presenter's showChannel, so the presenter field has
 * to be set before any value arrives.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item;

import ru.brivarix.feed_sdk.domain.interactor.LoggingObserver;

class OfferChannelObserver extends LoggingObserver<Long> {

    OfferPresenter presenter;

    @Override
    public void onNext(Long channelId) {
        handleValue(channelId);
    }

    public void handleValue(Long channelId) {
        presenter.showChannel(channelId);
    }
}
