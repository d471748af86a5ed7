/*
 * Runs the browser leg of 3-D Secure. It posts the PaReq, notification url and merchant data as a
 * form to the ACS url, keeps the returned page and later opens ACSWebViewActivity with it. Calls
 * must come in order: continueInThreeDTransaction starts the asynchronous post, and the listener's
 * onResponse(true) signals that content is filled. Only then should startACSActivity run, since it
 * sends content as an extra. The constructor builds the OkHttp client once, with the given timeout
 * in seconds for connecting and reading and no cache.
 */
package de.evlabex.paymentsdk.api;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import de.evlabex.paymentsdk.EvlabexResponseError;
import de.evlabex.paymentsdk.api.models.ThreeDBundle;
import de.evlabex.paymentsdk.ui.activity.ACSWebViewActivity;
import de.evlabex.paymentsdk.ui.activity.PaymentActivity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/*
* This class is responsible for 3DSecure flow
 */
public class ThreeDSecureProcessHandler {

    private String url;

    private OkHttpClient httpClient;

    /**
     * HTML returned by the ACS; null until a successful post, and written on OkHttp's callback
     * thread.
     */
    private String content;

    private ThreeDSecureResponseListener listener;

    private int loadingMessage;

    private int timeout;
    private String environment;
    private boolean apiV2;
    private String paymentType;

    public ThreeDSecureProcessHandler(ThreeDSecureResponseListener listener, int loadingMessage, int timeout, String url, String environment, String paymentType, boolean apiV2) {
        this.listener = listener;
        this.loadingMessage = loadingMessage;
        this.timeout = timeout;
        this.url = url;
        this.environment = environment;
        this.apiV2 = apiV2;
        this.paymentType = paymentType;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .cache(null)
                .build();

        // Only this exact url string swaps the network for MockInterceptor, which answers a body
        // containing PaReq with its canned HTML page.
        if (this.url.equals("https://mock-url.com")) {
            builder.addInterceptor(new MockInterceptor());
        }

        this.httpClient = builder.build();
    }

    /*
    * Builds the merchant data if it is missing and submits PaReq, TermUrl and MD to the ACS
    */
    public void continueInThreeDTransaction(ThreeDBundle threeDBundle, String merchantAccountID, String transactionType) {

        String merchantData = threeDBundle.getMerchantData();

        // With no MD from the gateway, merchant data is built as a form-encoded string such as
        // nonce3d=abc&merchant_account_id=m1&transaction_type=purchase; the nonce pair comes first
        // and is left out when no nonce name was set.
        if(merchantData == null) {
            FormBody.Builder nonce = new FormBody.Builder();
            if(threeDBundle.getNonce3dName() != null) {
                nonce.add(threeDBundle.getNonce3dName(), threeDBundle.getNonce3dValue());
            }
            merchantData = bodyToString(nonce.add("merchant_account_id", merchantAccountID).add("transaction_type", transactionType).build());
        }

        submitPaReq(threeDBundle.getThreeD().getPareq(), threeDBundle.getNotificationUrl(), merchantData);
    }

    /*
    * Starts activity for acs web view
    */
    public void startACSActivity(Context context) {
        // A null context does nothing and reports no error.
        if (context != null) {
            Intent acsActivityIntent = new Intent(context, ACSWebViewActivity.class);
            acsActivityIntent.putExtra("CONTENT", content);
            acsActivityIntent.putExtra("URL", url);
            acsActivityIntent.putExtra("API_V2", apiV2);
            acsActivityIntent.putExtra("ENVIRONMENT", environment);
            acsActivityIntent.putExtra("TIMEOUT", timeout);
            acsActivityIntent.putExtra("LOADING_MESSAGE", loadingMessage);
            acsActivityIntent.putExtra("PAYMENT_TYPE", paymentType);

            // A PaymentActivity receives the result under request code 122. Any other context,
            // which may not be an activity, gets FLAG_ACTIVITY_NEW_TASK so startActivity works
            // outside an activity.
            if (context instanceof PaymentActivity) {
                ((PaymentActivity) context).startActivityForResult(acsActivityIntent, 122);
            } else {
                acsActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(acsActivityIntent);
            }
        }
    }

    /*
    * Convert Body to String
    */
    private static String bodyToString(RequestBody requestBody) {
        // Returns null when writing the body to the buffer fails.
        try {
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);

            return buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void submitPaReq(String paReq, String termUrl, String md) {
        postPaReq(paReq, termUrl, md);
    }

    /*
    * Posts PaReq, TermUrl and MD to the ACS url and keeps the returned page
     */
    private void postPaReq(String paReq, String termUrl, String md) {
        FormBody body = null;
        try {
            body = new FormBody.Builder()
                    .add("PaReq", paReq)
                    .add("TermUrl", termUrl)
                    .add("MD", md)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // FORCE_NETWORK makes every post go to the ACS rather than to any cache.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        // The call goes through the Firebase Performance wrapper so its network timing is
        // recorded, and the callbacks run off the main thread.
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                // Failures reach the listener as code -5 with the exception message and no raw
                // response.
                if (listener != null) {
                    listener.onError(new EvlabexResponseError(-5, e.getMessage()), null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read fully before notifying, so content is ready when
                    // RestClientImpl opens the 3-D page.
                    content = response.body().string();
                    listener.onResponse(true);
                } else {
                    // The unsuccessful response is closed to release its connection;
                    // RestClientImpl ignores the false result.
                    response.close();
                    listener.onResponse(false);
                }
            }
        });
    }
}
