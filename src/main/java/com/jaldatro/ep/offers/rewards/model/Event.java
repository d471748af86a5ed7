/*
 * Request body for the rewards POST calls: Gson writes the event name under "event" and the list
 * of Consent entries under "data".
 */
package com.jaldatro.ep.offers.rewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Event {
    @SerializedName("event")
    private String mEvent;
    @SerializedName("data")
    private ArrayList<Consent> mData;

    public Event(String event, ArrayList<Consent> data) {
        mEvent = event;
        mData = data;
    }

    public String getEvent() {
        return mEvent;
    }

    public ArrayList<Consent> getData() {
        return mData;
    }
}
