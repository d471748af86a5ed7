/*
 * Holds canned texts for mock mode: a JSON payment-status result, an HTML page, and two JSON
 * payment responses, one with a three-d block and one without. Tokens such as MERCHANT_ACCOUNT_ID,
 * TRANSACTION_ID, CURRENCY and REQUESTED_AMOUNT are literal text, and nothing here substitutes
 * them. Apart from TAG_MOCK_URL the fields are not final, so any code that can see them can
 * reassign them.
 */
package de.evlabex.paymentsdk.api;

public class MockResponse {
	/**
	 * A status list with two entries, codes 200.1083 and 201.0000, both of severity information
	 * and with no payment object.
	 */
	public static String checkPaymentResponse = "{\"statuses\":{\"status\":[{\"code\":\"200.1083\",\"description\":\"SUCCESS.\",\"severity\":\"information\"},{\"code\":\"201.0000\",\"description\":\"The resource was successfully created.\",\"severity\":\"information\"}]}}";
	/**
	 * A compile-time constant spliced into threeDSecureResponse as its acs-url, so the mock 3-D
	 * Secure step points at this address.
	 */
	public static final String TAG_MOCK_URL = "https://mock-url.com";
	/**
	 * Package-private. The meta refresh with delay 0 redirects at once to the notify URL, and the
	 * input element carries that same URL in its href.
	 */
	static String mockHtmlPage =
			"<!DOCTYPE html>\n" +
					"<html>\n" +
					"<head>\n" +
					"<meta http-equiv=\"refresh\" content=\"0; url=http://mock.com/engine/mobile/v2/notify\" />\n" +
					"</head>\n" +
					"<body>MOCK PAGE\n" +
					"<span class=\"button\">BUTTON<input type=\"image\" src=\"https://\" href=\"http://mock.com/engine/mobile/v2/notify\" value=\"authenticate\" name=\"authenticate\"></span></a></button></body>\n" +
					"</html>";
	/**
	 * REQUESTED_AMOUNT sits unquoted where a number belongs, so the text parses as JSON only after
	 * that token is replaced with a numeric value; every other token is inside quotes. The three-d
	 * object holds pareq, the acs-url taken from TAG_MOCK_URL and cardholder-authentication-status
	 * Y.
	 */
	public static String threeDSecureResponse = "{\n" +
			"   \"payment\":{\n" +
			"      \"merchant-account-id\":{\n" +
			"         \"value\":\"MERCHANT_ACCOUNT_ID\",\n" +
			"         \"ref\":\"\"\n" +
			"      },\n" +
			"      \"transaction-id\":\"TRANSACTION_ID\",\n" +
			"      \"request-id\":\"REQUEST_ID\",\n" +
			"      \"transaction-type\":\"TRANSACTION_TYPE\",\n" +
			"      \"transaction-state\":\"success\",\n" +
			"      \"completion-time-stamp\":1478778259000,\n" +
			"      \"statuses\":{\n" +
			"         \"status\":[\n" +
			"            {\n" +
			"               \"code\":\"201.0000\",\n" +
			"               \"description\":\"3d-acquirer:The resource was successfully created.\",\n" +
			"               \"severity\":\"information\"\n" +
			"            },\n" +
			"            {\n" +
			"               \"code\":\"200.1077\",\n" +
			"               \"description\":\"3d-acquirer:Card is eligible for the ACS authentication process.\",\n" +
			"               \"severity\":\"information\"\n" +
			"            }\n" +
			"         ]\n" +
			"      },\n" +
			"      \"requested-amount\":{\n" +
			"         \"value\":REQUESTED_AMOUNT,\n" +
			"         \"currency\":\"CURRENCY\"\n" +
			"      },\n" +
			"      \"parent-transaction-id\":\"123456789\",\n" +
			"      \"account-holder\":{\n" +
			"         \"last-name\":\"LAST_NAME\"\n" +
			"      },\n" +
			"      \"card-token\":{\n" +
			"         \"token-id\":\"4012003322221003\",\n" +
			"         \"masked-account-number\":\"401200******1003\"\n" +
			"      },\n" +
			"      \"descriptor\":\"\",\n" +
			"      \"notifications\":{\n" +
			"         \"notification\":[\n" +
			"            {\n" +
			"               \"url\":\"notification_url\"\n" +
			"            }\n" +
			"         ]\n" +
			"      },\n" +
			"      \"custom-fields\":{\n" +
			"         \"custom-field\":[\n" +
			"            {\n" +
			"               \"field-name\":\"\",\n" +
			"               \"field-value\":\"\"\n" +
			"            }\n" +
			"         ]\n" +
			"      },\n" +
			"      \"payment-methods\":{\n" +
			"         \"payment-method\":[\n" +
			"            {\n" +
			"               \"name\":\"creditcard\"\n" +
			"            }\n" +
			"         ]\n" +
			"      },\n" +
			"      \"authorization-code\":\"\",\n" +
			"      \"three-d\":{\n" +
			"         \"pareq\":\"pareq\",\n" +
			"         \"acs-url\":\"" + TAG_MOCK_URL + "\",\n" +
			"         \"cardholder-authentication-status\":\"Y\"\n" +
			"      },\n" +
			"      \"api-id\":\"\",\n" +
			"      \"self\":\"\"\n" +
			"   }\n" +
			"}";
	/**
	 * Identical to threeDSecureResponse except that it has no three-d object, so it carries no
	 * acs-url or pareq. It needs the same numeric replacement of REQUESTED_AMOUNT before it parses
	 * as JSON.
	 */
	public static String nonThreeDSecureResponse = "{\n" +
			"   \"payment\":{\n" +
			"      \"merchant-account-id\":{\n" +
			"         \"value\":\"MERCHANT_ACCOUNT_ID\",\n" +
			"         \"ref\":\"\"\n" +
			"      },\n" +
			"      \"transaction-id\":\"TRANSACTION_ID\",\n" +
			"      \"request-id\":\"REQUEST_ID\",\n" +
			"      \"transaction-type\":\"TRANSACTION_TYPE\",\n" +
			"      \"transaction-state\":\"success\",\n" +
			"      \"completion-time-stamp\":1478778259000,\n" +
			"      \"statuses\":{\n" +
			"         \"status\":[\n" +
			"            {\n" +
			"               \"code\":\"201.0000\",\n" +
			"               \"description\":\"3d-acquirer:The resource was successfully created.\",\n" +
			"               \"severity\":\"information\"\n" +
			"            },\n" +
			"            {\n" +
			"               \"code\":\"200.1077\",\n" +
			"               \"description\":\"3d-acquirer:Card is eligible for the ACS authentication process.\",\n" +
			"               \"severity\":\"information\"\n" +
			"            }\n" +
			"         ]\n" +
			"      },\n" +
			"      \"requested-amount\":{\n" +
			"         \"value\":REQUESTED_AMOUNT,\n" +
			"         \"currency\":\"CURRENCY\"\n" +
			"      },\n" +
			"      \"parent-transaction-id\":\"123456789\",\n" +
			"      \"account-holder\":{\n" +
			"         \"last-name\":\"LAST_NAME\"\n" +
			"      },\n" +
			"      \"card-token\":{\n" +
			"         \"token-id\":\"4012003322221003\",\n" +
			"         \"masked-account-number\":\"401200******1003\"\n" +
			"      },\n" +
			"      \"descriptor\":\"\",\n" +
			"      \"notifications\":{\n" +
			"         \"notification\":[\n" +
			"            {\n" +
			"               \"url\":\"notification_url\"\n" +
			"            }\n" +
			"         ]\n" +
			"      },\n" +
			"      \"custom-fields\":{\n" +
			"         \"custom-field\":[\n" +
			"            {\n" +
			"               \"field-name\":\"\",\n" +
			"               \"field-value\":\"\"\n" +
			"            }\n" +
			"         ]\n" +
			"      },\n" +
			"      \"payment-methods\":{\n" +
			"         \"payment-method\":[\n" +
			"            {\n" +
			"               \"name\":\"creditcard\"\n" +
			"            }\n" +
			"         ]\n" +
			"      },\n" +
			"      \"authorization-code\":\"\",\n" +
			"      \"api-id\":\"\",\n" +
			"      \"self\":\"\"\n" +
			"   }\n" +
			"}";
}
