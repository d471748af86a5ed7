/*
 * Stamps every request with a per-installation identifier in the x-veon-app-installationid header,
 * replacing any value the caller set. The identifier is read from the preference store once, at
 * construction. If none is stored yet, a random UUID is generated and saved so later instances
 * reuse it.
 */
package com.jaldatro.veon.sdk.retrofit;

import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InstallationIdInterceptor implements Interceptor {

	private static final String KEY_INSTALLATION_ID = "installation-id";
	private static final String HEADER = "x-veon-app-installationid";

	private final PreferenceStore storage;

	private String installationId;

	public InstallationIdInterceptor(final PreferenceStore storage) {
		this.storage = storage;
		installationId = loadInstallationId();
	}

	/**
	 * Sets the field as well as returning it.
	 */
	private String loadInstallationId() {
		installationId = storage.getString(KEY_INSTALLATION_ID);
		// Null means no identifier has been saved for this installation yet.
		if (installationId == null) {
			installationId = UUID.randomUUID().toString();
			storage.putString(KEY_INSTALLATION_ID, installationId);
		}

		return installationId;
	}

	@Override
	public Response intercept(final Chain chain) throws IOException {
		final Request request = chain.request();
		final Request requestWithId = request.newBuilder()
				.removeHeader(HEADER)
				.header(HEADER, installationId)
				.build();
		return chain.proceed(requestWithId);
	}

}
