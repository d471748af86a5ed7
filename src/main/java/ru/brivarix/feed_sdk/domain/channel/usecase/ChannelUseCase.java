/*
 * Loads a single channel by id through ChannelRepository and keeps the cached channel's
 * subscription state current. refresh() in BaseStreamUseCase stores the loaded channel in data.
 * The listener registered in the constructor then reacts to subscribe and unsubscribe events for
 * that channel's id. It adjusts the flag and subscriber count and re-emits the same object through
 * dataSubject.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import android.text.TextUtils;

import io.reactivex.Observable;

import ru.brivarix.feed_sdk.SdkEvent;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.channel.model.Channel;
import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;
import ru.brivarix.feed_sdk.domain.interactor.BaseStreamUseCase;

public class ChannelUseCase extends BaseStreamUseCase<Channel, ChannelUseCase.ChannelParams> {

    private SdkEventBus eventBus;
    private ChannelRepository channelRepository;

    public static ChannelParams createParams(String channelId) {
        return new ChannelParams(channelId);
    }

    public ChannelUseCase(ChannelRepository channelRepository, SdkEventBus eventBus) {
        this.channelRepository = channelRepository;
        this.eventBus = eventBus;
        this.eventBus.addListener(eventListener);
    }

    @Override
    public Observable<Channel> buildUseCaseObservable() {
        // refresh() and execute() in BaseStreamUseCase reject null params before this runs, so
        // getParams() is non-null here.
        return channelRepository.getChannel(getParams().getChannelId());
    }

    public static class ChannelParams{
        private String channelId;

        /**
         * The constructor and getter are package-private, so outside callers build params only
         * through createParams.
         */
        ChannelParams(String channelId) {
            this.channelId = channelId;
        }

        String getChannelId() {
            return channelId;
        }
    }

    public SdkEventBus.Listener<SdkEvent> eventListener = new SdkEventBus.Listener<SdkEvent>() {
        @Override
        public void onEvent(SdkEvent event) {
            if (event != null && data != null) {
                SdkEvent.Type eventType = event.getType();
                SdkEvent.Payload payload = event.getPayload();
                String targetId = payload != null ? (String) payload.getValue() : null;
                // Only events whose payload id equals the loaded channel's id go further; events
                // for other channels are dropped.
                if (TextUtils.equals(targetId, data != null ? data.getId() : null)) {
                    boolean subscribed = false;
                    int subscribersDiff = 0;
                    if (eventType == SdkEvent.Type.SUBSCRIBED_ON_CHANNEL) {
                        subscribed = true;
                        subscribersDiff = 1;
                    } else if (eventType == SdkEvent.Type.UNSUBSCRIBED_FROM_CHANNEL) {
                        subscribed = false;
                        subscribersDiff = -1;
                    }
                    boolean needToUpdate = false;
                    // Changing state only when the flag differs stops a repeated event from
                    // counting twice. With 10 subscribers and not subscribed,
                    // SUBSCRIBED_ON_CHANNEL gives 11 and true; a second identical event changes
                    // nothing and emits nothing. Other event types leave the diff at 0 and are
                    // ignored.
                    if (subscribersDiff != 0 && data != null && data.isSubscribed() != subscribed) {
                        data.setSubscribersCount(data.getSubscribersCount() + subscribersDiff);
                        data.setSubscribed(subscribed);
                        needToUpdate = true;
                    }
                    if (needToUpdate) {
                        dataSubject.onNext(data);
                    }
                }
            }
        }
    };
}
