/*
 * One entry of the dashboard's top service list: remaining and used amounts for data, seconds,
 * international seconds and SMS, plus a label, descriptions, a ServiceDate and a service code.
 * Gson fills it from JSON. It is Serializable, as its ServiceDate is, so it can pass through Java
 * serialization. Every field except the service code has a setter.
 */
package com.jaldatro.ep.partner.opco.dashboard.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceTop implements Serializable {

    /**
     * Changing this constant makes previously serialized copies fail to read back, with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1763641506111156334L;

    @SerializedName("label")
    private String mLabel;

    @SerializedName("serviceDescription")
    private String mServiceDescription;

    /**
     * The data amounts are doubles, so Gson can read fractional values such as 2.5 from JSON.
     */
    @SerializedName("remainingData")
    private double mRemainingData;

    @SerializedName("usedData")
    private double mUsedData;

    /**
     * Allowances are counted in whole seconds. For example, 90 minutes arrives as 5400.
     */
    @SerializedName("remainingSeconds")
    private int mRemainingSeconds;

    @SerializedName("usedSeconds")
    private int mUsedSeconds;

    @SerializedName("remainingSms")
    private int mRemainingSms;

    @SerializedName("usedSms")
    private int mUsedSms;

    /**
     * International seconds are tracked apart from mUsedSeconds and mRemainingSeconds, and nothing
     * here adds them together.
     */
    @SerializedName("usedInternationalSeconds")
    private int mUsedInternationalSeconds;

    @SerializedName("remainingInternationalSeconds")
    private int mRemainingInternationalSeconds;

    @SerializedName("date")
    private ServiceDate mDate;

    @SerializedName("longDescription")
    private String mLongDescription;

    @SerializedName("serviceCode")
    private String mServiceCode;

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public String getServiceDescription() {
        return mServiceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.mServiceDescription = serviceDescription;
    }

    public double getRemainingData() {
        return mRemainingData;
    }

    /**
     * The setter takes an int that widens into the double field. Passing 2.5 does not compile
     * without a cast, and the cast truncates it to 2, so a fractional value can only come from
     * parsing.
     */
    public void setRemainingData(int remainingData) {
        this.mRemainingData = remainingData;
    }

    public double getUsedData() {
        return mUsedData;
    }

    /**
     * Like setRemainingData, this setter accepts only whole numbers.
     */
    public void setUsedData(int usedData) {
        this.mUsedData = usedData;
    }

    public int getRemainingSeconds() {
        return mRemainingSeconds;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.mRemainingSeconds = remainingSeconds;
    }

    public int getUsedSeconds() {
        return mUsedSeconds;
    }

    public void setUsedSeconds(int usedSeconds) {
        this.mUsedSeconds = usedSeconds;
    }

    public int getRemainingSms() {
        return mRemainingSms;
    }

    public void setRemainingSms(int remainingSms) {
        this.mRemainingSms = remainingSms;
    }

    public int getUsedSms() {
        return mUsedSms;
    }

    public void setUsedSms(int usedSms) {
        this.mUsedSms = usedSms;
    }

    public ServiceDate getDate() {
        return mDate;
    }

    public void setDate(ServiceDate date) {
        mDate = date;
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    public void setLongDescription(String longDescription) {
        mLongDescription = longDescription;
    }

    public String getServiceCode() {
        return mServiceCode;
    }

    public int getUsedInternationalSeconds() {
        return mUsedInternationalSeconds;
    }

    public int getRemainingInternationalSeconds() {
        return mRemainingInternationalSeconds;
    }

    /**
     * The parameter names shadow the fields, so the explicit "this." is what makes the value reach
     * the field. Without it, the parameter would only be assigned to itself.
     */
    public void setUsedInternationalSeconds(int mUsedInternationalSeconds) {
        this.mUsedInternationalSeconds = mUsedInternationalSeconds;
    }

    public void setRemainingInternationalSeconds(int mRemainingInternationalSeconds) {
        this.mRemainingInternationalSeconds = mRemainingInternationalSeconds;
    }
}
