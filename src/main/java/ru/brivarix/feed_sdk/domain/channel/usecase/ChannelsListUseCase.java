/*
 * Pages through all channels and keeps the accumulated list in step with subscription events.
 * PagedUseCase supplies page and pageSize, appends each loaded page to data, and marks the end by
 * setting page to -1. The listener registered in the constructor finds the matching channel,
 * updates it in place and re-emits the list.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.List;

import ru.brivarix.feed_sdk.SdkEvent;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.channel.model.Channel;
import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;
import ru.brivarix.feed_sdk.domain.interactor.PagedUseCase;

import static ru.brivarix.feed_sdk.utils.Preconditions.requireNonNull;

public class ChannelsListUseCase extends PagedUseCase<Channel, ChannelsListUseCase.ChannelsListParams> {

    public static ChannelsListParams createParams() {
        return new ChannelsListParams();
    }

    private ChannelRepository channelRepository;
    private SdkEventBus eventBus;

    public ChannelsListUseCase(ChannelRepository channelRepository, SdkEventBus eventBus) {
        this.channelRepository = channelRepository;
        // With 100 per page, a first response of 100 channels moves page to 2, while a response of
        // 37 sets page to -1, so hasMore() returns false.
        pageSize = 100;
        this.eventBus = eventBus;
        this.eventBus.addListener(eventListener);
    }

    @Override
    public Observable<List<Channel>> buildUseCaseObservable() {
        requireNonNull(channelRepository);
        // page starts at 1 and is advanced by PagedUseCase.onNextData after each loaded page.
        return channelRepository.getChannels(page, pageSize);
    }

    /**
     * Carries no fields, but refresh() and execute() refuse to run with null params, so callers
     * still pass createParams() to setParams().
     */
    public static class ChannelsListParams {
    }

    public SdkEventBus.Listener<SdkEvent> eventListener = new SdkEventBus.Listener<SdkEvent>() {
        @Override
        public void onEvent(SdkEvent event) {
            if (event != null && data != null) {
                SdkEvent.Type eventType = event.getType();
                SdkEvent.Payload payload = event.getPayload();
                String targetId = payload != null ? (String) payload.getValue() : null;
                // Only the first channel with the matching id is handled
                for (Channel channel : data) {
                    if (TextUtils.equals(targetId,
                            channel != null ? channel.getId() : null)) {
                        boolean subscribed = false;
                        int subscribersDiff = 0;
                        // Any event type other than subscribe or unsubscribe ends the handler at
                        // the first id match, without changing anything.
                        if (eventType == SdkEvent.Type.SUBSCRIBED_ON_CHANNEL) {
                            subscribed = true;
                            subscribersDiff = 1;
                        } else if (eventType == SdkEvent.Type.UNSUBSCRIBED_FROM_CHANNEL) {
                            subscribed = false;
                            subscribersDiff = -1;
                        } else {
                            return;
                        }
                        boolean needToUpdate = false;
                        // The flag check keeps duplicate events from shifting the count: a
                        // subscribed channel with 5 subscribers stays at 5 on a second
                        // SUBSCRIBED_ON_CHANNEL, and nothing is emitted.
                        if (channel != null && channel.isSubscribed() != subscribed) {
                            channel.setSubscribersCount(channel.getSubscribersCount() + subscribersDiff);
                            channel.setSubscribed(subscribed);
                            needToUpdate = true;
                        }
                        if (needToUpdate) {
                            dataSubject.onNext(data);
                        }
                        return;
                    }
                }
            }
        }
    };
}
