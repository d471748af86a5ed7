/*
 * Loads a story's channel plus its story and offer lists from the local database on an IO thread
 * and hands them to an attached listener on the main thread. attach first replays the last
 * snapshot if it is still in memory, then starts a fresh load and subscribes to a debounced reload
 * signal that refresh feeds. Each load also marks unread offers as read and resets the
 * conversation's unread count. detach swaps in the no-op listener and cancels both subscriptions.
 */
package com.solrevik.button.stories.offers;

import android.content.Context;

import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.db.model.query.ContentOfferStore;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.OfferChannelItemStore;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solvarel.common.Nullables;
import com.jaldatro.common.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subjects.PublishSubject;

class StoriesOffersPresenter implements OffersPresenter {
    private final long storyId;
    private Context appContext;
    private OffersDataListener listener = OffersDataListener.EMPTY;
    private rx.Subscription dataSubscription;
    /**
     * Shared across attach cycles; refresh calls made while no refresh subscription exists reach
     * no subscriber and are dropped.
     */
    private PublishSubject<Void> reloadSignal = PublishSubject.create();
    /**
     * Weakly held, so a snapshot can be collected; once it is gone, attach shows nothing until the
     * fresh load arrives.
     */
    private WeakReference<Snapshot> cachedData;
    private rx.Subscription refreshSubscription;

    StoriesOffersPresenter(final Context appContext, final long storyId) {
        // Only the application context is kept, so background queries never hold a screen's
        // context.
        this.appContext = appContext.getApplicationContext();
        this.storyId = storyId;
    }

    @Override
    public void attach(final OffersDataListener listener) {
        this.listener = listener;
        // Cached data goes out first, filling the screen before the IO round trip of loadData
        // finishes.
        showCachedData();
        loadData();

        // Debounce collapses bursts: refresh calls at 0, 100 and 250 ms yield one loadData, 300 ms
        // after the last call.
        refreshSubscription = reloadSignal.debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Void>() {
                    @Override
                    public void onNext(final Void aVoid) {
                        reload(aVoid);
                    }

                    public void reload(final Void aVoid) {
                        StoriesOffersPresenter.this.loadData();
                    }
                });
    }

    private void showCachedData() {
        final Snapshot data;

        if (cachedData == null) {
            data = null;
        } else {
            data = cachedData.get();
        }

        Logger.debug("showCachedList: %b", data != null);

        if (data != null) {
            listener.onDataLoaded(data.channel, data.stories, data.offers);
        }
    }

    @Override
    public void detach() {
        // The old screen gets no further data once the no-op listener is in place.
        listener = OffersDataListener.EMPTY;

        if (dataSubscription != null && !dataSubscription.isUnsubscribed()) {
            dataSubscription.unsubscribe();
        }

        dataSubscription = null;

        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }

        refreshSubscription = null;
    }

    @Override
    public void refresh() {
        reloadSignal.onNext(null);
    }

    private void loadData() {
        // Cancels a load still in flight, so an older, slower query cannot overwrite a newer
        // result.
        if (dataSubscription != null && !dataSubscription.isUnsubscribed()) {
            dataSubscription.unsubscribe();
        }


        dataSubscription = createDataObservable()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Snapshot>() {
                    @Override
                    public void onNext(final Snapshot snapshot) {
                        onSnapshot(snapshot);
                    }

                    public void onSnapshot(final Snapshot snapshot) {
                        // A null snapshot is logged with -1 for both list sizes.
                        Logger.debug(
                                "RequestData: %s, %d, %d",
                                snapshot == null ? "null" : snapshot.channel,
                                snapshot == null ? -1 : snapshot.stories.size(),
                                snapshot == null ? -1 : snapshot.offers.size()
                        );
                        if (snapshot != null) {
                            // Only a non-null snapshot replaces the cache and notifies the
                            // listener.
                            cachedData = new WeakReference<>(snapshot);
                            listener.onDataLoaded(snapshot.channel, snapshot.stories, snapshot.offers);
                            // Once the local data is shown, the channel is handed on for a remote
                            // offers fetch.
                            ContentfulOffersFetcher.getInstance().fetchOffersForChannel(snapshot.channel);
                        }
                    }
                });
    }

    private Observable<Snapshot> createDataObservable() {
        return Observable.fromCallable(new Callable<Snapshot>() {
            @Override
            public Snapshot call() {
                return loadSnapshot();
            }

            public Snapshot loadSnapshot() {
                // The flag stays set for the whole read-and-mark sequence and is cleared in
                // finally, even if a query throws.
                DbThread.setLockedByUi(true);
                try {

                final OfferChannelItem channel = OfferChannelItemStore.getById(appContext, storyId);
                // A found channel of type 0 switches every query below to the all-offers variants;
                // any other type, or no channel at all, scopes them to storyId.
                final boolean isChannel = channel != null && Nullables.isIntEqualTo(channel.getType(), 0);

                // Example: in channel mode, unread offers are counted across all conversations;
                // otherwise only those in conversation storyId.
                final int unreadCount = isChannel ? ContentOfferStore.countUnreadAll(appContext) :
                        ContentOfferStore.countUnreadByConversation(appContext, storyId);

                // Mark the offers as read and reset the conversation's unread counter
                if (unreadCount > 0 && channel != null) {
                    ContentOfferStore.markOffersRead(appContext, storyId, isChannel);
                    // The unread counter lives on the channel's conversation item, which is
                    // written back with 0.
                    final ConversationItem conversation = channel.getOffer();
                    conversation.setUnreadCount(0);
                    ConversationStore.updateConversation(appContext, conversation);
                }

                // The same channel-mode branch picks the source of both lists, keyed by "story"
                // here and "offer" below.
                final List<ContentOfferItem> stories = isChannel ?
                        ContentOfferStore.listActiveOffers(appContext, "story", true) :
                        ContentOfferStore.listByConversationAndKey(appContext, storyId, "story");

                final List<ContentOfferItem> offers = isChannel ?
                        ContentOfferStore.listActiveOffers(appContext, "offer", true) :
                        ContentOfferStore.listByConversationAndKey(appContext, storyId, "offer");

                // channel is null when no item matches storyId, and the listener receives it as
                // null.
                return new Snapshot(channel, stories, offers);
                } finally {
                    DbThread.setLockedByUi(false);
                }
            }
        });
    }

    /**
     * Bundles one load's results so they are cached and delivered as a unit.
     */
    private static class Snapshot {
        OfferChannelItem channel;
        List<ContentOfferItem> stories;
        List<ContentOfferItem> offers;

        Snapshot(final OfferChannelItem channel, final List<ContentOfferItem> stories, final List<ContentOfferItem> offers) {
            this.channel = channel;
            this.stories = stories;
            this.offers = offers;
        }
    }
}
