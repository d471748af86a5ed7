/*
 * Decodes an incoming MessagePack socket frame into the request id and the message it belongs to,
 * and routes each body as a side effect. Values are read in header-then-body pairs. A header gives
 * the request id and a Message2 from MessageFactory. The next body either fills that message as a
 * CallEvent for the MessageHandler, or goes to EventDispatcher. parse returns the pair for the
 * last header read, or -1 and null for a null or unreadable payload.
 */
package com.solvarel.network.socket;

import android.content.Context;
import android.util.Pair;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.websocket.MessageHandler;
import com.solrevik.button.websocket.ReadinessTracker;
import com.solrevik.button.websocket.core.CommandNames;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;
import com.solrevik.button.websocket.request.call.CallEvent;
import com.solrevik.button.websocket.handler.EventDispatcher;
import com.solvarel.PrefsModule;
import com.jaldatro.common.log.Logger;

import java.io.IOException;

import okio.ByteString;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public class SocketResponseParser {

    private final ObjectMapper mapper = new ObjectMapper(new MessagePackFactory());
    private final Context context;
    private final MessageHandler connectionListener;

    /**
     * Keeps the application context instead of the one passed in, so the parser holds no
     * shorter-lived context; connectionListener may be null.
     */
    public SocketResponseParser(Context context, MessageHandler connectionListener) {
        this.context = context.getApplicationContext();
        this.connectionListener = connectionListener;
    }

    /**
     * Example: a frame with header {request_id: 7, msg_type: t} and one body returns (7, the
     * message for t); a header without an integer request_id gives 0.
     */
    public Pair<Integer, Message2> parse(ByteString payload) {
        int requestId;
        Message2 response = null;

        if (payload == null) {
            Logger.debug("Null ByteString for Response");
            requestId = -1;
        } else {
            int msgType = -1;
            MappingIterator<JsonNode> iterator = null;

            boolean header;
            try {
                iterator = mapper.readValues(
                        mapper.getFactory().createParser(payload.toByteArray()),
                        JsonNode.class);

                // values alternate between a header and a body
                header = true;
                JsonNode node;
                // Only a header with an int-convertible request_id overwrites this, so a later
                // header without one keeps the earlier pair's id.
                requestId = 0;
                while (iterator.hasNextValue()) {
                    node = iterator.nextValue();
                    Logger.info(node.toString());
                    if (header) {
                        if (node.path("request_id").canConvertToInt()) {
                            requestId = node.get("request_id").asInt();
                        }

                        msgType = node.get("msg_type").asInt();
                        // Built before its body is read; the code allows a null result, and a
                        // frame ending after a header returns this message with no body routed.
                        response = MessageFactory.create(msgType, requestId);
                        Logger.info("Type: %s", CommandNames.getCommandName(msgType), response);
                        header = false;
                    } else {
                        // A numeric ts in any body is stored as a long under the T2 preference
                        // key, whatever the message type.
                        JsonNode tNode = node.path("ts");
                        if (tNode.isNumber()) {
                            long t = tNode.asLong();
                            PrefsModule.getPrefs().putLong("T2", t);
                        }

                        // these message types are handed to the listener as call events
                        final boolean fireCall = msgType == 12 ||
                                msgType == 10 ||
                                msgType == 14 ||
                                msgType == 11 ||
                                msgType == 13 ||
                                msgType == 28 ||
                                msgType == 31 ||
                                msgType == 44 ||
                                msgType == 48;

                        // Without a listener or a created message, call-type bodies are dropped:
                        // neither filled in nor passed to EventDispatcher.
                        if (fireCall) {
                            if (connectionListener != null && response != null) {
                                JsonNode fromNode = node.path("from");
                                JsonNode toNode = node.path("to");
                                JsonNode fromDeviceNode = node.path("from_device");
                                JsonNode toDevicesNode = node.path("to_devices");
                                JsonNode idNode = node.path("id");
                                JsonNode orderNode = node.path("order");
                                JsonNode binDataNode = node.path("bin_data");

                                // Relies on MessageFactory returning a CallEvent for each listed
                                // type; string fields absent from the body leave the event's
                                // values as they were.
                                CallEvent event = (CallEvent)response;
                                if (!fromNode.isMissingNode()) {
                                    event.setFrom(fromNode.asText());
                                }

                                if (!toNode.isMissingNode()) {
                                    event.setTo(toNode.asText());
                                }

                                if (!idNode.isMissingNode()) {
                                    event.setId(idNode.asText());
                                }

                                if (!orderNode.isMissingNode()) {
                                    event.setOrder(orderNode.asText());
                                }

                                if (!fromDeviceNode.isMissingNode()) {
                                    event.setFromDevice(fromDeviceNode.asText());
                                }

                                // Only an array is copied: ["a", "b"] becomes a two-element
                                // String[] through asText, while a missing or non-array value sets
                                // nothing.
                                if (toDevicesNode.isArray()) {
                                    ArrayNode toArray = (ArrayNode) toDevicesNode;
                                    int size = toArray.size();
                                    String[] toDevices = new String[size];
                                    for (int i = 0; i < size; i++) {
                                        toDevices[i] = toArray.get(i).asText();
                                    }
                                    event.setToDevices(toDevices);
                                }

                                // Set even when bin_data is absent, unlike the string fields
                                // above.
                                event.setBinData(binDataNode.binaryValue());

                                connectionListener.onMessage(event);
                            }
                        } else {
                            // schedule firing ready event
                            if (response != null && response.getType() != 4) {
                                // Non-call bodies with a message not of type 4 schedule readiness;
                                // EventDispatcher below then runs for every non-call body, even
                                // with a null response.
                                ReadinessTracker.getInstance(context).scheduleReady();
                            }

                            // all/any other events
                            EventDispatcher.dispatchEvent(context, response, node);
                        }

                        // Values are taken strictly in alternation, with no check that the next
                        // one actually has header fields.
                        header = true;
                    }
                }
            } catch (JsonParseException e) {
                Logger.info(e);
                return new Pair<>(-1, null);
            } catch (JsonProcessingException e) {
                Logger.info(e);
                return new Pair<>(-1, null);
            } catch (IOException e) {
                Logger.info(e);
                return new Pair<>(-1, null);
            } finally {
                // Runs on normal and early returns alike; a failure to close is only logged.
                if (iterator != null) {
                    try {
                        iterator.close();
                    } catch (IOException e) {
                        Logger.info(e);
                    }
                }
            }
        }

        // A null payload arrives here as (-1, null); otherwise the id and message come from the
        // last header read.
        return new Pair<>(requestId, response);
    }
}
