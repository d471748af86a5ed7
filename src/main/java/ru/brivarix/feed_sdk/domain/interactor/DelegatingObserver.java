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

    private final io.reactivex.disposables.CompositeDisposable upstream = new io.reactivex.disposables.CompositeDisposable();

    public DelegatingObserver(io.reactivex.observers.DisposableObserver<T> _observer) {
        observer = _observer;
    }

    /**
     * Each upstream Disposable is kept, since this observer is subscribed to more than one source.
     * dispose() cancels them all and disposes the wrapped observer.
     */
    @Override
    public void onSubscribe(Disposable d) {
        upstream.add(d);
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
        upstream.dispose();
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
