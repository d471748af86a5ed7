/*
 * Retrofit interface for the wallet REST endpoints under wallet/v01, each returning an RxJava
 * Observable of the parsed response body. Request objects passed as @Body are serialized by the
 * configured converter, and the model classes name their JSON keys with Gson @SerializedName. A
 * PayPal recharge takes two calls: startPayPalRecharge returns a correlation id, and the request
 * for endPayPalRecharge has a correlation id field of its own. endPayPalRecharge ends with the
 * same TopUpResponse type as postTopUp.
 */
package com.jaldatro.ep.wallet.network;

import com.jaldatro.ep.wallet.network.model.BeginPayPalRechargeRequest;
import com.jaldatro.ep.wallet.network.model.BeginPayPalRechargeResponse;
import com.jaldatro.ep.wallet.network.model.ChangeCreditCardPinRequest;
import com.jaldatro.ep.wallet.network.model.CreditCard;
import com.jaldatro.ep.wallet.network.model.CreditCardIdRequest;
import com.jaldatro.ep.wallet.network.model.EndPayPalRechargeRequest;
import com.jaldatro.ep.wallet.network.model.GetCreditCardsResponse;
import com.jaldatro.ep.wallet.network.model.GetTopUpInfoResponse;
import com.jaldatro.ep.wallet.network.model.NewCardRequest;
import com.jaldatro.ep.wallet.network.model.NewCardResponse;
import com.jaldatro.ep.wallet.network.model.PostTopUpRequest;
import com.jaldatro.ep.wallet.network.model.TopUpResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

public interface WalletService {
    @GET("wallet/v01/topup")
    Observable<GetTopUpInfoResponse> getTopUpInfo();

    @POST("wallet/v01/topup")
    Observable<TopUpResponse> postTopUp(@Body PostTopUpRequest postTopUpRequest);

    @GET("wallet/v01/creditcards")
    Observable<GetCreditCardsResponse> getCreditCards();

    @POST("wallet/v01/creditcards")
    Observable<NewCardResponse> postCreditCards(@Body NewCardRequest newCardRequest);

    /**
     * Deletion is a POST with the card id in the body, not an HTTP DELETE, and the Void type means
     * the emitted value carries no content.
     */
    @POST("wallet/v01/creditcards/delete")
    Observable<Void> deleteCreditCard(@Body CreditCardIdRequest creditCardIdRequest);

    @PUT("wallet/v01/creditcards/pin")
    Observable<CreditCard> putChangeCreditCardPin(@Body ChangeCreditCardPinRequest changeCreditCardPinRequest);

    @PUT("wallet/v01/creditcards/favorite")
    Observable<Void> putCreditCardFavorite(@Body CreditCardIdRequest creditCardIdRequest);

    @POST("wallet/v01/paypal/begin")
    Observable<BeginPayPalRechargeResponse> startPayPalRecharge(@Body BeginPayPalRechargeRequest beginPayPalRechargeRequest);

    @POST("wallet/v01/paypal/end")
    Observable<TopUpResponse> endPayPalRecharge(@Body EndPayPalRechargeRequest endPayPalRechargeRequest);
}
