/*
 * Calls the gateway through an ElasticApi built by ElasticApiFactory and delivers every result
 * asynchronously to the ServerApiResponseListener given to init. Each request method first makes
 * sure the API exists, stores the new Retrofit call in the shared call field and enqueues it.
 * cancelPayment acts on that field, so it can cancel only the most recent request. Transaction
 * replies and status-check replies go to different listener methods, while transport failures of
 * both go to onServerResponse.
 */
package de.evlabex.paymentsdk.api;

import de.evlabex.paymentsdk.EvlabexResponseError;
import de.evlabex.paymentsdk.api.models.json.PaymentResponseWrapper;
import de.evlabex.paymentsdk.api.models.xml.SimplePayment;
import de.evlabex.paymentsdk.helpers.InvalidEnvironmentException;
import de.evlabex.paymentsdk.helpers.communication.RequestHelper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerApiImpl implements ServerApi {

    private ElasticApi elasticApi;

    private Call<PaymentResponseWrapper> call;

    private ServerApiResponseListener listener;

    private String environment;

    private int timeout;

    private void ensureApi() {
        // Built lazily with API version "0" when init was not called or its build failed.
        if (this.elasticApi == null) {
            createElasticApi("0");
        }
    }

    private void createElasticApi(String apiVersion) {
        try {
            this.elasticApi = ElasticApiFactory.newInstance(this.environment, apiVersion, timeout);
        } catch (InvalidEnvironmentException e) {
            listener.onInvalidEnvironmentExceptionThrown();
        }
    }

    private void enqueueTransaction() {
        call.enqueue(new Callback<PaymentResponseWrapper>() {
            @Override
            public void onResponse(Call<PaymentResponseWrapper> call, Response<PaymentResponseWrapper> response) {
                String rawError = null;
                // Codes of 400 and above become "code message", e.g. 404 with "Not Found" gives
                // "404 Not Found"; a lower code with no parsed body uses the error body text
                // instead.
                if (response.code() >= 400) {
                    rawError = response.code() + " " + (response.message() != null ? response.message() : "");

                } else if (response.body() == null) {
                    try {
                        rawError = response.errorBody().string();
                    } catch (IOException ignored) {
                    }
                }

                // The body is passed even when null; RestClientImpl then substitutes an empty
                // wrapper.
                listener.onServerResponse(response.body(), null, rawError);
            }

            @Override
            public void onFailure(Call<PaymentResponseWrapper> call, Throwable t) {
                // Transport failures use code -5 with the throwable's message and no raw error.
                listener.onServerResponse(null, new EvlabexResponseError(-5, t.getMessage()), null);
            }
        });
    }

    private void enqueueStatusCheck() {

        call.enqueue(new Callback<PaymentResponseWrapper>() {
            @Override
            public void onResponse(Call<PaymentResponseWrapper> call, Response<PaymentResponseWrapper> response) {
                String rawError = null;
                // Status replies set rawError only when no body was parsed, reading it from the
                // error body.
                if (response.body() == null) {
                    try {
                        rawError = response.errorBody().string();
                    } catch (IOException ignored) {
                    }
                }
                listener.onCheckPaymentServerResponse(response.body(), rawError);
            }

            @Override
            public void onFailure(Call<PaymentResponseWrapper> call, Throwable t) {
                // Status-check failures go to onServerResponse, not onCheckPaymentServerResponse,
                // so they bypass the polling logic.
                listener.onServerResponse(null, new EvlabexResponseError(-5, t.getMessage()), null);
            }
        });
    }

    @Override
    public void makeTransaction(SimplePayment simplePayment, String signature) {
        ensureApi();
        // Returns without sending a request when no API exists after ensureApi.
        if (this.elasticApi == null) return;
        // The signature passes through RequestHelper.appendAuthScheme first, while the timestamp
        // overload sends its values unchanged.
        this.call = this.elasticApi.makeTransaction(simplePayment, RequestHelper.appendAuthScheme(signature));
        enqueueTransaction();
    }

    @Override
    public void makeTransaction(SimplePayment simplePayment, String timestamp, String requestSignature) {
        ensureApi();
        if (this.elasticApi == null) return;
        this.call = this.elasticApi.makeTransaction(simplePayment, timestamp, requestSignature);
        enqueueTransaction();
    }

    @Override
    public void checkTransactionStatus(String signature, String merchantAccountID, String requestId) {
        ensureApi();
        if (this.elasticApi == null) return;
        this.call = this.elasticApi.checkTransactionStatus(RequestHelper.appendAuthScheme(signature), merchantAccountID, requestId);
        enqueueStatusCheck();
    }

    @Override
    public void cancelPayment() {
        // Only the latest call is cancelled, and only if it is not already cancelled.
        if (this.call != null && !this.call.isCanceled())
            this.call.cancel();
    }

    @Override
    public void init(ServerApiResponseListener listener, String environment, String apiVersion, int timeout) {
        this.listener = listener;
        this.environment = environment;
        this.timeout = timeout;
        // Built immediately with the given version, so an invalid environment is reported during
        // init.
        createElasticApi(apiVersion);
    }
}
