/*
 * Parses an unsuccessful response's error body as JSON and reads its "code" and "message" strings
 * into a VeonApiException with the HTTP status. Any of five caught exception types instead gives
 * an UNKNOWN exception whose message names that type.
 */
package com.jaldatro.common.rx.loaders.stateful.error;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import retrofit2.Response;

import com.jaldatro.common.checks.Preconditions;

public class RetrofitErrorConverter implements ErrorConverter {
    @Override
    public VeonApiException convert(final Response response) {
        Preconditions.checkNotBlank(response, "response");
        // This check runs outside the try, so anything it throws reaches the caller instead of
        // becoming an UNKNOWN result.
        Preconditions.checkArgument(!response.isSuccessful(), "Only unsuccessful responses can be transformed");

        final ResponseBody errorBody = response.errorBody();
        try {
            // string() consumes the body, so it can be read only once.
            String errorBodyAsString = errorBody.string();
            JSONParser jsonParser = new JSONParser();
            // A JSON array or scalar fails this cast, and a body of null parses to null and fails
            // at json.get; both end in the fallbacks below.
            JSONObject json = (JSONObject) jsonParser.parse(errorBodyAsString);
            final ApiErrorBody errorObj =
                    new ApiErrorBody((String) json.get("code"), (String) json.get("message"));

            return new VeonApiException(
                    VeonApiErrorCode.fromValue(errorObj.getCode()),
                    response.code(),
                    errorObj.getMessage());
        } catch (IllegalArgumentException e) {
            // The type prefix keeps the message non-blank even when getMessage() is null, as in
            // "IOException: null".
            return new VeonApiException(VeonApiErrorCode.UNKNOWN, response.code(), "IllegalArgumentException: " + e.getMessage());
        } catch (NullPointerException e) {
            return new VeonApiException(VeonApiErrorCode.UNKNOWN, response.code(), "NullPointerException: " + e.getMessage());
        } catch (IOException e) {
            return new VeonApiException(VeonApiErrorCode.UNKNOWN, response.code(), "IOException: " + e.getMessage());
        } catch (ParseException e) {
            return new VeonApiException(VeonApiErrorCode.UNKNOWN, response.code(), "ParseException: " + e.getMessage());
        } catch (ClassCastException e) {
            return new VeonApiException(VeonApiErrorCode.UNKNOWN, response.code(), "ClassCastException: " + e.getMessage());
        }
    }

}
