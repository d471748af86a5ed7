/*
 * Replaces the User-Agent of each request with a string built once at construction. The string has
 * the form Android_<release>_<versionName>_<versionCode>, taken from the OS release and this app's
 * package info.
 */
package com.jaldatro.veon.sdk.retrofit.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {

	private final String userAgent;

	public UserAgentInterceptor(final Context context) {
		final Context appContext = Preconditions.checkNotBlank(context, "context").getApplicationContext();
		final String platform = "Android_" + Build.VERSION.RELEASE;
		String	versionName = "UnknownVersionName";
		String 	versionCode = "UnknownVersionCode";
		// If the package lookup fails, the Unknown placeholders stay in the agent string and
		// construction still succeeds.
		try {
			final PackageInfo packageInfo =
					appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);

			versionCode = String.valueOf(packageInfo.versionCode);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e ) {
			Logger.d(e, "Can't retrieve packageInfo in UserAgentInterceptor");
		}
		userAgent = platform + "_" + versionName + "_" + versionCode;
	}

	@Override
	public Response intercept(final Chain chain) throws IOException {
		final Request originalRequest = chain.request();

		// header() leaves a single User-Agent value. Because it is set here, OkHttp does not add
		// its own default User-Agent.
		final Request requestWithClientId = originalRequest.newBuilder()
				.removeHeader("User-Agent")
				.header("User-Agent", userAgent)
				.build();

		return chain.proceed(requestWithClientId);
	}

}
