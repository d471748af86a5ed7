/*
 * Turns a stream of Retrofit responses into a stream of states. It is usable with
 * Observable.compose through call. A successful response becomes Success with its body. An
 * unsuccessful one goes to the ErrorConverter (RetrofitErrorConverter by default) and becomes
 * Failure with a VeonApiException. An error signalled by the stream becomes one final Failure
 * instead of onError.
 */
package com.jaldatro.common.rx.loaders.stateful;

import com.jaldatro.common.rx.loaders.stateful.error.ErrorConverter;
import com.jaldatro.common.rx.loaders.stateful.error.RetrofitErrorConverter;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class ResponseStateTransformer<T> implements Observable.Transformer<Response<T>, State2> {

    final private Func1<Response<T>, Observable<State2>> responseMapper;
    final private Func1<Throwable, Observable<State2>> throwableMapper;

    private final ErrorConverter errorConverter;

    public ResponseStateTransformer() {
        this(new RetrofitErrorConverter());
    }

    public ResponseStateTransformer(ErrorConverter errorConverter) {
        this.errorConverter = errorConverter;

        this.responseMapper = new Func1<Response<T>, Observable<State2>>() {
            @Override
            public Observable<State2> call(final Response<T> response) {
                // Reads the outer field, which is assigned before this mapper is built, so it is
                // always set when called.
                final VeonApiException error = ResponseStateTransformer.this.errorConverter.convert(response);
                return Observable.<State2>just(new Failure(error));
            }
        };
        // Used by onErrorResumeNext in transform: an error from the source, or one thrown while
        // mapping, such as by the converter, becomes a last Failure and the stream completes
        // normally.
        this.throwableMapper = new Func1<Throwable, Observable<State2>>() {
            @Override
            public Observable<State2> call(Throwable throwable) {
                return Observable.<State2>just(new Failure(throwable));
            }
        };
    }

    @Override
    public Observable<State2> call(Observable<Response<T>> responseObservable) {
        return transform(responseObservable);
    }

    // Emits Loading first, then Success for a successful response or Failure otherwise
    public Observable<State2> transform(Observable<Response<T>> responseObservable) {
        // concat subscribes to the response stream only after Loading is emitted, so Loading comes
        // first even if the source fails at once.
        return Observable.concat(Observable.<State2>just(new Loading()),
                responseObservable.flatMap(new Func1<Response<T>, Observable<? extends State2>>() {
                    @Override public Observable<? extends State2> call(final Response<T> response) {
                        // A successful response without a body gives Success holding null.
                        if (response.isSuccessful()) {
                            return Observable.just(new Success(response.body()));
                        }
                        return responseMapper.call(response);
                    }
                }).onErrorResumeNext(throwableMapper)
        );
    }
}
