/*
 * Runs sign-up, sign-in and password-reset requests as short-lived websocket sessions and reports
 * each outcome to the ResultReceiver that came with the start intent. onStartCommand reads the
 * action, the receiver and a ParamsUserData, then hands them to a handler. Each handler checks
 * connectivity, builds a WebsocketManager with reconnection turned off, registers a state listener
 * and connects, sending its request once the state is CONNECTED. Sign-in goes further: it
 * exchanges key-derivation parameters, runs a two-step Login, fetches the user with GetUsers and
 * may push the profile back with SetUser, storing seq, T1 and S_T2 on the way. Finishing paths
 * remove the listener, disconnect and call stopSelf.
 */
package com.solrevik.button.network.services.authorization;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.R;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.services.MediaSenderService;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.utils.ButtonTextUtils;
import com.solrevik.button.utils.DataHelper;
import com.solrevik.button.utils.EncryptHelper;
import com.solrevik.button.utils.NetworkUtils;
import com.solrevik.button.websocket.Config;
import com.solrevik.button.websocket.ConnectionManager;
import com.solrevik.button.websocket.LoginResponseHelper;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.Reply;
import com.solrevik.button.websocket.events.SetUser;
import com.solrevik.button.websocket.events.friends.GetUsers;
import com.solrevik.button.websocket.events.sign.Login;
import com.solrevik.button.websocket.events.sign.ResetPassword;
import com.solrevik.button.websocket.events.sign.SignIn;
import com.solrevik.button.websocket.events.sign.SignUp;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * onBind returns null, so a caller drives this service through start intents whose action is one
 * of the ACTION_ constants. Results come back as integer codes with a Bundle sent to the caller's
 * ResultReceiver, not as return values.
 */
public class AuthorizationService extends Service {

    /**
     * onStartCommand compares intent.getAction() against these action strings with equals, so they
     * must match the sender's strings exactly, including case.
     */
    public static final String ACTION_SIGN_UP = "SIGN_UP";
    public static final String ACTION_SIGN_IN = "SIGN_IN";
    public static final String ACTION_FORGET_PASSWORD = "FORGET_PASSWORD";
    public static final String ACTION_SIGN_IN_USER_GET = "SIGN_IN_USER_GET";
    public static final String ACTION_SIGN_IN_USER_SET = "SIGN_IN_USER_SET";
    /**
     * RESULT_RECEIVER and EXTRA_PARAMS_OBJECT are the keys the caller puts into the start intent.
     * EXTRA_PARAMS_OBJECT is used again, together with EXTRA_SEQ, as a key in the success bundle
     * that sendSignInCorrectToResultReceiver sends back with code 51.
     */
    public static final String RESULT_RECEIVER = "RESULT_RECEIVER";
    public static final String EXTRA_PARAMS_OBJECT = "EXTRA_PARAMS_OBJECT";
    public static final String EXTRA_SEQ = "SEQ";

    /**
     * These are the bundle keys under which error text is returned. Sign-up and sign-in use
     * SIGN_ERROR_TEXT, and password reset uses FORGOT_PASSWORD_ERROR_TEXT, so a receiver must read
     * the key that matches the action it started.
     */
    public static final String SIGN_ERROR_TEXT = "SIGN_ERROR";
    public static final String FORGOT_PASSWORD_ERROR_TEXT = "FORGOT_PASSWORD_ERROR";

