package ru.brivarix.feed_sdk.domain.interactor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.AsyncSubject;

import static ru.brivarix.feed_sdk.utils.Preconditions.requireNonNullWithMessage;

/**
 * Use case for subscription on updates. This UseCase fires data and error events through subjects
 *
 * @param <T> Type of value which will be evaluated
 * @param <P> Type of parameters which will be User for evaluating value
 */
public abstract class BaseStreamUseCase<T, P> {

    protected io.reactivex.subjects.BehaviorSubject<T> dataSubject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * Carries errors only. An AsyncSubject that has received onError stays terminated, which is
     * why onErrorData replaces it.
     */
    protected AsyncSubject<T> completeSubject = AsyncSubject.create();


    protected T data;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    protected String tag = getClass().getSimpleName();

    protected boolean loading;

    public abstract Observable<T> buildUseCaseObservable();

    /**
     * The last observer passed to subscribe(). It is re-attached to each new completeSubject.
     */
    private DelegatingObserver<T> subscriber;
    private P params;

    public P getParams() {
        return params;
    }

    /**
     * Set parameters for evaluating
     *
     * @param _params Parameters for evaluating result
     */
    public void setParams(P _params) {
        requireNonNullWithMessage(_params, "Params cannot be null. Set nonnull params object.");
        params = _params;
    }

    /**
     * Same contract as BaseUseCase.execute: params must be set first.
     */
    public Observable<T> execute(io.reactivex.observers.DisposableObserver<T> observer) {
        requireNonNullWithMessage(params, "You tried to execute interactor without parameters. " +
                "Firstly you should Call setParams().");
        if (disposables.isDisposed()) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        Observable<T> observable = buildUseCaseObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        disposables.add(observable.subscribeWith(observer));
        return observable;
    }

    /**
     * Start data refreshing and fires {@link #onNextData(T)}, {@link #onErrorData(Throwable)} and
     * {@link #finishLoading()} events
     */
    public void refresh() {
        requireNonNullWithMessage(params, "You tried to execute interactor without parameters. " +
                "Firstly you should call setParams().");
        // Cleared by the first item, an error or completion, so isLoading() turns false as soon as
        // one value arrives.
        loading = true;
        // This subscription is not added to disposables, so dispose() does not stop a refresh. Its
        // Disposable reaches both subjects through onSubscribe.
        buildUseCaseObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseStreamUseCase.this.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T t) {
                        onNextData(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onErrorData(e);
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }
                });
    }

    protected void onSubscribe(Disposable disposable) {
        dataSubject.onSubscribe(disposable);
        completeSubject.onSubscribe(disposable);
    }

    protected void onNextData(T data) {
        loading = false;
        this.data = data;
        dataSubject.onNext(data);
    }

    protected void onErrorData(Throwable e) {
        loading = false;
        completeSubject.onError(e);
        // A fresh subject lets later errors be delivered too. If subscribe() has not been called
        // yet, it attaches its observer to this subject later.
        completeSubject = AsyncSubject.create();
        if (subscriber != null) {
            completeSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        }
    }

    protected void finishLoading() {
        loading = false;
    }

    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Subscribe on data events
     *
     * @param _observer Observer from presenter and observer also should implement that methods of
     *                  {@link Observer} interface
     */
    public void subscribe(io.reactivex.observers.DisposableObserver<T> _observer) {
        DelegatingObserver<T> tDelegatingObserver = new DelegatingObserver<>(_observer);
        subscriber = tDelegatingObserver;
        // The same wrapper listens to both data and errors, and completion from either is not
        // forwarded.
        dataSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(tDelegatingObserver);
        completeSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(tDelegatingObserver);
        if (disposables.isDisposed()) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        // dispose() and unsubscribe() then dispose the wrapped observer as well.
        disposables.add(tDelegatingObserver);
    }

    public void unsubscribe() {
        dispose();
    }

    /**
     * Send complete value to subscribers and data stops updating
     */
    public void complete() {
        // Only the data stream completes. Errors can still arrive through completeSubject.
        dataSubject.onComplete();
    }

    public boolean hasData() {
        return dataSubject.hasValue();
    }

    public boolean isLoading() {
        return loading;
    }
}
