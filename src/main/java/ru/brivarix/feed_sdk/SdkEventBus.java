/*
 * Fans items out to listeners held by weak reference in three lists. The deprecated offer and
 * channel lists are filled from within the package, and the event list is filled through
 * addListener. A dispatch walks one list and posts one Runnable per listener still alive to the
 * main looper, so delivery always happens later on the main thread, whatever thread dispatched.
 */
package ru.brivarix.feed_sdk;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.brivarix.feed_sdk.data.offer.ChannelInfo;
import ru.brivarix.feed_sdk.data.offer.OfferItem;

public class SdkEventBus {

    private static final String TAG = SdkEventBus.class.getSimpleName();

    @Deprecated
    final List<WeakReference<Listener<OfferItem>>> offerListeners = new CopyOnWriteArrayList<>();
    @Deprecated
    final List<WeakReference<Listener<ChannelInfo>>> channelListeners = new CopyOnWriteArrayList<>();

    /**
     * Copy-on-write, so a dispatch walks a snapshot while other threads add listeners. Each add
     * copies the whole list.
     */
    private final List<WeakReference<Listener<SdkEvent>>> eventListeners = new CopyOnWriteArrayList<>();

    private final Handler handler;

    public SdkEventBus() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Deprecated
    public void dispatchOffer(final OfferItem item) {
        notifyListeners(offerListeners, item);
    }

    @Deprecated
    public void dispatchChannel(ChannelInfo channel) {
        notifyListeners(channelListeners, channel);
    }

    public void addListener(Listener<SdkEvent> listener) {
        // Adding the same or an equal listener twice registers it once. Because only a weak
        // reference is kept, the caller must hold the listener strongly or it may stop receiving
        // events.
        if (!containsListener(eventListeners, listener)) {
            eventListeners.add(new WeakReference<>(listener));
        }
    }

    public void dispatchEvent(SdkEvent event) {
        notifyListeners(eventListeners, event);
    }

    // Delivers the item to every still referenced listener on the main thread
    private <T> void notifyListeners(List<WeakReference<Listener<T>>> listenerList,
                                     final T dataItem) {
        for (final WeakReference<Listener<T>> weakListener : listenerList) {
            // Null entries and listeners already collected are skipped, not removed.
            if (weakListener == null) {
                continue;
            }

            final Listener<T> listener = weakListener.get();
            if (listener == null) {
                continue;
            }

            if (handler != null) {
                // The Runnable captures the listener strongly, so a listener alive at dispatch
                // time still receives the item even if it is collected before the post runs.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(dataItem);
                    }
                };
                handler.post(runnable);
            }
        }
    }

    <T> boolean containsListener(List<WeakReference<Listener<T>>> listeners, Listener<T> listener) {
        for (WeakReference<Listener<T>> weakReference : listeners) {
            if (weakReference == null) {
                continue;
            }

            final Listener<T> listenerInList = weakReference.get();
            // Matching uses equals, and cleared references never match.
            if (listenerInList != null && listenerInList.equals(listener)) {
                return true;
            }
        }

        return false;
    }

    public interface Listener<T> {
        void onEvent(T dataItem);
    }
}
