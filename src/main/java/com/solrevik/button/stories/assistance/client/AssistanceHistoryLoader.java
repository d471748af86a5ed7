/*
 * Fetches a user's chat-history text from a SOAP endpoint. `load` builds an XML envelope from the
 * phone, an optional user code, the start date and paging values. It posts the envelope
 * asynchronously through OkHttp, adding Basic auth when credentials are set. The first `msgText`
 * element in the reply is handed to `ResponseListener.onResult`; HTTP errors, network failures,
 * parse errors or a missing element all end in `onError`. The `isInProgress` flag is set before
 * the call is enqueued and cleared in both callbacks, so `load` drops new calls while a request is
 * outstanding.
 */
package com.solrevik.button.stories.assistance.client;

import android.text.TextUtils;
import android.util.Xml;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.solrevik.button.logger.ButtonLogger;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AssistanceHistoryLoader {

    private static final String POST = "POST";
    private static final String AUTHORIZATION = "Authorization";
    private static final String TEXT_XML = "text/xml";
    private static final String MSG_TEXT = "msgText";
    private final ResponseListener listener;
    private final OkHttpClient client;
    private final String url;
    private final String user;
    private final String pass;
    /**
     * True from just before a request is enqueued until either OkHttp callback runs; `load`
     * returns without doing anything while it is set.
     */
    private boolean isInProgress;
    /**
     * Longest start date sent; a 12-character value, for example, keeps only its first 8
     * characters.
     */
    private static final int DATE_MAX_LENGTH = 8;

    /**
     * The listener may be null, in which case results and errors are dropped. One OkHttpClient is
     * created per loader and reused for every request.
     */
    public AssistanceHistoryLoader(final ResponseListener listener, String url, String user, String pass) {
        this.listener = listener;
        this.url = url;
        this.user = user;
        this.pass = pass;
        client = new OkHttpClient();
        isInProgress = false;
    }

    /**
     * Loads chat messages history for particular user for particular period.
     *
     * @param telephone Telephone identifying a user
     * @param identifier  Optional user code
     * @param startDate Start date of a period. Cut to {@link #DATE_MAX_LENGTH} characters
     * @param chatStart Start position of chat in a list
     * @param chatNum   Number of chats to load
     */
    public void load(String telephone, String identifier, String startDate, int chatStart, int chatNum) {
        // A second call while one is in flight is ignored rather than queued, so its arguments are
        // lost and no callback follows for it.
        if (isInProgress) {
            return;
        }
        // Null or empty dates pass through unchanged and are later written as an `xsi:nil`
        // element.
        if (!TextUtils.isEmpty(startDate) && startDate.length() > DATE_MAX_LENGTH)
            startDate = startDate.substring(0, DATE_MAX_LENGTH);

        final Request.Builder builder = new Request.Builder()
                .method(POST, formRequestBody(telephone, identifier, startDate, chatStart, chatNum))
                .url(url);

        // Null when either credential is empty, in which case the request goes out with no
        // Authorization header.
        String auth = formAuthHeader();
        if (!TextUtils.isEmpty(auth))
            builder.addHeader(AUTHORIZATION, auth);

        final Request request = builder.build();

        ButtonLogger.info("Requesting CWS history");
        ButtonLogger.info(telephone);
        ButtonLogger.info(startDate);

        // Set only after the request is fully built, so an exception while building leaves the
        // loader able to accept the next call.
        isInProgress = true;
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // Cleared before notifying, so a listener may call `load` again from inside
                // `onError`.
                isInProgress = false;
                AssistanceHistoryLoader.this.onFailure();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                isInProgress = false;
                // A non-2xx reply closes its body unread, releasing the connection, and then
                // reports an error.
                if (!response.isSuccessful()) {
                    response.body().close();
                    AssistanceHistoryLoader.this.onFailure();
                    return;
                }

                parseMessages(response);
            }
        });
    }

    private void onFailure() {
        if (listener != null)
            listener.onError();
    }

    /**
     * Reads the whole body as a string and extracts the `msgText` text, then reports exactly one
     * of `onResult` or `onError`. Read or parse exceptions are only logged; `result` then stays
     * null and the null check routes them to `onError`.
     */
    private void parseMessages(Response response) {
        String result = null;
        try {
            result = parseMessagesJson(response.body().string());
        } catch (XmlPullParserException | IOException e) {
            ButtonLogger.error("Error while parsing assistance history response");
        }
        if (result == null) {
            onFailure();
        } else {
            if (listener != null)
                listener.onResult(result);
        }
    }

    /**
     * Scans pull-parser events for the first start tag named `msgText` whose very next event is
     * text, and returns that text. It returns null when there is no such element, or when the
     * element is empty or opens with a child tag, as in `<msgText/>` or `<msgText><b>`.
     */
    private String parseMessagesJson(String xml) throws XmlPullParserException, IOException {
        String result = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if (tag.equals(MSG_TEXT) && parser.next() == XmlPullParser.TEXT) {
                    result = parser.getText();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Forms XML request parameters for the history request.
     *
     * @param telephone Telephone identifying a user
     * @param userCode  Optional user code
     * @param startDate Start date of a period
     * @param chatStart Start position of chat in a list
     * @param chatNum   Number of chats to load
     */
    private RequestBody formRequestBody(String telephone, String userCode, String startDate, int chatStart, int chatNum) {

        // Null or empty string fields become self-closing elements with `xsi:nil="true"` instead
        // of being left out. Non-empty ones are HTML-escaped, so characters like `<` or `&` cannot
        // break the envelope. Example: a null identifier and telephone `"+39 1"` give `<userCode
        // xsi:nil="true"/><telephone>+39 1</telephone>`.
        String xml = "<x:Envelope xmlns:x=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                "xmlns:cti=\"http://cti.indra.com\" " +
                "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                "<x:Body>" +
                "<cti:getChannelHistory>" +
                (!TextUtils.isEmpty(userCode) ? String.format("<userCode>%s</userCode>", TextUtils.htmlEncode(userCode)) : "<userCode xsi:nil=\"true\"/>") +
                (!TextUtils.isEmpty(telephone) ? String.format("<telephone>%s</telephone>", TextUtils.htmlEncode(telephone)) : "<telephone xsi:nil=\"true\"/>") +
                (!TextUtils.isEmpty(startDate) ? String.format("<startDate>%s</startDate>", TextUtils.htmlEncode(startDate)) : "<startDate xsi:nil=\"true\"/>") +
                String.format("<chatStart>%d</chatStart>", chatStart) +
                String.format("<chatNum>%d</chatNum>", chatNum) +
                "</cti:getChannelHistory>" +
                "</x:Body>" +
                "</x:Envelope>";

        ButtonLogger.info(xml);

        // text/xml names no charset, so OkHttp encodes the string as UTF-8 and appends that
        // charset to the content type.
        return RequestBody.create(MediaType.parse(TEXT_XML), xml);
    }

    /**
     * Returns a Basic credential built from user and pass, or null when either is null or empty.
     */
    private String formAuthHeader() {
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pass)) {
            return null;
        }
        return Credentials.basic(user, pass);
    }

    /**
     * Exactly one of these is called for each request that was actually sent, on OkHttp's worker
     * thread rather than the caller's. `onResult` receives the text of the `msgText` element
     * as-is.
     */
    public interface ResponseListener {
        void onResult(String json);

        void onError();
    }
}
