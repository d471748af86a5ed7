/*
 * Sends a SOAP getChannelHistory POST request over OkHttp and passes the text of the first msgText
 * element in the XML reply to a HistoryCallback. requestHistory builds the envelope and an
 * optional Basic Authorization header, raises an in-flight flag, and enqueues the call through the
 * Firebase Performance wrapper. The reply then goes from onResponse to handleResponse to
 * extractMessageText. A transport failure, a non-success status, a parse error or a missing
 * msgText each end in notifyError, on whatever thread OkHttp uses for its callbacks.
 */
package com.solrevik.button.stories.assistance.client;

import android.text.TextUtils;
import android.util.Xml;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.jaldatro.common.log.Logger;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A client to request assistance history from the server
 */
public class AssistanceHistoryClient {
	private final HistoryCallback listener;

	private final OkHttpClient httpClient;
	private final String url;
	private final String userCode;
	private final String password;

	/**
	 * Set just before the call is enqueued and cleared first in both OkHttp callbacks; while it is
	 * true, requestHistory does nothing.
	 */
	private boolean requestInFlight;

	public AssistanceHistoryClient(HistoryCallback listener, String url, String userCode, String password) {
		this.listener = listener;

		this.url = url;
		this.userCode = userCode;
		this.password = password;

		httpClient = new OkHttpClient();
		requestInFlight = false;
	}

	public void requestHistory(String telephone, String idMsgText, String startDate, int chatStart, int chatNum) {
		// A call made while another is pending is dropped silently, and the listener gets no
		// callback for it.
		if(requestInFlight) return;

		// Keeps only the first 8 characters, so a 14-character value is cut to characters 0 to 7;
		// shorter or empty values pass through unchanged.
		if(!TextUtils.isEmpty(startDate) && startDate.length() > 8) {
			startDate = startDate.substring(0, 8);
		}

		final RequestBody requestBody = buildRequestBody(telephone, idMsgText, startDate, chatStart, chatNum);

		final Request.Builder requestBuilder = new Request.Builder()
				.method("POST", requestBody)
				.url(url);

		// Null unless both userCode and password are non-empty, in which case the request is sent
		// without an Authorization header.
		final String authHeader = buildAuthHeader();
		if(!TextUtils.isEmpty(authHeader)) {
			requestBuilder.header("Authorization", authHeader);
		}

		final Request request = requestBuilder.build();

		Logger.debug("Requesting CWS history");
		Logger.debug(telephone);
		Logger.debug(startDate);

		requestInFlight = true;
		FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
			@Override
			public void onFailure(Call call, IOException e1) {
				requestInFlight = false;
				notifyError();
			}

			@Override
			public void onResponse(Call call, Response response) {
				requestInFlight = false;
				if (!response.isSuccessful()) {
					// The body is not read on this path, so it is closed here; on the success path
					// ResponseBody.string() reads and closes it.
					response.close();
					notifyError();
				} else {
					handleResponse(response);
				}
			}

		});
	}

	private void notifyError() {
		if(listener != null) {
			listener.onError();
		}
	}

	private void handleResponse(Response response) {
		String result = null;
		try {
			String responseBody = response.body().string();
			result = extractMessageText(responseBody);
		} catch (XmlPullParserException | IOException e) {
			Logger.error("Error while parsing assistance history response");
		}

		// Null here means either a parse or IO error was caught, or no msgText element with direct
		// text was found.
		if(result == null) {
			notifyError();
		} else if(listener != null) {
			listener.onHistory(result);
		}
	}

	/**
	 * Scans pull events for a msgText start tag whose very next event is TEXT, and returns that
	 * text, so "<msgText>hi</msgText>" gives "hi". The extra parser.next() in the condition
	 * advances the parser, so an empty or nested msgText is skipped and the scan goes on from
	 * there. Returns null on reaching the end of the document.
	 */
	private String extractMessageText(String responseBody) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(responseBody));

		boolean messageTextFound = false;
		while(true) {
			int eventType = parser.next();
			if(eventType == XmlPullParser.END_DOCUMENT) {
				break;
			}
			if(eventType == XmlPullParser.START_TAG
					&& parser.getName().equals("msgText")
					&& parser.next() == XmlPullParser.TEXT) {
				messageTextFound = true;
				break;
			}
		}
		return messageTextFound ? parser.getText() : null;
	}

	/**
	 * Empty arguments become xsi:nil elements, and string values are HTML-encoded. idMsgText, not
	 * the userCode field, fills the userCode element, and chatStart and chatNum are always written
	 * in decimal.
	 */
	private RequestBody buildRequestBody(String telephone, String idMsgText, String startDate, int chatStart, int chatNum) {
		String requestBody = "<x:Envelope xmlns:x=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:cti=\"http://cti.indra.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
			+ "<x:Body>"
			+ "<cti:getChannelHistory>"
					+ (!TextUtils.isEmpty(idMsgText) ? String.format("<userCode>%s</userCode>", TextUtils.htmlEncode(idMsgText)) : "<userCode xsi:nil=\"true\"/>")
					+ (!TextUtils.isEmpty(telephone) ? String.format("<telephone>%s</telephone>", TextUtils.htmlEncode(telephone)) : "<telephone xsi:nil=\"true\"/>")
					+ (!TextUtils.isEmpty(startDate) ? String.format("<startDate>%s</startDate>", TextUtils.htmlEncode(startDate)) : "<startDate xsi:nil=\"true\"/>")
					+ String.format("<chatStart>%d</chatStart>", chatStart)
					+ String.format("<chatNum>%d</chatNum>", chatNum)
			+ "</cti:getChannelHistory>"
			+ "</x:Body>"
			+ "</x:Envelope>";

		Logger.debug(requestBody);
		return RequestBody.create(MediaType.parse("text/xml"), requestBody);
	}

	/**
	 * Credentials.basic produces "Basic " followed by the Base64 of "userCode:password".
	 */
	private String buildAuthHeader() {
		if(!TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(password)) {
			return Credentials.basic(userCode, password);
		} else {
			return null;
		}
	}

	/**
	 * Receives the extracted text or an error signal; it is called only when the listener passed
	 * in is non-null.
	 */
	public interface HistoryCallback {
		void onHistory(String history);
		void onError();
	}
}
