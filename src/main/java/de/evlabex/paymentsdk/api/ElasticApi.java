package de.evlabex.paymentsdk.api;

import de.evlabex.paymentsdk.api.models.json.PaymentResponseWrapper;
import de.evlabex.paymentsdk.api.models.xml.SimplePayment;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The gateway's REST calls: a payment is posted as XML and answered in JSON; its status is looked
 * up by merchant account and request id.
 */
public interface ElasticApi {

    @POST("engine/mobile/v2/payments")
    Call<PaymentResponseWrapper> makeTransaction(@Body SimplePayment payment, @Header("Authorization") String signature);

    @POST("engine/mobile/v2/payments")
    Call<PaymentResponseWrapper> makeTransaction(@Body SimplePayment payment,
                                                 @Header("Request-Time-Stamp") String timestamp,
                                                 @Header("Request-Signature") String requestSignature);

    @GET("engine/mobile/v2/merchants/{merchant-account-id}/payments/search")
    Call<PaymentResponseWrapper> checkTransactionStatus(@Header("Authorization") String signature,
                                                        @Path("merchant-account-id") String merchantAccountId,
                                                        @Query("payment.request-id") String requestId);
}
