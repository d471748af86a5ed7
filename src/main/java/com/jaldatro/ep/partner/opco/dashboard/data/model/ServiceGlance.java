/*
 * Dashboard summary counters: a data amount, SMS and minute counts, unlimited flags for minutes
 * and SMS, and a balance. Unlike the top and bottom service entries, this class is not
 * Serializable.
 */
package com.jaldatro.ep.partner.opco.dashboard.data.model;

import com.google.gson.annotations.SerializedName;

public class ServiceGlance {

    @SerializedName("data")
    private double mData;

    @SerializedName("sms")
    private int mSms;

    @SerializedName("minutes")
    private int mMinutes;

    /**
     * The two unlimited flags have getters but no setters, so only parsing sets them.
     */
    @SerializedName("minUnlimited")
    private boolean mMinUnlimited;

    @SerializedName("smsUnlimited")
    private boolean mSmsUnlimited;

    /**
     * The balance here is a float, while DashboardModel keeps its balance as a double. Moving a
     * value between them loses precision past about seven significant digits.
     */
    @SerializedName("balance")
    private float mBalance;

    public float getBalance() {
        return mBalance;
    }

    public void setBalance(float balance) {
        mBalance = balance;
    }

    public double getData() {
        return mData;
    }

    public void setData(double data) {
        this.mData = data;
    }

    public int getMinutes() {
        return mMinutes;
    }

    public void setMinutes(int minutes) {
        this.mMinutes = minutes;
    }

    public int getSms() {
        return mSms;
    }

    public void setSms(int sms) {
        this.mSms = sms;
    }

    public boolean isSmsUnlimited() {
        return mSmsUnlimited;
    }

    public boolean isMinUnlimited() {
        return mMinUnlimited;
    }
}
