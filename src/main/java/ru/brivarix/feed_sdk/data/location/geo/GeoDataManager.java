package ru.brivarix.feed_sdk.data.location.geo;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import ru.brivarix.feed_sdk.data.network.NetworkClient;
import ru.brivarix.feed_sdk.data.network.UserIdProvider;
import ru.brivarix.feed_sdk.domain.location.geo.GeoManager;
import timber.log.Timber;

/**
 * Reports an entered trigger point's geofence to the feed server (v1.2/geo/triggerPoints).
 */
public class GeoDataManager implements GeoManager {

    private final NetworkClient client;
    private final UserIdProvider userIdProvider;

    public GeoDataManager(NetworkClient client, UserIdProvider userIdProvider) {
        this.client = client;
        this.userIdProvider = userIdProvider;
    }

    @Override
    public void onGeofenceTriggered(String pointId) {
        client.api().getPointsObservable(pointId, userIdProvider.getUserId())
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.tag("OfferSDK").e(e, "trigger point %s", pointId);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
