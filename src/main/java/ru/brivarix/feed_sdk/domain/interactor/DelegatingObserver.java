package ru.brivarix.feed_sdk.domain.interactor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that forwards data and error events to the wrapped observer
 *
 * @param <T> Type of value
 */
public class DelegatingObserver<T> implements Disposable, Observer<T> {

    private final io.reactivex.observers.DisposableObserver<T> observer;

    public DelegatingObserver(io.reactivex.observers.DisposableObserver<T> _observer) {
        observer = _observer;
    }

    /**
     * The upstream Disposable is ignored. Cancellation goes through dispose(), which acts on the
     * wrapped observer.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        observer.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    /**
     * Completion is not forwarded to the wrapped observer.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void dispose() {
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
