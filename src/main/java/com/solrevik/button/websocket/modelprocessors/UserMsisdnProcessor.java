/*
 * Walks the "msisdns" array of a payload and passes each entry's text "seq" and text "msisdn" to
 * MsisdnProcessor.processNewMsisdn. The walk runs inside
 * DatabaseOperationHelper.handleInTransaction with the app context, and the event argument is not
 * used.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.websocket.events.ButtonEvent;

public class UserMsisdnProcessor implements Processor {
    @Override
    public void process(final Context appContext, ButtonEvent currentEvent, final JsonNode data, final Object... additional) {
        DatabaseOperationHelper.handleInTransaction(appContext, new Runnable() {
            @Override
            public void run() {
                doProcess(appContext, data);
            }
        });
    }

    private void doProcess(Context appContext, JsonNode data){
        if (data == null){
            ButtonLogger.debug("UserMsisdnProcessor null node");
            return;
        }

        JsonNode msisdnListNode = data.path("msisdns");
        // A missing or non-array "msisdns" ends processing with a debug log.
        if (!msisdnListNode.isArray()){
            ButtonLogger.debug("UserMsisdnProcessor missed MSISDNS node");
            return;
        }

        // The cast is valid because isArray holds only for Jackson array nodes.
        ArrayNode arrayNode = (ArrayNode) msisdnListNode;
        int size = arrayNode.size();
        for (int i = 0; i < size; i++){
            JsonNode currentNode = arrayNode.get(i);
            JsonNode seqNode = currentNode.path("seq");
            // Invalid entries are skipped one at a time, and the rest are still processed.
            // Example: in [{"seq":"a","msisdn":"1"},{"seq":5}], only the first entry is handed on.
            if (!seqNode.isTextual()){
                continue;
            }
            JsonNode msisdnNode = currentNode.path("msisdn");
            if (!msisdnNode.isTextual()){
                continue;
            }

            String seq = seqNode.asText();
            String msisdn = msisdnNode.asText();

            MsisdnProcessor.processNewMsisdn(appContext, seq, msisdn);
        }

    }
}
