/*
 * Wraps one HTTPS GET of the FAQ list in an RxJava Observable. Nothing runs until it is
 * subscribed, and each subscription makes its own request. The request sends the stored
 * Last-Modified date as If-Modified-Since. A status of 400 or above becomes
 * WrongLocalizationException, and 304 becomes NotModifiedException. Any other response stores the
 * new Last-Modified, is parsed leniently with Gson, and is emitted followed by onCompleted. The
 * connection is disconnected in every path.
 */
package com.solrevik.button.stories.faq.faqsdata;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.stories.faq.faqsdata.pojo.FaqItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import rx.Observable;
import rx.Subscriber;

class FaqsService {

	private static final int TIMEOUT = 20000;

	Observable<List<FaqItem>> getFaqs(final FaqsManager faqsManager, final String url, final String locale, final SharedPreferences preferences ) {
		return Observable.create(new Observable.OnSubscribe<List<FaqItem>>() {
			@Override
			@SuppressLint("CommitPrefEdits")
			public void call(Subscriber<? super List<FaqItem>> subscriber) {
				// Skips the network work when nobody is listening any more.
				if (subscriber == null || subscriber.isUnsubscribed()) {
					return;
				}

				HttpsURLConnection urlConnection = null;
				try {
					URL endpointUrl;
					// A non-null locale is appended as a path segment, for example url + "/en".
					// The manager's fallback passes null to request the bare URL.
					if (locale != null) {
						endpointUrl = new URL(url + "/" + locale);
					} else {
						endpointUrl = new URL(url);
					}

					// The cast requires an https URL. Any other scheme throws, and that reaches
					// onError through the outer catch.
					urlConnection = (HttpsURLConnection) endpointUrl.openConnection();

					// Conditional request: the server answers 304 when the FAQs are unchanged
					String lastModified = faqsManager.getPreferences().getString("Last-Modified", null);
					if (lastModified != null) {
						urlConnection.addRequestProperty("If-Modified-Since", lastModified);
					}

					urlConnection.setRequestMethod("GET");
					urlConnection.setDoInput(true);
					// TIMEOUT is in milliseconds, so both connect and read give up after 20
					// seconds.
					urlConnection.setConnectTimeout(TIMEOUT);
					urlConnection.setReadTimeout(TIMEOUT);
					urlConnection.connect();

					int code = urlConnection.getResponseCode();
					// Every status from 400 up, server errors included, is reported as
					// WrongLocalizationException, which the manager treats as a reason to retry
					// without the locale.
					if (code >= 400) {
						subscriber.onError(new FaqsManager.WrongLocalizationException(urlConnection.getResponseMessage()));
					} else if (code == 304) {
						subscriber.onError(new FaqsManager.NotModifiedException(urlConnection.getResponseMessage()));
					} else {
						InputStream input = urlConnection.getInputStream();

						String header = urlConnection.getHeaderField("Last-Modified");

						header = urlConnection.getHeaderField("Last-Modified");
						// The date is written before parsing so that the manager's onNext can see
						// it and cache the list.
						SharedPreferences.Editor editor = preferences.edit();
						if (editor != null) {
							editor.putString("Last-Modified", header);
							editor.commit();
						}

						List<FaqItem> faqItems = null;
						Type collectionType = new TypeToken<List<FaqItem>>() {
						}.getType();


						try {
							Gson gson = new Gson();
							JsonReader reader = new JsonReader(new BufferedReader(new InputStreamReader(input, "UTF-8")));
							reader.setLenient(true);
							faqItems = gson.fromJson(reader, collectionType);
						} catch (Throwable e) {
							ButtonLogger.exception(e);
							// A parse failure removes the stored date. The manager then skips
							// caching, and the next request is unconditional. onNext still runs,
							// with a null list.
							if (editor != null) {
								editor.remove("Last-Modified");
								editor.commit();
							}
						} finally {
							// The stream is closed whether or not parsing succeeded.
							try {
								input.close();
							} catch (IOException ignored) {
							}
						}

						subscriber.onNext(faqItems);
						subscriber.onCompleted();
					}
				} catch (Throwable e) {
					// Any other failure, such as a malformed URL, an IO error or a failed cast,
					// reaches the manager as a generic error.
					subscriber.onError(e);
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
			}
		});
	}
}
