/*
 * Signs a user in with Facebook from a fragment and reports their Facebook id, or an error, to an
 * OnFacebookResult. requestFacebookLogin initialises the SDK once, creates a CallbackManager and
 * hands it to the listener, registers a login callback on the LoginManager singleton, then starts
 * login asking for public_profile. On success a Graph "me" request fetches only the id field,
 * which extractString reads. A detached fragment, no connection, cancellation, an SDK error or an
 * empty Graph response all end in onError.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.solrevik.button.logger.ButtonLogger;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper {

    /**
     * Set on the first call that has a context and a connection, so later calls skip
     * sdkInitialize.
     */
    private static boolean facebookInitialized;

    public static void requestFacebookLogin(Fragment fragment, final OnFacebookResult onFacebookResult) {
            Context context = fragment.getContext();
        // With no context (fragment not attached) or no connection, login is never started and
        // onError is reported at once.
        if (context!=null && ConnectionState.isConnected()) {
            if (!facebookInitialized) {
                facebookInitialized = true;
                FacebookSdk.sdkInitialize(context.getApplicationContext());
            }
            final CallbackManager callbackManager = CallbackManager.Factory.create();
            if (onFacebookResult!=null) {
                // The listener gets the CallbackManager so login activity results can be routed to
                // it. Without that routing the registered callback is never reached.
                onFacebookResult.setCallbackManager(callbackManager);
            }
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            AccessToken accessToken = loginResult.getAccessToken();
                            GraphRequest request = GraphRequest.newMeRequest(
                                    accessToken,
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            ButtonLogger.info("FB: " + object);
                                            // Reads the response's own JSON rather than the object
                                            // argument; it is null when the request failed, which
                                            // is reported as an error.
                                            JSONObject userObject = response.getJSONObject();
                                            if (userObject == null) {
                                                if (onFacebookResult != null) {
                                                    onFacebookResult.onError();
                                                }
                                            } else {
                                                // id can be null when the field is missing or not a
                                                // string, and onResult is still called with it.
                                                String id = extractString(userObject, "id");
                                                if (onFacebookResult != null) {
                                                    onFacebookResult.onResult(id);
                                                }
                                            }
                                        }
                                    });

                            Bundle parameters = new Bundle();
                            // Limits the Graph response to the id field.
                            parameters.putString("fields", "id");
                            request.setParameters(parameters);
                            // Runs off the calling thread; onCompleted delivers the outcome later.
                            request.executeAsync();

                        }

                        @Override
                        public void onCancel() {
                            if (onFacebookResult != null) {
                                onFacebookResult.onError();
                            }
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            if (onFacebookResult != null) {
                                onFacebookResult.onError();
                            }
                        }
                    });

            // Starts the login UI from the fragment; the outcome arrives through the callback
            // registered above.
            LoginManager.getInstance().logInWithReadPermissions(fragment, Collections.singletonList("public_profile"));
        } else if (onFacebookResult != null) {
            onFacebookResult.onError();
        }
    }

    /**
     * Returns null when the object is null, the key is absent or the value is not a String (a
     * number, for example); a JSONException is logged and also gives null.
     */
    private static String extractString(JSONObject userObject, String key) {
        String val = null;
        if (userObject != null && userObject.has(key)) {
            try {
                Object emailObject = userObject.get(key);
                if (emailObject instanceof String) {
                    val = (String) emailObject;
                }
            } catch (JSONException e) {
                ButtonLogger.exception(e);
            }
        }
        return val;
    }

    public interface OnFacebookResult {
        void onResult(String id);
        void onError();
        void setCallbackManager(CallbackManager callbackManager);
    }
}
