/*
 * Sends chat requests as blocking POSTs wrapped in RxJava Observables, each emitting one
 * ChatResponse parsed by Gson. The caller supplies a ready-made RequestBody, the gms_user header
 * value, the OkHttpClient and the Gson instance. Nothing runs until subscription, and at that
 * point execute() blocks the subscribing thread. startChatObservable posts to the given url
 * unchanged, while requestObservable joins a path segment onto it and sorts failing status codes
 * into two exception types. In both, a parsed response is delivered through onNext followed by
 * onCompleted, and any failure ends in onError.
 */
package com.solrevik.button.stories.assistance.data.api;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.stories.assistance.data.api.pojo.ChatResponse;

import java.io.IOException;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;

public class ChatService {

	private static final String UNEXPECTED_CODE = "Unexpected code ";
	private static final String GMS_USER = "gms_user";
	private static final String ACCEPT = "Accept";
	private static final String APPLICATION_JSON = "application/json";


	/**
	 * Package-private entry used by ChatServiceManager to open a session. Unlike
	 * requestObservable, it adds only the gms_user header, with no Accept header, and posts to the
	 * url exactly as given.
	 */
	Observable<ChatResponse> startChatObservable(final String url, final String gmsUserId, final RequestBody parameters, final OkHttpClient okHttpClient, final Gson jsonConverter) {
		return Observable.create(new Observable.OnSubscribe<ChatResponse>() {
			@Override
			public void call(Subscriber<? super ChatResponse> subscriber) {
				if (subscriber == null || subscriber.isUnsubscribed()) {
					return;
				}

				try {
					final Request.Builder requestBuilder = new Request.Builder()
							.url(url);

					requestBuilder.addHeader(GMS_USER, gmsUserId);

					ButtonLogger.info("Request : " + requestBuilder);

					requestBuilder.post(parameters);

					Response response = null;
					try {
						response = okHttpClient.newCall(requestBuilder.build()).execute();

						if (!response.isSuccessful()) {
							subscriber.onError(new IOException(UNEXPECTED_CODE + response));
						} else {
							ChatResponse chatResponse = null;
							try {
								chatResponse = jsonConverter.fromJson(response.body().charStream(), ChatResponse.class);
							} catch (Throwable e) {
								subscriber.onError(e);
								return;
							}

							subscriber.onNext(chatResponse);
						}
					} catch (IOException e) {
						subscriber.onError(e);
						return;
					}

					// Throw if not complete
					if (!response.isSuccessful()) {
						subscriber.onError(new IOException(UNEXPECTED_CODE + response));
						return;
					}

					subscriber.onCompleted();
				} catch (Throwable e) {
					subscriber.onError(e);
				}

			}
		});
	}

	public Observable<ChatResponse> requestObservable(
			final String url,
			final String gmsUserId,
			final RequestBody parameters,
			final OkHttpClient okHttpClient,
			final Gson jsonConverter,
			final String appendPath) {
		return Observable.create(new Observable.OnSubscribe<ChatResponse>() {
			@Override
			public void call(Subscriber<? super ChatResponse> subscriber) {
				if (subscriber == null || subscriber.isUnsubscribed()) {
					return;
				}

				try {
					StringBuilder urlBuilder = new StringBuilder(url);
					// Guarantees one slash before the appended segment. For example,
					// "base/chat/42" with "refresh" gives "base/chat/42/refresh", and
					// "base/chat/42/" gives the same result instead of a double slash.
					if (!url.endsWith("/")) {
						urlBuilder.append('/');
					}

					urlBuilder.append(appendPath);


					final Request.Builder requestBuilder = new Request.Builder()
							.url(urlBuilder.toString());


					requestBuilder.addHeader(GMS_USER, gmsUserId);
					requestBuilder.addHeader(ACCEPT, APPLICATION_JSON);

					ButtonLogger.info("REQUEST: " + requestBuilder);

					requestBuilder.post(parameters);

					Response response = null;
					try {
						response = okHttpClient.newCall(requestBuilder.build()).execute();

						if (!response.isSuccessful()) {
							// isSuccessful covers codes 200 to 299, so the remaining codes are
							// split here. A 404 or 500 is reported as NoSuchElementException,
							// while a code below 400, such as 304, is reported as IOException.
							if(response.code() >= 400) {
								subscriber.onError(new NoSuchElementException(UNEXPECTED_CODE + response));
							} else {
								subscriber.onError(new IOException(UNEXPECTED_CODE + response));
							}
						} else {

							ChatResponse chatResponse = null;
							try {
								chatResponse = jsonConverter.fromJson(response.body().charStream(), ChatResponse.class);
								ButtonLogger.info("Response : " + chatResponse);
							} catch (Throwable e) {
								subscriber.onError(e);
								return;
							}

							subscriber.onNext(chatResponse);
						}
					} catch (IOException e) {
						subscriber.onError(e);
						return;
					} finally {
						// The body is checked for null before closing. A failing close is ignored,
						// so it cannot replace the result already delivered to the subscriber.
						if (response != null && response.body() != null) {
							try {
								response.body().close();
							} catch (IOException ignored) {
							}
						}
					}

					// Throw if not complete
					if (!response.isSuccessful()) {
						subscriber.onError(new IOException(UNEXPECTED_CODE + response));
						return;
					}

					subscriber.onCompleted();
				} catch (Throwable e) {
					subscriber.onError(e);
				}

			}
		});
	}

}