    /**
     * Each handler overwrites this single field with its own listener. The anonymous listeners and
     * disconnectAndStopService read the field when they run rather than a captured local, so
     * removal always targets whichever listener was stored last.
     */
    private WebsocketManager.NetworkStateListener networkStateListener;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // When the intent is null, or when it has no extras, the method reaches the return without
        // sending any result and without calling stopSelf.
        if (intent != null) {

            String action = intent.getAction();
            Bundle bundle = intent.getExtras();

            if (bundle != null) {

                ResultReceiver resultReceiver = intent.getParcelableExtra(RESULT_RECEIVER);
                // The cast throws ClassCastException if the extra holds a different Serializable
                // type. An absent extra gives null, which the handlers pass on unchanged.
                ParamsUserData paramsObject = (ParamsUserData) intent.getSerializableExtra(EXTRA_PARAMS_OBJECT);

                if (ACTION_SIGN_IN.equals(action)) {
                    handleActionSignIn(resultReceiver, paramsObject);
                } else if (ACTION_SIGN_UP.equals(action)) {
                    handleActionSignUp(resultReceiver, paramsObject);
                } else if (ACTION_SIGN_IN_USER_GET.equals(action)) {
                    handleActionSignUp(resultReceiver, paramsObject);
                } else if (ACTION_SIGN_IN_USER_SET.equals(action)) {
                    handleActionSignUp(resultReceiver, paramsObject);
                } else if (ACTION_FORGET_PASSWORD.equals(action)) {
                    handleActionForgetPassword(resultReceiver, paramsObject);
                } else {

                    // For an action that matches none of the constants, code 52 is sent with no
                    // bundle and the service stops. The null check here means an unknown action
                    // without a receiver only stops the service.
                    if (resultReceiver != null) {
                        resultReceiver.send(52, null);
                    }

                    this.stopSelf();
                }

            }
        }

        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so an authorization still in flight at that moment is simply lost.
        return Service.START_NOT_STICKY;
    }

    /**
     * Creates an account. It connects, sends one SignUp event when the state becomes CONNECTED,
     * and maps the reply to code 50 for success or 49 with error text. A null state produces code
     * 48 with no bundle.
     */
    private void handleActionSignUp(final ResultReceiver resultReceiver, final ParamsUserData paramsObject) {

        // When there is no connection, it reports 49 with the literal text "Connection error"
        // instead of the localized connection_error resource used on the other failure paths, and
        // it stops without ever creating a websocket.
        if (!NetworkUtils.checkInternetConnection(getApplicationContext())) {

            Bundle bundle = new Bundle();
            bundle.putString(SIGN_ERROR_TEXT, "Connection error");
            resultReceiver.send(49, bundle);
            this.stopSelf();
        }

        else {
            final WebsocketManager websocketManager = new WebsocketManager();
            WebsocketManager.InitParams initParams = new WebsocketManager.InitParams();
            // With reconnection disabled, a dropped socket shows up as DISCONNECTED instead of a
            // retry, and that lets the listener end the attempt and stop the service.
            initParams.allowReconnect = false;

            // CallManager is passed to init only when the call_available boolean resource is true.
            // Otherwise init receives null.
            CallManager callManager = null;
            if(getResources().getBoolean(R.bool.call_available)){
                callManager = CallManager.getInstance(getApplicationContext());
            }
            boolean readyForConnect = websocketManager.init(getApplicationContext(), initParams, callManager);

            // Listener registration, connecting and sending all happen only when init reports
            // readiness. When it returns false, the method does nothing further.
            if (readyForConnect) {

                networkStateListener = new WebsocketManager.NetworkStateListener() {
                    @Override
                    public void onStateChanged(final WebsocketManager.WebSocketManagerState state) {

                        // A null state is handled like a failure: the listener is removed, the
                        // socket is closed, and code 48 is sent with no bundle. This differs from
                        // the 49-with-text used for DISCONNECTED.
                        if (state == null) {
                            websocketManager.removeNetworkStateListener(networkStateListener);
                            websocketManager.disconnect();
                            resultReceiver.send(48, null);
                            stopSelf();
                        } else {

                            switch (state) {

                                // The listener is removed before disconnect so that disconnect's
                                // own state change does not re-enter this switch and send a second
                                // result. Only DISCONNECTED and CONNECTED are handled, so any
                                // other state is ignored.
                                case DISCONNECTED: {

                                    websocketManager.removeNetworkStateListener(networkStateListener);
                                    Bundle bundle = new Bundle();
                                    bundle.putString(SIGN_ERROR_TEXT, getString(R.string.connection_error));
                                    resultReceiver.send(49, bundle);
                                    websocketManager.disconnect();
                                    stopSelf();
                                    break;

                                }

                                case CONNECTED: {
                                    SignUp.Builder signupEventBuilder = new SignUp.Builder();

                                    signupEventBuilder.withEmail(paramsObject.email);
                                    signupEventBuilder.withFirstName(paramsObject.firstName);
                                    signupEventBuilder.withLastName(paramsObject.lastName);
                                    signupEventBuilder.withCc(DataHelper.getCountryCode(getApplicationContext()));

                                    // Taking the request id from the same manager that sends the
                                    // event is what lets the ResponseListener below be matched to
                                    // the reply to this SignUp.
                                    SignUp signupEvent = signupEventBuilder.build(websocketManager.getRequestId());

                                    websocketManager.send(signupEvent, new ConnectionManager.ResponseListener() {
                                        @Override
                                        public void response(ButtonEvent response) {

                                            ButtonLogger.info("Response: " + response);

                                            if (response != null) {

                                                // A response whose type is 4 is cast to Reply.
                                                // isResult true sends 50 with an empty bundle, and
                                                // false sends 49 with the server's error string,
                                                // which may itself be null.
                                                if (response.getType() == 4) {

                                                    Reply reply = (Reply) response;

                                                    if (reply.isResult()) {
                                                        Bundle bundle = new Bundle();
                                                        resultReceiver.send(50, bundle);
                                                    } else {

                                                        String error = reply.getError();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString(SIGN_ERROR_TEXT, error);
                                                        resultReceiver.send(49, bundle);

                                                    }
                                                } else {
                                                    // A response that is not a Reply, and a null
                                                    // response, are both reported as 49 with the
                                                    // localized server_error text.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(SIGN_ERROR_TEXT, getString(R.string.server_error));
                                                    resultReceiver.send(49, bundle);
                                                }
                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putString(SIGN_ERROR_TEXT, getString(R.string.server_error));
                                                resultReceiver.send(49, bundle);
                                            }



                                            // Cleanup runs after every branch above, so a sign-up
                                            // session closes after the first response whatever its
                                            // outcome.
                                            websocketManager.removeNetworkStateListener(networkStateListener);
                                            websocketManager.disconnect();
                                            stopSelf();
                                        }
                                    });
                                    break;
                                }


                            }
                        }
                    }
                };

                // The listener is attached before connect is called, so a state change raised
                // during connect cannot be missed.
                websocketManager.addNetworkStateListener(networkStateListener, false);

                boolean initiated = websocketManager.connect();

                // connect returning false means no attempt was started and no state callback will
                // come. The method therefore unregisters, disconnects and reports 49 with
                // connection_error right away.
                if (!initiated) {
                    websocketManager.removeNetworkStateListener(networkStateListener);
                    websocketManager.disconnect();
                    Bundle bundle = new Bundle();
                    bundle.putString(SIGN_ERROR_TEXT, getString(R.string.connection_error));
                    resultReceiver.send(49, bundle);
                    this.stopSelf();
                }

            }
        }
    }

    /**
     * Signs in by email or Facebook. Every failure on this path is reported through code 48:
     * connection problems carry connection_error, and server problems go through
     * sendSignInErrorToResultReceiver. Success is reported later by userGet or userSet with code
     * 51.
     */
    private void handleActionSignIn(final ResultReceiver resultReceiver, final ParamsUserData paramsObject) {

        if (!NetworkUtils.checkInternetConnection(getApplicationContext())) {
            Bundle bundle = new Bundle();
            bundle.putString(SIGN_ERROR_TEXT, getString(R.string.connection_error));
            // Unlike sign-up, the offline case here uses code 48 and the localized
            // connection_error string.
            resultReceiver.send(48, bundle);
            this.stopSelf();
        }

        else {
            final WebsocketManager websocketManager = new WebsocketManager();
            WebsocketManager.InitParams initParams = new WebsocketManager.InitParams();
            initParams.allowReconnect = false;

            CallManager callManager = null;
            if(getResources().getBoolean(R.bool.call_available)){
                callManager = CallManager.getInstance(getApplicationContext());
            }
            boolean readyForConnect = websocketManager.init(getApplicationContext(), initParams, callManager);

            if (readyForConnect) {

                networkStateListener = new WebsocketManager.NetworkStateListener() {
                    @Override
                    public void onStateChanged(final WebsocketManager.WebSocketManagerState state) {

                        // A null state is reported as 48 with connection_error text. Sign-up, by
                        // contrast, sends no bundle in this case.
                        if (state == null) {

                            websocketManager.removeNetworkStateListener(networkStateListener);
                            websocketManager.disconnect();
                            Bundle bundle = new Bundle();
                            bundle.putString(SIGN_ERROR_TEXT, getString(R.string.connection_error));
                            resultReceiver.send(48, bundle);
                            stopSelf();

                        } else {
                            switch (state) {

                                case DISCONNECTED: {

                                    websocketManager.removeNetworkStateListener(networkStateListener);
                                    Bundle bundle = new Bundle();
                                    bundle.putString(SIGN_ERROR_TEXT, getString(R.string.connection_error));
                                    resultReceiver.send(48, bundle);
                                    websocketManager.disconnect();
                                    stopSelf();
                                    break;

                                }

                                case CONNECTED: {
                                    SignIn.Builder signinEventBuilder = new SignIn.Builder();

                                    // signInType "email" sends only step 1, which asks the server
                                    // for key-derivation parameters. Any other value sends
                                    // Facebook credentials, the email and the country code. The
                                    // equals call needs signInType to be non-null.
                                    if (paramsObject.signInType.equals("email")) {
                                        signinEventBuilder.withStep(1);
                                    } else {

                                        signinEventBuilder.withCc(DataHelper.getCountryCode(getApplicationContext()));

                                        signinEventBuilder.withFbCreds(paramsObject.fbId, paramsObject.fbToken).withEmail(paramsObject.email);
                                    }

                                    // The builder also receives signInType, so the same SignIn
                                    // event type carries both the email flow and the Facebook
                                    // flow.
                                    SignIn signinEvent = signinEventBuilder.build(websocketManager.getRequestId(), paramsObject.signInType);

                                    websocketManager.send(signinEvent, new ConnectionManager.ResponseListener() {
                                        @Override
                                        public void response(ButtonEvent response) {

                                            if (response != null) {

                                                // This check uses instanceof Reply, where the other
                                                // listeners compare getType() with 4. A non-Reply
                                                // response falls through to the generic error at the
                                                // end.
                                                if (response instanceof Reply) {

                                                    Reply reply = (Reply) response;

                                                    JsonNode responseNode = reply.getResponse();

                                                    // A Reply without a response node is ended with the
                                                    // server's error text. When that text is empty,
                                                    // sendSignInErrorToResultReceiver substitutes
                                                    // server_error.
                                                    if (responseNode == null) {

                                                        sendSignInErrorToResultReceiver(resultReceiver, reply.getError());
                                                        disconnectAndStopService(websocketManager);

                                                    } else {

                                                        // On the Facebook path, one reply holds everything
                                                        // needed: a textual seq, a textual secret and a
                                                        // numeric ts. For example,
                                                        // {"seq":"a1","secret":"k","ts":1700} passes the
                                                        // check below, while a reply without ts leaves t2 at
                                                        // -1 and is treated as an error.
                                                        if (paramsObject.signInType.equals("fb")) {

                                                            String seq = null;
                                                            String t1 = null;
                                                            String error = null;
                                                            long t2 = -1;
                                                            if (reply.isResult()) {

                                                                JsonNode responseObject = reply.getResponse();

                                                                JsonNode seqValue = responseObject.path("seq");

                                                                if (!seqValue.isMissingNode() && seqValue.isTextual()) {
                                                                    seq = seqValue.asText();
                                                                }

                                                                JsonNode t1Value = responseObject.path("secret");

                                                                if (!t1Value.isMissingNode() && t1Value.isTextual()) {
                                                                    t1 = t1Value.asText();
                                                                }

                                                                JsonNode t2Value = responseObject.path("ts");

                                                                if (!t2Value.isMissingNode() && t2Value.isNumber()) {
                                                                    t2 = t2Value.asLong();
                                                                }
                                                            } else {
                                                                error = reply.getError();
                                                            }

                                                            // -1 serves as the "no timestamp" sentinel, so a
                                                            // server ts that is exactly -1 would also be
                                                            // rejected. The error variable is set only when
                                                            // isResult is false, so a successful reply with
                                                            // missing fields reports server_error.
                                                            if (!TextUtils.isEmpty(seq) && !TextUtils.isEmpty(t1) && t2 != -1) {

                                                                //update seq
                                                                UserItem userItem = UserItemRepository.getMainUserItem(getApplicationContext());

                                                                // The Facebook path copies names, email, cover and
                                                                // fbId from the caller's params into the stored main
                                                                // user. When there is no stored main user, this step
                                                                // is skipped, but the preferences are still written
                                                                // and the login still goes ahead.
                                                                if (userItem != null) {
                                                                    userItem.setSeq(seq);
                                                                    userItem.setExtCoverId(paramsObject.cover);
                                                                    userItem.setFirstName(paramsObject.firstName);
                                                                    userItem.setLastName(paramsObject.lastName);
                                                                    userItem.setEmail(paramsObject.email);
                                                                    userItem.setFbId(paramsObject.fbId);

                                                                    UserItemRepository.update(getApplicationContext(), userItem);
                                                                }

                                                                // T1 and S_T2 saved here are what
                                                                // innerLoginAndHanldeUser reads to build the Login
                                                                // secret and timestamp. apply updates the in-memory
                                                                // preferences at once, so the read that follows sees
                                                                // them before the disk write completes.
                                                                SharedPreferences preferences = PreferencesHelper.getPreferences(getApplicationContext());
                                                                if(preferences != null){

                                                                    SharedPreferences.Editor editor = preferences.edit();
                                                                    editor.putString("SIGNIN_TYPE", paramsObject.signInType);
                                                                    editor.putString("T1", t1);
                                                                    editor.putLong("S_T2", t2);
                                                                    editor.apply();
                                                                }
                                                                //try to login
                                                                innerLoginAndHanldeUser(seq, paramsObject, websocketManager, resultReceiver);

                                                            } else {
                                                                sendSignInErrorToResultReceiver(resultReceiver, error);
                                                                disconnectAndStopService(websocketManager);
                                                            }

                                                        } else {

                                                            // This branch runs for every signInType other than
                                                            // "fb". The step-1 reply supplies iterations, length
                                                            // and salt. Any field that is absent or has the
                                                            // wrong JSON type keeps its default of 0 or null,
                                                            // and that default is passed to generateKey
                                                            // unchanged.
                                                            int v = 0;
                                                            int l = 0;
                                                            String s = null;

                                                            JsonNode vValue = responseNode.path("iterations");

                                                            if (!vValue.isMissingNode() && vValue.isNumber()) {
                                                                v = vValue.asInt();
                                                            }

                                                            JsonNode lValue = responseNode.path("length");

                                                            if (!lValue.isMissingNode() && lValue.isNumber()) {
                                                                l = lValue.asInt();
                                                            }

                                                            JsonNode sValue = responseNode.path("salt");

                                                            if (!sValue.isMissingNode() && sValue.isTextual()) {
                                                                s = sValue.asText();
                                                            }

                                                            JsonNode bwsValue = responseNode.path("bws_ver");

                                                            if (!bwsValue.isMissingNode() && bwsValue.isTextual()) {
                                                                // bws_ver is stored in the static
                                                                // Config.serverVersion, so the value is shared
                                                                // across the whole process, not just this session.
                                                                Config.serverVersion = bwsValue.asText();
                                                            }


                                                            try {

                                                                // t1 is the uppercased SHA-256 hash of the password.
                                                                // It is declared final so the nested listener can
                                                                // save it as T1, and the plain password is never
                                                                // written to preferences.
                                                                final String t1 = EncryptHelper.hashSha256(paramsObject.password).toUpperCase();

                                                                // The derived key bytes are hex-encoded, because the
                                                                // builders accept the secret as a String.
                                                                byte[] secret = EncryptHelper.generateKey(t1, s, v, l);
                                                                String hexSecret = ButtonTextUtils.bytesToHex(secret);

                                                                SignIn.Builder signinEventBuilder = new SignIn.Builder();

                                                                // "email" sends step 2 with the derived secret. The
                                                                // else branch is reached only by a type that is
                                                                // neither "fb" nor "email", and it sends Facebook
                                                                // credentials with the raw password field as the
                                                                // secret.
                                                                if(paramsObject.signInType.equals("email")){

                                                                    signinEventBuilder.withStep(2);
                                                                    signinEventBuilder.withSecret(hexSecret);

                                                                    signinEventBuilder.withCc(DataHelper.getCountryCode(getApplicationContext()));

                                                                    signinEventBuilder.withEmail(paramsObject.email);


                                                                }else{

                                                                    signinEventBuilder.withCc(DataHelper.getCountryCode(getApplicationContext()));

                                                                    signinEventBuilder.withFbCreds(paramsObject.fbId, paramsObject.fbToken).
                                                                            withSecret(paramsObject.password);

                                                                }

                                                                SignIn signinEvent = signinEventBuilder.build(websocketManager.getRequestId(), paramsObject.signInType);

                                                                websocketManager.send(signinEvent, new ConnectionManager.ResponseListener() {
                                                                    @Override
                                                                    public void response(ButtonEvent response) {

                                                                        // seq stays null and t2 stays -1 unless a successful
                                                                        // Reply supplies them, and error stays null unless
                                                                        // isResult is false. Together these decide between
                                                                        // the success branch and the error branch below.
                                                                        String seq = null;
                                                                        long t2 = -1;
                                                                        String error = null;

                                                                        ButtonLogger.info("Response: " + response);

                                                                        if (response != null) {
                                                                            if (response.getType() == 4) {

                                                                                Reply reply = (Reply) response;

                                                                                if (reply.isResult()) {

                                                                                    JsonNode responseNode = reply.getResponse();

                                                                                    if (responseNode != null) {

                                                                                        JsonNode seqValue = responseNode.path("seq");

                                                                                        if (!seqValue.isMissingNode() && seqValue.isTextual()) {
                                                                                            seq = seqValue.asText();
                                                                                        }

                                                                                        JsonNode t2Value = responseNode.path("ts");

                                                                                        if (!t2Value.isMissingNode() && t2Value.isNumber()) {
                                                                                            t2 = t2Value.asLong();
                                                                                        }


                                                                                    }
                                                                                } else {
                                                                                    error = reply.getError();
                                                                                }
                                                                            }
                                                                        }

                                                                        // Success needs a non-empty seq and a numeric ts.
                                                                        // Unlike the Facebook path, only the seq of the
                                                                        // stored main user is updated here, and no profile
                                                                        // fields are copied from params.
                                                                        if (!TextUtils.isEmpty(seq) && response != null && t2 != -1) {

                                                                            //update seq

                                                                            UserItem userItem = UserItemRepository.getMainUserItem(getApplicationContext());

                                                                            if (userItem != null) {
                                                                                userItem.setSeq(seq);
                                                                                UserItemRepository.update(getApplicationContext(), userItem);
                                                                            }

                                                                            SharedPreferences preferences = PreferencesHelper.getPreferences(getApplicationContext());
                                                                            if(preferences != null){

                                                                                SharedPreferences.Editor editor = preferences.edit();
                                                                                editor.putString("SIGNIN_TYPE", paramsObject.signInType);
                                                                                editor.putString("T1", t1);
                                                                                editor.putLong("S_T2", t2);
                                                                                editor.apply();
                                                                            }
                                                                            //try to login
                                                                            innerLoginAndHanldeUser(seq, paramsObject, websocketManager, resultReceiver);

                                                                        } else {

                                                                            sendSignInErrorToResultReceiver(resultReceiver, error);
                                                                            disconnectAndStopService(websocketManager);

                                                                        }
                                                                    }
                                                                });


                                                            } catch (Exception e) {
                                                                ButtonLogger.exception(e);
                                                                sendSignInErrorToResultReceiver(resultReceiver, null);
                                                                disconnectAndStopService(websocketManager);
                                                            }

                                                        }
                                                    }


                                                } else {
                                                    sendSignInErrorToResultReceiver(resultReceiver, null);
                                                    disconnectAndStopService(websocketManager);
                                                }
                                            } else {
                                                sendSignInErrorToResultReceiver(resultReceiver, null);
                                                disconnectAndStopService(websocketManager);
                                            }

                                        }
                                    });


                                    break;
                                }
                            }
                        }
                    }
                };

                websocketManager.addNetworkStateListener(networkStateListener, false);

                boolean initiated = websocketManager.connect();

                if (!initiated) {
                    websocketManager.removeNetworkStateListener(networkStateListener);
                    websocketManager.disconnect();
                    Bundle bundle = new Bundle();
                    bundle.putString(SIGN_ERROR_TEXT, getString(R.string.connection_error));
                    resultReceiver.send(48, bundle);
                    this.stopSelf();
                }
            }
        }
    }

    /**
     * Requests a password reset by email. Connection failures use code 49, server-side failures
     * use 56 with error text, and success uses 55 with an empty bundle. A null state sends 56 with
     * no bundle.
     */
    private void handleActionForgetPassword(final ResultReceiver resultReceiver, final ParamsUserData paramsObject) {

        if (!NetworkUtils.checkInternetConnection(getApplicationContext())) {

            Bundle bundle = new Bundle();
            // As in sign-up, the offline case sends the literal "Connection error" text under
            // FORGOT_PASSWORD_ERROR_TEXT, and no websocket is created.
            bundle.putString(FORGOT_PASSWORD_ERROR_TEXT, "Connection error");
            resultReceiver.send(49, bundle);
            this.stopSelf();
        }

        else {
            final WebsocketManager websocketManager = new WebsocketManager();
            WebsocketManager.InitParams initParams = new WebsocketManager.InitParams();
            initParams.allowReconnect = false;

            CallManager callManager = null;
            if(getResources().getBoolean(R.bool.call_available)){
                callManager = CallManager.getInstance(getApplicationContext());
            }
            boolean readyForConnect = websocketManager.init(getApplicationContext(), initParams, callManager);

            if (readyForConnect) {

                networkStateListener = new WebsocketManager.NetworkStateListener() {
                    @Override
                    public void onStateChanged(final WebsocketManager.WebSocketManagerState state) {

                        if (state == null) {
                            websocketManager.removeNetworkStateListener(networkStateListener);
                            websocketManager.disconnect();
                            resultReceiver.send(56, null);
                            stopSelf();
                        } else {

                            switch (state) {

                                case DISCONNECTED: {

                                    websocketManager.removeNetworkStateListener(networkStateListener);
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FORGOT_PASSWORD_ERROR_TEXT, getString(R.string.connection_error));
                                    resultReceiver.send(49, bundle);
                                    websocketManager.disconnect();
                                    stopSelf();
                                    break;

                                }

                                case CONNECTED: {

                                    // Only the email is sent. The builder is named like the
                                    // sign-up one, but it builds a ResetPassword event.
                                    ResetPassword.Builder signupEventBuilder = new ResetPassword.Builder();

                                    signupEventBuilder.withEmail(paramsObject.email);

                                    ResetPassword resetPasswordEvent = signupEventBuilder.build(websocketManager.getRequestId());

                                    websocketManager.send(resetPasswordEvent, new ConnectionManager.ResponseListener() {
                                        @Override
                                        public void response(ButtonEvent response) {

                                            ButtonLogger.info("Response: " + response);

                                            if (response != null) {

                                                // The mapping is type 4 with isResult sending 55,
                                                // and type 4 without it sending 56 with the server
                                                // error. A non-Reply or null response sends 56 with
                                                // server_error. Cleanup follows in every case.
                                                if (response.getType() == 4) {

                                                    Reply reply = (Reply) response;

                                                    if (reply.isResult()) {
                                                        Bundle bundle = new Bundle();
                                                        resultReceiver.send(55, bundle);
                                                    } else {

                                                        String error = reply.getError();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString(FORGOT_PASSWORD_ERROR_TEXT, error);
                                                        resultReceiver.send(56, bundle);

                                                    }
                                                } else {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(FORGOT_PASSWORD_ERROR_TEXT, getString(R.string.server_error));
                                                    resultReceiver.send(56, bundle);
                                                }
                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putString(FORGOT_PASSWORD_ERROR_TEXT, getString(R.string.server_error));
                                                resultReceiver.send(56, bundle);
                                            }

                                            websocketManager.removeNetworkStateListener(networkStateListener);
                                            websocketManager.disconnect();
                                            stopSelf();
                                        }
                                    });
                                    break;
                                }


                            }
                        }
                    }
                };

                websocketManager.addNetworkStateListener(networkStateListener, false);

                boolean initiated = websocketManager.connect();

                // A connect that fails to start is reported with code 49, matching the
                // DISCONNECTED case rather than the 56 used for server errors.
                if (!initiated) {
                    websocketManager.removeNetworkStateListener(networkStateListener);
                    websocketManager.disconnect();
                    Bundle bundle = new Bundle();
                    bundle.putString(FORGOT_PASSWORD_ERROR_TEXT, getString(R.string.connection_error));
                    resultReceiver.send(49, bundle);
                    this.stopSelf();
                }

            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Every sign-in failure goes through this method with code 48. A null or empty error is
     * replaced by the localized server_error. For example, error "" gives server_error, while "bad
     * credentials" is passed through unchanged. When the receiver is null, nothing is sent.
     */
    private void sendSignInErrorToResultReceiver(ResultReceiver resultReceiver, String error){

        if(resultReceiver != null){
            Bundle bundle = new Bundle();
            bundle.putString(SIGN_ERROR_TEXT, TextUtils.isEmpty(error) ? getString(R.string.server_error) : error);
            resultReceiver.send(48, bundle);
        }
    }

    /**
     * Runs the two-step Login on an already connected socket. Step 1 returns the key parameters,
     * the secret is derived again from the stored T1, and step 2 sends it together with S_T2, cver
     * and the stored user's seq. On success it continues to userGet with mainSeq.
     */
    private void innerLoginAndHanldeUser(final String mainSeq, final ParamsUserData paramsUserData1, final WebsocketManager websocketManager,
                                         final ResultReceiver resultReceiver){

        Login.Builder loginEventBuilder = new Login.Builder();

        loginEventBuilder.withStep(1);

        final Login loginEvent = loginEventBuilder.build(websocketManager.getRequestId());

        ButtonLogger.info("START LOGIN");

        ConnectionManager.ResponseListener loginListener = new ConnectionManager.ResponseListener() {
            @Override
            public void response(ButtonEvent response) {

                // The step-1 reply must be a type-4 Reply that has a response node. Anything else
                // ends the session with error code 48.
                if (response != null && response.getType() == 4) {

                    Reply reply = (Reply) response;

                    if (reply.getResponse() == null) {
                        sendSignInErrorToResultReceiver(resultReceiver, reply.getError());
                        disconnectAndStopService(websocketManager);
                    } else {

                        //get params for secret
                        JsonNode responseNode = reply.getResponse();

                        int v = 0;
                        int l = 0;
                        String s = null;

                        JsonNode vValue = responseNode.path("iterations");

                        if (!vValue.isMissingNode() && vValue.isNumber()) {
                            v = vValue.asInt();
                        }

                        JsonNode lValue = responseNode.path("length");

                        if (!lValue.isMissingNode() && lValue.isNumber()) {
                            l = lValue.asInt();
                        }

                        JsonNode sValue = responseNode.path("salt");

                        if (!sValue.isMissingNode() && sValue.isTextual()) {
                            s = sValue.asText();
                        }

                        JsonNode bwsValue = responseNode.path("bws_ver");

                        if (!bwsValue.isMissingNode() && bwsValue.isTextual()) {
                            Config.serverVersion = bwsValue.asText();
                        }


                        SharedPreferences preferences = PreferencesHelper.getPreferences(getApplicationContext());
                        // T1 comes from preferences that the sign-in step saved just before this
                        // call, so the order matters. If the key is missing, an empty string is
                        // used.
                        String t1 = preferences.getString("T1", "");

                        byte[] secret = null;


                        try {
                            // Only the two checked key-generation exceptions are caught. Either
                            // one leaves secret null, and that null is turned into a server_error
                            // result just below.
                            secret = EncryptHelper.generateKey(t1, s, v, l);
                        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                            ButtonLogger.exception(e);
                        }

                        if (secret == null) {
                            sendSignInErrorToResultReceiver(resultReceiver, null);
                            disconnectAndStopService(websocketManager);
                        } else {

                            String hexSecret = ButtonTextUtils.bytesToHex(secret);

                            ButtonLogger.info("START LOGIN 2");

                            UserItem userItem = UserItemRepository.getMainUserItem(getApplicationContext());

                            // Step 2 takes the seq from the stored main user, not from mainSeq, so
                            // it needs a stored user that has a non-null seq. Without one, sign-in
                            // fails with 48.
                            if (userItem != null && userItem.getSeq() != null) {

                                int cver = LoginResponseHelper.getInstance().getCver();
                                // When S_T2 was never stored, the current time in milliseconds is
                                // used as the timestamp instead.
                                long t2 = preferences.getLong("S_T2", System.currentTimeMillis());

                                Login.Builder loginEvent2Builder = new Login.Builder();

                                loginEvent2Builder.withTimestamp(t2).withSecret(hexSecret).withCVer(cver)
                                        .withSeq(userItem.getSeq()).withStep(2);

                                final Login loginEvent2 = loginEvent2Builder.build(websocketManager.getRequestId());

                                ConnectionManager.ResponseListener loginListener = new ConnectionManager.ResponseListener() {
                                    @Override
                                    public void response(ButtonEvent response) {

                                        ButtonLogger.info("LOGIN REQUEST FINISHED");

                                        if (response != null && response.getType() == 4) {

                                            Reply reply = (Reply) response;

                                            if (reply.isResult()) {

                                                ButtonLogger.info("LOGIN DONE");

                                                if (reply.getResponse() != null) {
                                                    // When the reply has a body, its login parameters
                                                    // are stored in LoginResponseHelper, and the ping
                                                    // interval is set to one second less than the server
                                                    // value but never below 2. For example, ping 30
                                                    // gives 29, and ping 2 gives 1, which is raised to
                                                    // 2.
                                                    LoginResponseHelper.getInstance().parseAndStoreParameters(getApplicationContext(), reply);

                                                    int pingInterval = LoginResponseHelper.getInstance().getPing();
                                                    pingInterval--;
                                                    if (pingInterval < 2) {
                                                        pingInterval = 2;
                                                    }
                                                    websocketManager.setPingInteval(pingInterval);
                                                    // The multiplication by 1000 affects only this log
                                                    // line. setPingInteval receives the value without
                                                    // scaling.
                                                    ButtonLogger.info("Ping Interval: " + pingInterval * 1000);
                                                }

                                                // The next step uses the same socket and receiver,
                                                // and passes mainSeq, the seq from the sign-in
                                                // reply, for the GetUsers lookup.
                                                userGet(mainSeq, paramsUserData1, websocketManager, resultReceiver);

                                            } else {
                                                sendSignInErrorToResultReceiver(resultReceiver, reply.getError());
                                                disconnectAndStopService(websocketManager);
                                            }
                                        } else {
                                            sendSignInErrorToResultReceiver(resultReceiver, null);

                                            disconnectAndStopService(websocketManager);
                                        }
                                    }
                                };

                                websocketManager.send(loginEvent2, loginListener);

                            } else {
                                sendSignInErrorToResultReceiver(resultReceiver, null);
                                disconnectAndStopService(websocketManager);
                            }
                        }
                    }
                } else {
                    sendSignInErrorToResultReceiver(resultReceiver, null);
                    disconnectAndStopService(websocketManager);
                }
            }
        };

        websocketManager.send(loginEvent, loginListener);
    }

    /**
     * Ends a sign-in session. It removes the listener currently held in the field, closes the
     * socket and stops the service. The qualified this makes the call valid from the anonymous
     * listeners that call it.
     */
    private void disconnectAndStopService(WebsocketManager websocketManager){

        websocketManager.removeNetworkStateListener(networkStateListener);
        websocketManager.disconnect();
        AuthorizationService.this.stopSelf();
    }


    /**
     * Fetches one user by seq and reconciles it with the stored main user. Depending on what the
     * server and local data hold, it either reports success with the NEED_USER_SET flag set, or
     * calls userSet to push the local profile.
     */
    private void userGet(final String seq, final ParamsUserData paramsObject, final WebsocketManager websocketManager,
                         final ResultReceiver resultReceiver){


        GetUsers.Builder getUsers = new GetUsers.Builder();

        getUsers.withOneSeq(seq);

        GetUsers getUserRequest = getUsers.build(websocketManager.getRequestId());

        websocketManager.send(getUserRequest, new ConnectionManager.ResponseListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void response(ButtonEvent response) {

                // userGetResultGet returns null for any failure shape, so one null check here
                // covers a null response, a non-Reply, a failed reply and an empty users array.
                JsonNode user = userGetResultGet(seq, response);

                if (user == null) {

                    if (resultReceiver != null) {
                        sendSignInErrorToResultReceiver(resultReceiver, null);
                        disconnectAndStopService(websocketManager);
                    }
                } else {

                    UserItem mainUser = UserItemRepository.getMainUserItem(getApplicationContext());

                    if(mainUser != null){

                        JsonNode seqValue = user.path("seq");

                        // The returned user must carry a textual seq, or sign-in fails. Only the
                        // presence of that value is checked, not whether it matches the requested
                        // seq.
                        if (seqValue.isMissingNode() || !seqValue.isTextual()) {

                            if (resultReceiver != null) {
                                sendSignInErrorToResultReceiver(resultReceiver, null);
                                disconnectAndStopService(websocketManager);
                            }
                        } else {

                            JsonNode base = user.path("base");

                            // When there is no base object and the stored user has no names,
                            // NEED_USER_SET is set to true and success is reported, leaving
                            // profile setup to the caller. When names exist locally, they are
                            // pushed with userSet.
                            if(base.isMissingNode() || !base.isObject()){

                                if (TextUtils.isEmpty(mainUser.getFirstName()) && TextUtils.isEmpty(mainUser.getLastName()))  {
                                    UserItemRepository.update(getApplicationContext(), mainUser);

                                    SharedPreferences preferences = PreferencesHelper.getPreferences(getApplicationContext());
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("NEED_USER_SET", true);
                                    // commit writes synchronously, so the flag is on disk before
                                    // code 51 is sent and before the service stops.
                                    editor.commit();

                                    if(resultReceiver != null){
                                        sendSignInCorrectToResultReceiver(paramsObject, seq, resultReceiver);
                                    }

                                    disconnectAndStopService(websocketManager);
                                } else {
                                    userSet(mainUser, paramsObject, websocketManager, resultReceiver);
                                }

                            } else {

                                // Each base field keeps the value null unless the JSON holds a
                                // text value for it. For example, "avatar_id":5 is numeric and
                                // leaves extAvatarId null.
                                String firstName = null;
                                String lastName = null;
                                String extAvatarId = null;
                                String coverId = null;
                                String avatarBucket = null;

                                JsonNode firstNameValue = base.path("fname");

                                if (!firstNameValue.isMissingNode() && firstNameValue.isTextual()) {
                                    firstName = firstNameValue.asText();
                                }


                                JsonNode lastNameValue = base.path("lname");

                                if (!lastNameValue.isMissingNode() && lastNameValue.isTextual()) {
                                    lastName = lastNameValue.asText();
                                }

                                JsonNode avatarIdValue = base.path("avatar_id");

                                if (!avatarIdValue.isMissingNode() && avatarIdValue.isTextual()) {
                                    extAvatarId = avatarIdValue.asText();
                                }

                                JsonNode avatarBucketVAlue = base.path("avatar_bucket");

                                if(!avatarBucketVAlue.isMissingNode() && avatarBucketVAlue.isTextual()){
                                    avatarBucket = avatarBucketVAlue.asText();
                                }

                                JsonNode coverIdValue = base.path("cover_id");

                                if (!coverIdValue.isMissingNode() && coverIdValue.isTextual()) {
                                    coverId = coverIdValue.asText();
                                }

                                // When the server has no names, this works like the no-base case.
                                // Non-empty avatar, bucket and cover values from the server are
                                // copied first, so the stored user keeps them even though
                                // NEED_USER_SET is raised.
                                if(TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)){

                                    if(TextUtils.isEmpty(mainUser.getFirstName()) && TextUtils.isEmpty(mainUser.getLastName())){
                                        if(!TextUtils.isEmpty(extAvatarId)){
                                            mainUser.setExtAvatarId(extAvatarId);
                                        }

                                        if(!TextUtils.isEmpty(avatarBucket)){
                                            mainUser.setAvatarBucket(avatarBucket);
                                        }

                                        if(!TextUtils.isEmpty(coverId)){
                                            mainUser.setExtCoverId(coverId);
                                        }

                                        UserItemRepository.update(getApplicationContext(), mainUser);

                                        SharedPreferences preferences = PreferencesHelper.getPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putBoolean("NEED_USER_SET", true);
                                        editor.commit();

                                        if(resultReceiver != null){
                                            sendSignInCorrectToResultReceiver(paramsObject, seq, resultReceiver);
                                        }

                                        disconnectAndStopService(websocketManager);
                                    }else{
                                        userSet(mainUser, paramsObject, websocketManager, resultReceiver);
                                    }
                                }else{
                                    // Once either name is present on the server, both server names
                                    // overwrite the local ones, even when one of them is null. For
                                    // example, fname "Ann" with no lname stores "Ann" and null.
                                    mainUser.setFirstName(firstName);
                                    mainUser.setLastName(lastName);

                                    // userSet is needed when any of avatar id, avatar bucket or
                                    // cover id is missing both on the server and locally. For
                                    // example, when the server sends no cover_id and the local
                                    // ExtCoverId is empty, the profile is pushed with userSet.
                                    boolean needUserSet = false;

                                    if (!TextUtils.isEmpty(extAvatarId)) {
                                        mainUser.setExtAvatarId(extAvatarId);
                                    }else{

                                        if(TextUtils.isEmpty(mainUser.getExtAvatarId())){
                                            needUserSet = true;
                                        }
                                    }

                                    if (!TextUtils.isEmpty(avatarBucket)) {
                                        mainUser.setAvatarBucket(avatarBucket);
                                    }else{

                                        if(TextUtils.isEmpty(mainUser.getAvatarBucket())){
                                            needUserSet = true;
                                        }
                                    }

                                    if(!TextUtils.isEmpty(coverId)){
                                        mainUser.setExtCoverId(coverId);
                                    }else{

                                        if(TextUtils.isEmpty(mainUser.getExtCoverId())){
                                            needUserSet = true;
                                        }
                                    }

                                    // Sending of unsent media starts before the merged user is
                                    // written, whichever way the needUserSet decision goes.
                                    MediaSenderService.startSendingNotSentMedia(getApplicationContext());
                                    UserItemRepository.update(getApplicationContext(), mainUser);

                                    if(needUserSet){
                                        userSet(mainUser, paramsObject, websocketManager, resultReceiver);
                                    }else{
                                        SharedPreferences preferences = PreferencesHelper.getPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putBoolean("NEED_USER_SET", false);
                                        editor.commit();

                                        if(resultReceiver != null){
                                            sendSignInCorrectToResultReceiver(paramsObject, seq, resultReceiver);
                                        }

                                        disconnectAndStopService(websocketManager);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Success is always code 51. The bundle carries the caller's params object and the seq, under
     * EXTRA_PARAMS_OBJECT and EXTRA_SEQ.
     */
    private void sendSignInCorrectToResultReceiver(ParamsUserData paramsObject, String mainSeq, ResultReceiver resultReceiver){

        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PARAMS_OBJECT, paramsObject);
        bundle.putString(EXTRA_SEQ, mainSeq);
        resultReceiver.send(51, bundle);
    }

    /**
     * Pushes the profile with SetUser. Names and avatar id come from the stored main user, while
     * fbId and the cover come from the caller's params. The from field is the stored user's seq.
     */
    private void userSet(final UserItem mainUser, final ParamsUserData paramsObject, final WebsocketManager websocketManager,
                         final ResultReceiver resultReceiver){

        //Update data
        SetUser.Builder setUser = new SetUser.Builder();

        setUser.withFirstName(mainUser.getFirstName()).withLastName(mainUser.getLastName()).
                withExtAvatarId(mainUser.getExtAvatarId()).withFbId(paramsObject.fbId).
                withExtCoverId(paramsObject.cover).withFrom(mainUser.getSeq()).withExtAvatarId(mainUser.getExtAvatarId());

        SetUser setUserRequest = setUser.build(getApplicationContext(), websocketManager.getRequestId());

        websocketManager.send(setUserRequest, new ConnectionManager.ResponseListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void response(ButtonEvent response) {

                if(response != null){
                    if(response.getType() == 4){
                        Reply reply = (Reply) response;

                        // A successful SetUser clears NEED_USER_SET and reports 51 with the stored
                        // user's seq. A failed reply passes on the server's error, and other
                        // responses report server_error.
                        if(reply.isResult()){
                            SharedPreferences preferences = PreferencesHelper.getPreferences(getApplicationContext());
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("NEED_USER_SET", false);
                            editor.commit();

                            if(resultReceiver != null){
                                sendSignInCorrectToResultReceiver(paramsObject, mainUser.getSeq(), resultReceiver);
                            }
                        } else {
                            if (resultReceiver != null) {
                                sendSignInErrorToResultReceiver(resultReceiver, reply.getError());
                            }
                        }
                    } else {
                        if (resultReceiver != null) {
                            sendSignInErrorToResultReceiver(resultReceiver, null);
                        }
                    }
                } else {
                    if (resultReceiver != null) {
                        sendSignInErrorToResultReceiver(resultReceiver, null);
                    }
                }
                // Cleanup runs after any response, so userSet always ends the session.
                disconnectAndStopService(websocketManager);
            }
        });

    }

    /**
     * Returns the first element of the "users" array, but only for a type-4 Reply that has
     * isResult and a response node. Any other shape gives null. For example, {"users":[]} or
     * {"users":{}} both return null.
     */
    private JsonNode userGetResultGet(String seq, ButtonEvent response){

        if(response != null){

            if(response.getType() == 4){
                Reply reply = (Reply) response;

                if(reply.isResult()){

                    if(reply.getResponse() != null){

                        JsonNode responseObject = reply.getResponse();

                        if(responseObject.has("users")){

                            JsonNode jsonNode = responseObject.get("users");

                            if(jsonNode != null && jsonNode.isArray()){

                                    ArrayNode users = (ArrayNode) jsonNode;

                                    if(users.size() > 0){
                                        return users.get(0);
                                    }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Holds the caller's input as a Serializable, so it can travel as an intent extra and come
     * back unchanged in the success bundle. signInType is compared with "email" and "fb". On the
     * non-email, non-fb path, password is sent as the secret as is.
     */
    public static class ParamsUserData implements Serializable{
        public String email;
        public String firstName;
        public String lastName;
        public String cover;
        public String password;
        public String fbId;
        public String fbToken;
        public String signInType;
    }
}
