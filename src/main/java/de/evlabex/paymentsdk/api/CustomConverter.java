/*
 * Combines two Retrofit converter factories into one, so request bodies and response bodies can
 * use different formats. Retrofit asks this factory for a converter for each parameter or return
 * type. Request bodies always go to requestFactory and response bodies always go to
 * responseFactory, so neither factory is asked about the other direction.
 */
package de.evlabex.paymentsdk.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class CustomConverter extends Converter.Factory {

	private Converter.Factory responseFactory;
	private Converter.Factory requestFactory;

	private CustomConverter(Converter.Factory responseFactory, Converter.Factory requestFactory) {
		this.responseFactory = responseFactory;
		this.requestFactory = requestFactory;
	}

	public static CustomConverter create(Converter.Factory responseFactory, Converter.Factory requestFactory) {
		return new CustomConverter(responseFactory, requestFactory);
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		// If the delegate returns null, Retrofit moves on to the next registered factory, just as
		// if this factory had declined.
		return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		return responseFactory.responseBodyConverter(type, annotations, retrofit);
	}
}
