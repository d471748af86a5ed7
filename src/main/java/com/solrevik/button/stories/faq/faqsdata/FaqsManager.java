/*
 * Process-wide singleton that loads the list of FAQ topics over HTTPS through FaqsService and
 * reports to one OnResultListener on the main thread. getInstance must be called before getFaqs,
 * because it stores the application context used by the lazy setup. A request appends the device
 * language. A status of 400 or above is retried once without a language, and a 304 is answered
 * from an LRU cache keyed by public or assistance FAQs. The Last-Modified date kept in shared
 * preferences drives both the If-Modified-Since header and the decision to cache. The singleton
 * also holds the FaqItem chosen on the list screen for the detail screen.
 */
package com.solrevik.button.stories.faq.faqsdata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.faq.faqsdata.pojo.FaqItem;
import com.solrevik.button.websocket.LoginResponseHelper;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FaqsManager {

	private static final int TIMEOUT = 20;
	private static Context appContext;
	private static FaqsManager instance = new FaqsManager();
	/**
	 * Only the latest getFaqs request is kept here. The previous one is unsubscribed before a new
	 * one starts.
	 */
	private Subscription subscription;
	private FaqsService faqsService;
	private OnResultListener faqsPresenter;
	/**
	 * Gson type token for List<FaqItem>, built during the lazy setup in getFaqs.
	 */
	private Type collectionType;
	/**
	 * Holds the stored Last-Modified date. It is shared with FaqsService through getPreferences
	 * and stays null until getFaqs first runs with a non-empty URL.
	 */
	private SharedPreferences preferences;
	private FaqItem selected;
	private LruCacheImpl cache;

	private static final String LAST_MODIFIED = "Last-Modified";

	private static final String ASSISTANCE_FAQ_NAME = "assistance_faq";
	private static final String PUBLIC_FAQ_NAME = "public_faq";

	/**
	 * Only the first call stores a context. Using the application context means no activity is
	 * held by this static field.
	 */
	public static FaqsManager getInstance(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
			OkHttpClient okHttpClient = new OkHttpClient();
			okHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.SECONDS);
			okHttpClient.setReadTimeout(TIMEOUT, TimeUnit.SECONDS);
		}

		return instance;
	}

	public void setListener(OnResultListener listener) {
		faqsPresenter = listener;
	}

	public void getFaqs(final boolean usePublicUrl) {
		final String url;
		if (usePublicUrl) {
			url = LoginResponseHelper.getInstance().getPublicFaqsUrl();
		} else {
			url = LoginResponseHelper.getInstance().getWindFaqsUrl();
		}

		// A missing URL reports an error right away and no request is made.
		if (TextUtils.isEmpty(url)) {
			if (faqsPresenter != null) {
				faqsPresenter.onLoadError();
			}
		} else {
			// One-time setup. If it throws, the exception is logged and the method returns with no
			// callback, leaving faqsService null so the next call tries the setup again.
			if (faqsService == null) {
				try {
					faqsService = new FaqsService();
					collectionType = new TypeToken<List<FaqItem>>() {
					}.getType();
					cache = LruCacheImpl.getInstance(appContext);
					preferences = PreferencesHelper.getPreferences(appContext);
				} catch (Throwable ex) {
					ButtonLogger.exception(ex);
					return;
				}
			}

			Locale def = Locale.getDefault();
			if (def == null) {
				def = Locale.ENGLISH;
			}
			// The language code, for example "en", becomes the last path segment of the request
			// URL in FaqsService.
			String locale = def.getLanguage();

			if (locale == null) {
				locale = "";
			}

			Observable<List<FaqItem>> faqsObservable = faqsService.getFaqs(this, url, locale, preferences);
			if (faqsObservable != null) {
				if (subscription != null) {
					if (!subscription.isUnsubscribed()) {
						subscription.unsubscribe();
					}
				}

				// The request runs on an IO thread and every listener callback arrives on the main
				// thread.
				subscription = faqsObservable.subscribeOn(Schedulers.io())
				                             .observeOn(AndroidSchedulers.mainThread())
				                             .subscribe(new Observer<List<FaqItem>>() {
					                             @Override
					                             public void onCompleted() {

					                             }

					                             @Override
					                             @SuppressLint("CommitPrefEdits")
					                             public void onError(Throwable e) {
						                             // FaqsService raises this for any status of 400 or
						                             // above. The list is then requested again without
						                             // the language segment.
						                             if (e instanceof WrongLocalizationException) {
							                             getDefaultLocalizationFaqs(usePublicUrl);
						                             } else if (e instanceof NotModifiedException) {
							                             List<FaqItem> faqItems = readFromCache(usePublicUrl);
							                             if (faqItems == null) {
								                             SharedPreferences.Editor editor = preferences.edit();
								                             // Clearing the date makes the retry send no
								                             // If-Modified-Since, so the server returns the full
								                             // list. Without this, an empty cache would keep
								                             // receiving 304.
								                             editor.remove(LAST_MODIFIED).commit();
								                             getFaqs(usePublicUrl);
							                             } else {
								                             if (faqsPresenter != null) {
									                             faqsPresenter.onLoadFinished(faqItems);
								                             }
							                             }
						                             } else {
							                             if (faqsPresenter != null) {
								                             faqsPresenter.onLoadError();
							                             }
						                             }
					                             }

					                             @Override
					                             public void onNext(List<FaqItem> faqItems) {
						                             // FaqsService stores a Last-Modified value before
						                             // parsing and removes it if parsing fails, so only
						                             // lists parsed with a date are cached. A null list
						                             // still reaches the listener.
						                             String lastModified = PreferencesHelper.getPreferences(appContext).getString(LAST_MODIFIED, null);
						                             if (!TextUtils.isEmpty(lastModified) && faqItems != null) {
							                             saveToCache(faqItems, usePublicUrl);
						                             }

						                             if (faqsPresenter != null) {
							                             faqsPresenter.onLoadFinished(faqItems);
						                             }
					                             }
				                             });
			}
		}
	}

	@Nullable
	private List<FaqItem> readFromCache(boolean usePublicUrl) {
		String key = PUBLIC_FAQ_NAME;
		if (!usePublicUrl) {
			key = ASSISTANCE_FAQ_NAME;
		}
		Object value = cache.getObject(key);
		List<FaqItem> faqItems = null;
		if (value instanceof List) {
			faqItems = (List<FaqItem>) value;
		}
		return faqItems;
	}

	private void saveToCache(List<FaqItem> faqItems, boolean usePublicUrl) {
		String value = ASSISTANCE_FAQ_NAME;
		if (usePublicUrl) {
			value = PUBLIC_FAQ_NAME;
		}
		cache.saveObject(value, faqItems);
	}

	/**
	 * Fallback request with no language segment. A 304 is handled as in getFaqs, and any other
	 * error goes straight to onLoadError, so at most one retry without the language is made per
	 * failed request.
	 */
	private void getDefaultLocalizationFaqs(final boolean usePublicUrl) {
		String url;
		if (usePublicUrl) {
			url = LoginResponseHelper.getInstance().getPublicFaqsUrl();
		} else {
			url = LoginResponseHelper.getInstance().getWindFaqsUrl();
		}

		// A null locale requests the base URL. The listener is called on the main thread.
		Observable<List<FaqItem>> defaultObservable = faqsService.getFaqs(this, url, null, preferences);
		if (defaultObservable != null) {
			defaultObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FaqItem>>() {
				@Override
				public void onCompleted() {

				}

				@Override
				@SuppressLint("CommitPrefEdits")
				public void onError(Throwable e) {
					if (e instanceof NotModifiedException) {
						List<FaqItem> faqItems = readFromCache(usePublicUrl);
						if (faqItems == null) {
							SharedPreferences.Editor editor = preferences.edit();
							editor.remove(LAST_MODIFIED);
							editor.commit();
							getFaqs(usePublicUrl);
						} else {
							if (faqsPresenter != null) {
								faqsPresenter.onLoadFinished(faqItems);
							}
						}
					} else {
						if (faqsPresenter != null) {
							faqsPresenter.onLoadError();
						}
					}
				}

				@Override
				public void onNext(List<FaqItem> faqItems) {
					String lastModified = PreferencesHelper.getPreferences(appContext).getString(LAST_MODIFIED, null);
					if (!TextUtils.isEmpty(lastModified) && faqItems != null) {
						saveToCache(faqItems, usePublicUrl);
					}

					if (faqsPresenter != null) {
						faqsPresenter.onLoadFinished(faqItems);
					}
				}
			});
		}
	}

	@SuppressLint("CommitPrefEdits")
	@Nullable
	private List handleResponse(Response response, boolean usePublicUrl) {
		Headers headers = response.headers();
		boolean isHeaderExists = false;
		for (int i = 0; i < headers.size(); i++) {
			String name = headers.name(i);
			if ((name != null) && name.equals(LAST_MODIFIED)) {
				String header = headers.value(i);
				SharedPreferences.Editor editor = preferences.edit();
				if (editor != null) {
					editor.putString(LAST_MODIFIED, header);
					isHeaderExists = true;
					editor.commit();
					break;
				}
			}
		}

		List<FaqItem> faqItems = null;
		try {
			Gson gson = new Gson();
			JsonReader reader = new JsonReader(response.body().charStream());
			reader.setLenient(true);
			faqItems = gson.fromJson(reader, collectionType);
		} catch (Throwable e) {
			ButtonLogger.exception(e);
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
				editor.remove(LAST_MODIFIED);
				editor.commit();
				return null;
			}
		}

		if (faqItems == null) {
			return null;
		}

		if (isHeaderExists) {
			saveToCache(faqItems, usePublicUrl);
		}

		return faqItems;
	}

	/**
	 * The FaqItem read by FaqsDetailActivity in its onCreate. Without a prior set it is null and
	 * that screen closes.
	 */
	public FaqItem getSelected() {
		return selected;
	}

	public void setSelected(FaqItem selected) {
		this.selected = selected;
	}

	/**
	 * FaqsService reads the stored Last-Modified through this.
	 */
	public SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * After this call, results that arrive later are dropped, because every callback checks for a
	 * null listener.
	 */
	public void removeListener() {
		faqsPresenter = null;
	}

	public interface OnResultListener {
		void onLoadFinished(List<FaqItem> faqItems);

		void onLoadError();
	}

	/**
	 * Created by FaqsService for HTTP status 400 and above, so onError can tell this case apart
	 * with instanceof.
	 */
	static class WrongLocalizationException extends RuntimeException {
		WrongLocalizationException(String detailMessage) {
			super(detailMessage);
		}
	}

	/**
	 * Created by FaqsService for HTTP 304, telling the manager to serve the cached list.
	 */
	static class NotModifiedException extends RuntimeException {
		NotModifiedException(String detailMessage) {
			super(detailMessage);
		}
	}
}
