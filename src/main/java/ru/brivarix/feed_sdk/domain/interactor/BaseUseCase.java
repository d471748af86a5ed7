/*
 * Base for one-shot use cases. A subclass supplies buildUseCaseObservable, and the caller must
 * setParams before execute. execute then subscribes the given observer, with work on
 * subscribeScheduler and results on observeScheduler. Each subscription is collected in a
 * CompositeDisposable that dispose() cancels.
 */
package ru.brivarix.feed_sdk.domain.interactor;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import static ru.brivarix.feed_sdk.utils.Preconditions.requireNonNullWithMessage;

/**
 * Abstract class for evaluating with use case with callable parameters
 *
 * @param <T> Type of value which will be evaluated
 * @param <P> Type of parameters which will be User for evaluating value
 */
public abstract class BaseUseCase<T,P> {

    private P params;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    protected String tag = getClass().getSimpleName();

    public abstract Observable<T> buildUseCaseObservable();

    public P getParams() {
        return params;
    }

    public void setParams(P params) {
        requireNonNullWithMessage(params, "Params cannot be null. Set nonnull params object.");
        this.params = params;
    }

    public Observable<T> execute(io.reactivex.observers.DisposableObserver<T> observer) {
        requireNonNullWithMessage(params, "You tried to execute interactor without parameters. " +
                "Firstly you should Call setParams().");
        // A disposed CompositeDisposable immediately disposes anything added to it, so a new one
        // is created to let execute work again after dispose().
        if (disposables.isDisposed()) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        Observable<T> observable = buildUseCaseObservable()
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler());
        disposables.add(observable.subscribeWith(observer));
        // The observer is already subscribed to this scheduled chain; the caller gets the same
        // chain back.
        return observable;
    }

    /**
     * Subclasses can override these hooks to change threading; the defaults are the RxJava io pool
     * and the Android main thread.
     */
    protected Scheduler subscribeScheduler() {
        return Schedulers.io();
    }

    protected Scheduler observeScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

}
