/*
 * Applies an incoming event whose JSON holds an "msisdns" array. Inside DbThread.runInTransaction
 * it walks the array and passes each entry's textual "seq" and "msisdn" values to
 * MsisdnProcessor.updateMsisdn. Entries where either field is absent or not text are skipped
 * without logging. A null node, or an "msisdns" value that is not an array, only logs and returns.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.websocket.core.Message2;
import com.jaldatro.common.log.Logger;

public class MsisdnProcessor2 implements EventProcessor {
    @Override
    public void process(final Context context, Message2 message, final JsonNode jsonNode, Object... extras) {
        DbThread.runInTransaction(context, new Runnable() {
            public void run() {
                processMsisdns(context, jsonNode);
            }
        });
    }

    private void processMsisdns(Context context, final JsonNode jsonNode) {
        if (jsonNode==null) {
            Logger.debug("UserMsisdnProcessor null node");
            return;
        }
        // path() returns a missing node instead of null for an absent key, so the isArray() check
        // rejects both an absent key and a value of the wrong type.
        JsonNode msisdns = jsonNode.path("msisdns");
        if (!msisdns.isArray()) {
            Logger.debug("UserMsisdnProcessor missed MSISDNS node");
            return;
        }
        ArrayNode arrayNode = (ArrayNode) msisdns;
        int size = arrayNode.size();
        for (int i = 0; i < size; i++) {
            JsonNode node = arrayNode.get(i);
            JsonNode seqNode = node.path("seq");
            if (seqNode.isTextual()) {
                JsonNode msisdnNode = node.path("msisdn");
                if (msisdnNode.isTextual()) {
                    MsisdnProcessor.updateMsisdn(context, seqNode.asText(), msisdnNode.asText());
                }
            }
        }
    }
}
