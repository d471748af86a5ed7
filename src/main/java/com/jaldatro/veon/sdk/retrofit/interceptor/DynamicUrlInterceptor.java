/*
 * Re-routes a request whose veon_dynamic_url header names a known endpoint. It takes that
 * endpoint's url from EndpointSource and appends the original non-blank path segments, query and
 * fragment. The marker header is removed whenever it is present. For an unknown name the original
 * url is kept, and requests without the header pass through unchanged.
 */
package com.jaldatro.veon.sdk.retrofit.interceptor;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Application interceptor that replaces the request url with the endpoint
 * named by the veon_dynamic_url header of the request.
 */
public final class DynamicUrlInterceptor implements Interceptor {

	private final EndpointSource wayfRepository;

	public DynamicUrlInterceptor(final EndpointSource endpointSource) {
		this.wayfRepository = Preconditions.checkNotBlank(endpointSource, "wayfRepository");
	}

	@Override
	public Response intercept(final Interceptor.Chain chain) throws IOException {
		Request originalRequest = chain.request();

		String veonDynamicHeader = originalRequest.header("veon_dynamic_url");

		if (veonDynamicHeader == null) {
			veonDynamicHeader = originalRequest.header("veon_dynamic_url");

			if (veonDynamicHeader == null) {
				veonDynamicHeader = originalRequest.header("veon_dynamic_url");
			}
		}


		if (veonDynamicHeader != null) {
			final Request.Builder newRequestBuilder;

			// Endpoints are read on each request rather than cached here.
			final Map<String, String> endpoints = wayfRepository.getEndpoints();

			// only if correct endpoint id used, replace endpoint
			newRequestBuilder = originalRequest.newBuilder()
					.removeHeader("veon_dynamic_url"); // remove header

			if (endpoints.containsKey(veonDynamicHeader)) {
				final HttpUrl originalHttpUrl = originalRequest.url();

				final HttpUrl newHost = HttpUrl.parse(endpoints.get(veonDynamicHeader));
				final HttpUrl.Builder urlBuilder = newHost.newBuilder();

				for (String name : originalHttpUrl.pathSegments()) {
					// Blank segments, such as the empty one after a trailing slash, are skipped so
					// no double slashes appear.
					if (!Strings.isBlank(name)) {
						urlBuilder.addPathSegment(name);
					}
				}

				final HttpUrl newHttpUrl = urlBuilder
						.query(originalHttpUrl.query())
						.fragment(originalHttpUrl.fragment())
						.build();

				newRequestBuilder.url(newHttpUrl);
			}

			final Request newRequest = newRequestBuilder.build();


			return chain.proceed(newRequest);
		}

		return chain.proceed(originalRequest);

	}
}
