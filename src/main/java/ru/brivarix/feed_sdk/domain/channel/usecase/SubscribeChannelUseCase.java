/*
 * Subscribes to a channel through the channel repository and reports success on the SDK event bus.
 * Callers build Params with createParams, and buildUseCaseObservable reads them back through
 * getParams, then wraps the repository call in a side-effect hook. Subscribers receive the HTTP
 * response unchanged; failed responses and errors produce no event.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import io.reactivex.Notification;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import retrofit2.Response;

import timber.log.Timber;

import ru.brivarix.feed_sdk.SdkEvent;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;
import ru.brivarix.feed_sdk.domain.interactor.BaseStreamUseCase;
import ru.brivarix.feed_sdk.utils.Preconditions;

public class SubscribeChannelUseCase extends BaseStreamUseCase<Response<Void>, SubscribeChannelUseCase.Params> {

    private ChannelRepository repository;
    private SdkEventBus eventBus;

    public SubscribeChannelUseCase(ChannelRepository repository, SdkEventBus eventBus) {
        this.repository = repository;
        this.eventBus = eventBus;
    }

    public static SubscribeChannelUseCase.Params createParams(String channelId) {
        return new SubscribeChannelUseCase.Params(channelId);
    }

    @Override
    public Observable<Response<Void>> buildUseCaseObservable() {
        // The params are held in a final local so that the anonymous callback can use them and
        // reports the id this observable was built with, even if other params are set later.
        final Params params = getParams();
        return Preconditions.requireNonNull(repository)
                .subscribe(params.getChannelId())
                .doOnEach(new Consumer<Notification<Response<Void>>>() {
                    @Override
                    public void accept(Notification<Response<Void>> notification) {
                        // doOnEach sees every notification. Only a successful response dispatches
                        // the event and logs it under the "OfferSDK" tag.
                        if (notification.isOnNext() && notification.getValue().isSuccessful()) {
                            // The payload carries only the channel id, so createParams("42") with
                            // a 200 reply dispatches "42". A 404 reply skips this block but still
                            // reaches subscribers.
                            SdkEvent.Payload<String> payload = new SdkEvent.Payload<>(params.getChannelId());
                            SdkEvent event = new SdkEvent(SdkEvent.Type.SUBSCRIBED_ON_CHANNEL, payload);
                            eventBus.dispatchEvent(event);
                            Timber.tag("OfferSDK").e("SUBSCRIBED_ON_CHANNEL with id: "+params.getChannelId());
                        }
                    }
                });
    }

    public static class Params {
        private String channelId;

        Params(String channelId) {
            this.channelId = channelId;
        }

        String getChannelId() {
            return channelId;
        }
    }

}
