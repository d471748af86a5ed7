/*
 * Sets Accept-Language on each request to the language code of the locale read from the
 * application context at call time.
 */
package com.jaldatro.veon.sdk.retrofit;

import android.content.Context;

import com.solvarel.common.Preconditions;
import com.solvarel.common.android.ext.ContextKt;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LanguageInterceptor implements Interceptor {

	private final Context appContext;

	public LanguageInterceptor(final Context context) {
		// Keeps the application context rather than the one passed in, so no shorter-lived context
		// is held.
		this.appContext = Preconditions.checkNotBlank(context, "context").getApplicationContext();
	}

	@Override
	public Response intercept(final Chain chain) throws IOException {
		final Request request = chain.request();

		final Request requestWithLanguage = request.newBuilder()
				.header("Accept-Language", ContextKt.getLocale(appContext).getLanguage())
				.build();

		return chain.proceed(requestWithLanguage);
	}

}
