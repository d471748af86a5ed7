/*
 * Loads the offer blocks of one channel section and keeps them in step with app-wide events. Ids
 * come from createParams and go straight to the repository in buildUseCaseObservable, while data,
 * dataSubject and pageSize belong to OffersPaginator. The constructor registers a listener on the
 * event bus. On a subscription or favorites event it edits the cached blocks in place, then
 * re-emits the same list once.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.List;

import ru.brivarix.feed_sdk.SdkEvent;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.channel.model.Channel;
import ru.brivarix.feed_sdk.domain.offer.model.Block;
import ru.brivarix.feed_sdk.domain.offer.model.DataOffer;
import ru.brivarix.feed_sdk.domain.offer.model.OfferItem;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;
import ru.brivarix.feed_sdk.domain.offer.usecase.OffersPaginator;

public class ChannelOffersUseCase extends OffersPaginator<ChannelOffersUseCase.ChannelOffersParams> {

    private OfferRepository offerRepository;
    private SdkEventBus eventBus;

    public static ChannelOffersParams createParams(String channelId, String sectionId) {
        return new ChannelOffersParams(channelId, sectionId);
    }

    public ChannelOffersUseCase(OfferRepository offerRepository, SdkEventBus eventBus) {
        this.offerRepository = offerRepository;
        // Overwrites the paginator's page size with 50 for this use case.
        pageSize = 50;
        this.eventBus = eventBus;
        // Instance field initializers run before the constructor body, so eventListener is already
        // built when it is registered here.
        this.eventBus.addListener(eventListener);
    }

    @Override
    public Observable<List<Block>> buildUseCaseObservable() {
        ChannelOffersParams params = getParams();
        // Both ids are passed through unchanged; the section id narrows the request within the
        // channel.
        return offerRepository.getChannelOffers(params.getChannelId(), params.getSectionId());
    }

    public static class ChannelOffersParams {
        private String channelId;
        private String sectionId;

        public ChannelOffersParams(String channelId, String sectionId) {
            this.channelId = channelId;
            this.sectionId = sectionId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getSectionId() {
            return sectionId;
        }
    }

    /**
     * Events arriving before any blocks have loaded are ignored, because data is still null.
     */
    private SdkEventBus.Listener<SdkEvent> eventListener = new SdkEventBus.Listener<SdkEvent>() {
        @Override
        public void onEvent(SdkEvent event) {
            if (event != null && data != null) {
                SdkEvent.Type eventType = event.getType();
                SdkEvent.Payload payload = event.getPayload();
                // The payload value must be a String, or the cast throws ClassCastException. A
                // missing payload leaves targetId null, and TextUtils.equals then matches only a
                // null id.
                String targetId = payload != null ? (String) payload.getValue() : null;
                boolean needToUpdate = false;
                for (Block block : data) {
                    Channel channel = block.getChannel();
                    // The block's own channel header is updated here, and the channels of its
                    // items are updated below. The count moves by one on every matching event,
                    // e.g. 10 becomes 11 on subscribe, without looking at the current subscribed
                    // flag.
                    if (channel != null && (eventType == SdkEvent.Type.SUBSCRIBED_ON_CHANNEL
                            || eventType == SdkEvent.Type.UNSUBSCRIBED_FROM_CHANNEL) &&
                            TextUtils.equals(targetId, channel.getId())) {
                        if (eventType == SdkEvent.Type.SUBSCRIBED_ON_CHANNEL) {
                            channel.setSubscribed(true);
                            channel.setSubscribersCount(channel.getSubscribersCount() + 1);
                        } else {
                            channel.setSubscribed(false);
                            channel.setSubscribersCount(channel.getSubscribersCount() - 1);
                        }
                        needToUpdate = true;
                    }
                    List<OfferItem> items = block.getItems();
                    if (items != null && !items.isEmpty()) {
                        // Items are checked only when the block has a non-empty list; a null or
                        // empty list skips straight to the next block.
                        for (OfferItem item : items) {
                            DataOffer dataOffer = item.getData();
                            Channel dataChannel = dataOffer.getChannel();
                            if ((eventType == SdkEvent.Type.OFFER_ADDED_TO_FAVORITES ||
                                    eventType == SdkEvent.Type.OFFER_REMOVED_FROM_FAVORITES) &&
                                    TextUtils.equals(targetId, item.getInnerId())) {
                                if (eventType == SdkEvent.Type.OFFER_ADDED_TO_FAVORITES) {
                                    dataOffer.setSaved(true);
                                } else {
                                    dataOffer.setSaved(false);
                                }
                                needToUpdate = true;
                                // Stops scanning this block after the first favorite match. The
                                // outer loop still visits later blocks, so the same offer there is
                                // updated too.
                                break;
                            } else if ((eventType == SdkEvent.Type.SUBSCRIBED_ON_CHANNEL ||
                                    eventType == SdkEvent.Type.UNSUBSCRIBED_FROM_CHANNEL) &&
                                    TextUtils.equals(targetId, dataChannel.getId())) {
                                if (eventType == SdkEvent.Type.SUBSCRIBED_ON_CHANNEL) {
                                    dataChannel.setSubscribed(true);
                                    dataChannel.setSubscribersCount(dataChannel.getSubscribersCount() + 1);
                                } else {
                                    dataChannel.setSubscribed(false);
                                    dataChannel.setSubscribersCount(dataChannel.getSubscribersCount() - 1);
                                }
                                needToUpdate = true;
                            }
                        }
                    }
                }
                // At most one emission per event, sent after all blocks are walked; it carries the
                // same mutated list object.
                if (needToUpdate) {
                    dataSubject.onNext(data);
                }
            }
        }
    };
}
