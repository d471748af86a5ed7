/*
 * Supplies Cognito identity ids and tokens to the AWS SDK by fetching them over the app's
 * websocket. refresh blocks the calling thread. It connects the current websocket, sends a GetAws
 * request once connected, and waits on a latch until a reply arrives, the socket disconnects or 60
 * seconds pass. Results are written to the shared AWSHolder, which also lets a newly built
 * provider reuse a pair fetched earlier. A successful reply posts BECognitoUpdated on the default
 * EventBus.
 */
package com.solrevik.button.network.amazon;

import com.amazonaws.auth.AWSAbstractCognitoIdentityProvider;
import com.amazonaws.regions.Regions;
import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.eventbus.common.aws.BECognitoUpdated;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.NetworkStatusManager;
import com.solrevik.button.websocket.ConnectionManager;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.Reply;
import com.solrevik.button.websocket.events.amazon.GetAws;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ButtonCognitoIdentityProvider extends AWSAbstractCognitoIdentityProvider {

    private static final String PROVIDER_NAME = "cognito-identity.amazonaws.com";

    private WebsocketManager websocketManager;

    private String newIdentityId;
    private String newToken;

    /**
     * Time of the last refresh that produced a token. It stays 0 until then, so the first call
     * never takes the two-second shortcut.
     */
    private long lastRefresh;

    private boolean firstGetAwsPassed;

    public ButtonCognitoIdentityProvider(String accountId, String identityPoolId, Regions region) {
        super(accountId, identityPoolId, region);

        // When AWSHolder already has both an identity id and a token, the first refresh uses them
        // instead of asking the server.
        if (AWSHolder.getInstance().getIdentityId() != null && AWSHolder.getInstance().getToken() != null) {
            firstGetAwsPassed = true;
        }
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    public String refresh() {

        // A call within two seconds of a successful refresh returns the current token with no
        // network work. After a refresh at 1000 ms, a call at 2500 ms returns at once, but one at
        // 3100 ms fetches again.
        if (System.currentTimeMillis() - lastRefresh < 2000 && token != null) {
            ButtonLogger.info("SECOND REFRESH");

            return token;

        } else {
            // Cleared so that a failed fetch cannot reuse values from an earlier call, and update
            // is then skipped.
            newIdentityId = null;
            newToken = null;

            if (firstGetAwsPassed) {
                ButtonLogger.info("AWS REFRESH WITH ALREADY RECEIVED DATA");

                // Reset so the stored pair is used only once; later refreshes go to the server.
                firstGetAwsPassed = false;

                newIdentityId = AWSHolder.getInstance().getIdentityId();
                newToken = AWSHolder.getInstance().getToken();

            } else {
                ButtonLogger.info("AWS REFRESH");

                final CountDownLatch finishedSignal = new CountDownLatch(1);

                websocketManager = NetworkStatusManager.getInstance().getCurrentWebsocketManager();

                // With no usable websocket, the current token, possibly null, is returned
                // unchanged.
                if (websocketManager == null || websocketManager.isDead()) {

                    return token;

                }

                // A disconnect releases the waiting thread, while a connect sends the GetAws
                // request with a fresh request id.
                WebsocketManager.NetworkStateListener listener = new WebsocketManager.NetworkStateListener() {
                    @Override
                    public void onStateChanged(WebsocketManager.WebSocketManagerState state) {
                        switch (state) {
                            case DISCONNECTED:
                                finishedSignal.countDown();
                                break;
                            case CONNECTED:
                                ButtonLogger.info("GET AWS CONNECTED FROM REFRESH");

                                GetAws.Builder getAwsBuilder = new GetAws.Builder();
                                GetAws getAwsRequest = getAwsBuilder.build(websocketManager.getRequestId());

                                websocketManager.send(getAwsRequest, new ConnectionManager.ResponseListener() {

                                    @Override
                                    public void response(ButtonEvent response) {

                                        // 4 is the reply event type
                                        if (response.getType() == 4) {
                                            Reply replyResult = (Reply) response;

                                            if (replyResult.isResult()) {
                                                JsonNode node = replyResult.getResponse();

                                                if (node != null) {
                                                    JsonNode identityId = node.get("IdentityId");

                                                    if (identityId != null && identityId.isTextual()) {
                                                        newIdentityId = identityId.asText();
                                                    }

                                                    // Written even when the reply had no textual
                                                    // IdentityId, so the holder can be set to null here;
                                                    // the token below works the same way.
                                                    AWSHolder.getInstance().setIdentityId(newIdentityId);

                                                    JsonNode token = node.get("Token");

                                                    if (token != null && token.isTextual()) {
                                                        newToken = token.asText();
                                                    }

                                                    AWSHolder.getInstance().setToken(newToken);
                                                    AWSHolder.getInstance().setLastUpdate(System.currentTimeMillis());

                                                    ButtonLogger.info("AWS DATA UPDATED");

                                                    EventBus.getDefault().post(new BECognitoUpdated());
                                                }
                                            }

                                            // Any reply event releases the latch, whether or not
                                            // its result succeeded; other event types leave
                                            // refresh waiting.
                                            finishedSignal.countDown();
                                        }
                                    }
                                });

                                break;
                        }
                    }
                };

                try {
                    // The listener is registered before connect is called, so it can see the
                    // CONNECTED change.
                    websocketManager.addNetworkStateListener(listener, true);
                    websocketManager.connect();

                    try {
                        // The await result is ignored. After 60 seconds with no reply or
                        // disconnect, refresh carries on with whatever values were set, usually
                        // none.
                        finishedSignal.await(60, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        ButtonLogger.exception(e);
                        Thread.currentThread().interrupt();
                    }
                } finally {
                    // Removed even on exceptions, so that later connections do not send another
                    // request.
                    websocketManager.removeNetworkStateListener(listener);
                }
            }

            ButtonLogger.info("AWS REFRESH IDENTITY: " + newIdentityId + " Token received:" + (newToken != null));

            // Only a received token updates the inherited identity id and token and the refresh
            // time. Otherwise the previous token is returned.
            if (newToken != null) {
                this.update(newIdentityId, newToken);

                lastRefresh = System.currentTimeMillis();
            }

            return token;
        }
    }
}
