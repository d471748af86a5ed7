/*
 * Reports a tracking event for a feed offer. buildUseCaseObservable copies the ids, state and
 * alias from Params into a new Track, stamps it with the current time and returns the repository's
 * send stream. Unlike the favorite and feedback actions, it extends BaseUseCase and raises no SDK
 * event. Params come from one of the two create overloads.
 */
package ru.brivarix.feed_sdk.domain.offer.usecase;

import io.reactivex.Observable;

import org.joda.time.DateTime;

import retrofit2.Response;

import ru.brivarix.feed_sdk.domain.interactor.BaseUseCase;
import ru.brivarix.feed_sdk.domain.offer.model.Track;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

public class TrackResponseAction extends BaseUseCase<Response<Void>, TrackResponseAction.Params>{

    private OfferRepository repository;

    public TrackResponseAction(OfferRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Response<Void>> buildUseCaseObservable() {
        Track track = new Track();
        Params params = getParams();
        track.setFeedId(params.getFeedId());
        track.setCampId(params.getCampId());
        track.setSubgroupId(params.getSubgroupId());
        track.setState(params.getState());
        track.setAlias(params.getAlias());
        // new DateTime() is the current instant in the default time zone, and toString gives its
        // ISO-8601 text with offset. The time is taken when the observable is built, not when it
        // is subscribed.
        track.setResponseDate(new DateTime().toString());
        return repository.sendTrack(track);
    }

    public static Params create(String feedId, String campId, String subgroupId, String state, String alias) {
        return new Params(feedId, campId, subgroupId, state, alias);
    }

    /**
     * The four-argument form leaves alias null, and that null is copied into the Track as is.
     */
    public static Params create(String feedId, String campId, String subgroupId, String state) {
        return new Params(feedId, campId, subgroupId, state);
    }

    public static class Params {

        private String feedId;
        private String campId;
        private String subgroupId;
        private String state;
        private String alias;

        public Params(String feedId, String campId, String subgroupId, String state) {
            this.feedId = feedId;
            this.campId = campId;
            this.subgroupId = subgroupId;
            this.state = state;
        }

        public Params(String feedId, String campId, String subgroupId, String state, String alias) {
            this(feedId, campId, subgroupId, state);
            this.alias = alias;
        }

        public String getFeedId() {
            return feedId;
        }

        public String getCampId() {
            return campId;
        }

        public String getSubgroupId() {
            return subgroupId;
        }

        public String getState() {
            return state;
        }

        public String getAlias() {
            return alias;
        }
    }
}
