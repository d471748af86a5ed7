/*
 * Holds a type-4 server reply. It is created with only a request id, so no bytes are packed; the
 * outcome, error text, code and response JSON are filled in through setters afterwards.
 */
package com.solrevik.button.websocket.core;

import com.fasterxml.jackson.databind.JsonNode;

public class ReplyMessage extends Message2 {

    private JsonNode response;
    private String error;
    /**
     * isSuccess returns false and getCode returns 0 until the matching setter runs.
     */
    private boolean success;
    private int code;

    public ReplyMessage(int requestId) {
        super(4);
        this.requestId = requestId;
    }

    public JsonNode getResponse() {
        return response;
    }

    public void setResponse(JsonNode response) {
        this.response = response;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "Result: " + success + " Error: " + error + " Response: " + response;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
