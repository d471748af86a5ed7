/*
 * Asks the channel repository for a channel's subscriber count, using the channel id held in the
 * Params that the base use case returns from getParams when it builds the observable.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import io.reactivex.Observable;

import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;
import ru.brivarix.feed_sdk.domain.interactor.BaseUseCase;
import ru.brivarix.feed_sdk.utils.Preconditions;

public class ChannelFetchUseCase extends BaseUseCase<Long, ChannelFetchUseCase.Params> {

    private ChannelRepository repository;

    public ChannelFetchUseCase(ChannelRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Long> buildUseCaseObservable() {
        Preconditions.requireNonNull(repository);
        // Null ids are not rejected here: String.valueOf turns a null id into the text "null", and
        // that text is what the repository receives.
        return repository.getSubscribersCount(String.valueOf(getParams().getChannelId()));
    }

    static class Params {
        private String channelId;

        String getChannelId() {
            return channelId;
        }

        void setChannelId(String channelId) {
            this.channelId = channelId;
        }
    }

}
