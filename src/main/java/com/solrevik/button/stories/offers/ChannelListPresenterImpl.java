/*
 * Loads offer channels from the local store, maps them to view models and hands each list to the
 * attached ItemsCallback on the main thread. attach does four things in order: it replays the last
 * list if it is still in memory, opens a debounced request stream, creates the delivering observer
 * and starts one load on the IO scheduler. refresh only works after attach. Calls to refresh that
 * come within one second of each other collapse into a single reload. detach closes the request
 * stream and swaps the view for ItemsCallback.EMPTY.
 */
package com.solrevik.button.stories.offers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrevik.button.db.model.query.OfferChannelItemStore;
import com.solrevik.button.offers.OfferUtils;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solvarel.common.EnrichedList;
import com.solvarel.home.channel.ChannelItemViewModel;
import com.solvarel.home.channel.State;
import com.jaldatro.common.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

public class ChannelListPresenterImpl implements ChannelListPresenter {

    private Observer<List<ChannelItemViewModel>> subscriber;
    private ItemsCallback view = ItemsCallback.EMPTY;
    private PublishSubject<Void> requestSubject;
    private Subscription debounceSubscription;
    /**
     * Held weakly, so the list may already be collected when the next attach tries to replay it,
     * and then nothing is replayed.
     */
    private WeakReference<List<ChannelItemViewModel>> cachedChannels;
    private Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void attach(final Context context, final ItemsCallback view) {
        // Only the application context is kept, so the presenter holds no reference to the
        // caller's activity.
        this.appContext = context.getApplicationContext();
        this.view = view;

        deliverCachedChannels();

        subscribeRequests();

        createSubscriber();

        loadChannelsAsync();
    }

    private void deliverCachedChannels() {
        if (cachedChannels != null) {
            final List<ChannelItemViewModel> channels = cachedChannels.get();
            if (channels != null) {
                view.onItems(channels);
            }
        }
    }

    @Override
    public void detach() {
        unsubscribeRequests();

        this.view = ItemsCallback.EMPTY;
    }

    private void subscribeRequests() {
        // A fresh subject is made on each attach; detach completes the previous one.
        requestSubject = PublishSubject.create();

        debounceSubscription = requestSubject
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(final Object value) {
                        handleRequest((Void) value);
                    }

                    public void handleRequest(final Void nothing) {
                        loadChannels();
                    }
                });
    }

    private void loadChannelsAsync() {
        Observable.fromCallable((Callable<Object>) () -> {
            loadChannels();
            return null;
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(EmptyObserver.INSTANCE);
    }

    private void loadChannels() {
        Logger.debug("doRequestData: %b", subscriber != null);
        // If createSubscriber has not run yet, the load is skipped and only the debug line records
        // it.
        if (subscriber != null) {
            final EnrichedList channels = new EnrichedList<>(OfferChannelItemStore.getAll(appContext))
                    .map((item) -> new ChannelItemViewModel(item.getId(),
                            item.getCode(),
                            item.getImageUrl(),
                            item.getDescription(),
                            OfferUtils.getImageUri(item, 3).toString(),
                            State.fromLegacyState(item.getType())));
            subscriber.onNext(channels);
        }
    }

    private void createSubscriber() {
        // Created only once and kept across detach, so its handler reads the current view field
        // each time a delivery runs.
        if (subscriber == null) {
            subscriber = new DefaultObserver() {
                @Override
                public void onNext(final Object value) {
                    handleChannels((List<ChannelItemViewModel>) value);
                }

                public void handleChannels(final List<ChannelItemViewModel> channels) {
                    // Every delivered list replaces the cache, on the main thread.
                    mainHandler.post(() -> {
                        cachedChannels = new WeakReference<>(channels);
                        view.onItems(channels);
                    });
                }
            };
        }
    }

    private void unsubscribeRequests() {
        if (debounceSubscription != null && !debounceSubscription.isUnsubscribed()) {
            debounceSubscription.unsubscribe();
        }

        debounceSubscription = null;

        if (requestSubject != null) {
            requestSubject.onCompleted();
            // With the subject nulled, refresh does nothing until the next attach creates a new
            // one.
            requestSubject = null;
        }
    }

    @Override
    public void refresh() {
        if (requestSubject != null)
            requestSubject.onNext(null);
    }
}
