package ru.brivarix.feed_sdk.domain.interactor;

import timber.log.Timber;

/**
 * Observer that only logs errors
 *
 * @param <T> Type of value
 */
public class LoggingObserver<T> extends io.reactivex.observers.DisposableObserver<T> {
    private static final String tag = LoggingObserver.class.getSimpleName();

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // Only the message is passed on, not the throwable. Items and completion are ignored.
        Timber.e("onError: %s", e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
