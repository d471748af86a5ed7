/*
 * Wraps one blocking form-encoded POST in an RxJava Observable that emits a single CallbackDialog
 * parsed by Gson. Nothing is sent until the Observable is subscribed. The request then runs
 * synchronously through execute() on whatever thread subscribes, so callers pick that thread with
 * subscribeOn. Each entry of the parameter map becomes a form field, and the gms_user and Accept:
 * application/json headers are added. A parsed response goes out through onNext followed by
 * onCompleted, while HTTP status failures, I/O errors and parse failures reach onError.
 */
package com.solrevik.button.stories.assistance.data.api;

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.stories.assistance.data.api.pojo.CallbackDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

public class CallbackService {


	public Observable<CallbackDialog> startCallbackObservable(final String url, final String gmsUserId, final HashMap<String, String> parameters, final OkHttpClient okHttpClient, final Gson gson) {
		return Observable.create(new Observable.OnSubscribe<CallbackDialog>() {
			@Override
			public void call(Subscriber<? super CallbackDialog> subscriber) {
				// Skips the network call entirely when there is no live subscriber to receive the
				// result.
				if (subscriber == null || subscriber.isUnsubscribed()) {
					return;
				}

				try {
					final Request.Builder requestBuilder = new Request.Builder()
							.url(url);

					requestBuilder.addHeader("gms_user", gmsUserId);
					requestBuilder.addHeader("Accept", "application/json");
					ButtonLogger.info("Request :" + requestBuilder);
					FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();

					// A null map adds no form fields; otherwise each entry is added in the map's
					// iteration order.
					if(parameters != null) {
						Set<Map.Entry<String, String>> set = parameters.entrySet();
						for (Map.Entry<String, String> paramEntry : set) {
							formEncodingBuilder.add(paramEntry.getKey(), paramEntry.getValue());
						}
					}
					ButtonLogger.info("Request Params: " + parameters);
					RequestBody requestBody = formEncodingBuilder.build();



					requestBuilder.post(requestBody);

					Response response = null;
					try {
						response = okHttpClient.newCall(requestBuilder.build()).execute();

						if (!response.isSuccessful()) {
							subscriber.onError(new IOException("Unexpected code " + response));
						} else {

							CallbackDialog callbackDialog = null;
							try {
								// Gson reads straight from the body's character stream, so the
								// body must still be open here. The finally block closes it only
								// after parsing, and a parse failure returns before onNext.
								callbackDialog = gson.fromJson(response.body().charStream(), CallbackDialog.class);
								ButtonLogger.info("Result : " + callbackDialog);
							} catch (Throwable e) {
								subscriber.onError(e);
								return;
							}

							subscriber.onNext(callbackDialog);
						}
					} catch (IOException e) {
						subscriber.onError(e);
						return;
					} finally {
						if (response != null) {
							try {
								response.body().close();
							} catch (IOException ignored) {
							}
						}
					}

					// Throw if not complete
					if (!response.isSuccessful()) {
						subscriber.onError(new IOException("Unexpected code " + response));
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
