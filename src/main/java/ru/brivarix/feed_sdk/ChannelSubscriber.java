/*
 * Observes a response with no body. When that response has a success status, it turns the held
 * ChannelViewModel back into a ChannelEntity through the presentation mapper and then the data
 * mapper. It stamps the entity with the current time and passes it to the deprecated channel
 * listeners of the SdkEventBus.
 */
package ru.brivarix.feed_sdk;

import org.joda.time.DateTime;

import retrofit2.Response;

import ru.brivarix.feed_sdk.data.channel.entity.ChannelEntity;
import ru.brivarix.feed_sdk.data.channel.mapper.ChannelMapper;
import ru.brivarix.feed_sdk.domain.interactor.LoggingObserver;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;

public class ChannelSubscriber extends LoggingObserver<Response<Void>> {

    private final SdkEventBus listener;
    private final ChannelViewModel model;

    public ChannelSubscriber(SdkEventBus listener,
                             final ChannelViewModel model) {

        this.listener = listener;
        this.model = model;
    }

    @Override
    public void onNext(final Response<Void> response) {
        handleResponse(response);
    }

    public void handleResponse(final Response<Void> response) {

        // The response body is ignored. Every successful onNext dispatches the model as it is
        // now.
        if (!response.isSuccessful()) {
            // A failed status sends nothing to the listeners.
            return;
        }
        final ChannelEntity channel = ChannelMapper.toChannelEntity(ru.brivarix.feed_sdk.presentation.screens.channel_item.mapper.ChannelMapper.toChannel(model));
        // DateTime.toString yields ISO 8601 text. A null mapping result skips the stamp but is
        // still dispatched, so listeners then receive null.
        if (channel != null)
            channel.setLastModified(DateTime.now().toString());

        listener.dispatchChannel(channel);
    }
}
