/*
 * Answers HTTP calls locally with canned strings instead of reaching the network. intercept reads
 * the outgoing request body as UTF-8 text, and mockResponseFor picks a reply by searching that
 * text for payment-method and 3-D markers. The reply is returned as a 201 response without ever
 * calling chain.proceed.
 */
package de.evlabex.paymentsdk.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

class MockInterceptor implements Interceptor {
    private String mockResponseFor(String requestBody) {
        String body = requestBody;

        // A request without a body gets the check-payment reply.
        if (body == null) return MockResponse.checkPaymentResponse;

        // Payment Type
        if (body.contains("<payment-method name=\"creditcard\"/>")) {
            if (body.contains("<attempt-three-d>true</attempt-three-d>")) {
                return MockResponse.threeDSecureResponse;
            } else {
                return MockResponse.nonThreeDSecureResponse;
            }
        } else if (body.contains("<payment-method name=\"sepadirectdebit\"/>")) {
            return "";
        } else if (body.contains("<payment-method name=\"paypal\"/>")) {
            return "";
        } else if (body.contains("PaReq")) return MockResponse.mockHtmlPage;

        // Any other body gets an empty body.
        return "";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        String reqBody = bodyToString(chain.request().body());
        String responseBody = mockResponseFor(reqBody);
        // The reply text also fills the status message, and an empty string still produces a 201
        // with an empty body.
        return new Response.Builder()
                .code(201)
                .message(responseBody)
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .body(ResponseBody.create(MediaType.parse("application/json"), responseBody.getBytes()))
                .addHeader("content-type", "application/json")
                .build();
    }

    private static String bodyToString(RequestBody requestBody) {
        String body = null;
        if (requestBody != null) {
            // Stays as this placeholder if writeTo throws; it matches no marker, so
            // mockResponseFor returns an empty body.
            body = "did not work";
            try {
                final Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                body = buffer.readUtf8();
            } catch (IOException e) {

            }
        }
        return body;
    }
}
