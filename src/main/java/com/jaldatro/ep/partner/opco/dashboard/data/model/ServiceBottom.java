/*
 * One entry of the dashboard's bottom service list as Gson reads it: label, usage percentage,
 * total amount, two description texts, a ServiceDate and a service code. It implements
 * Serializable, as ServiceDate does, so instances can pass through Java serialization such as
 * Bundle or Intent extras. Every field except the service code has a setter.
 */
package com.jaldatro.ep.partner.opco.dashboard.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceBottom implements Serializable {

    /**
     * Keeping this constant lets serialized copies read back after compatible field changes.
     * Changing it makes older copies throw InvalidClassException.
     */
    private static final long serialVersionUID = 1745244718161929874L;

    @SerializedName("label")
    private String mLabel;

    /**
     * Stored as the int received, with nothing here clamping it to 0..100.
     */
    @SerializedName("percentageUsed")
    private int mPercentageUsed;

    @SerializedName("serviceDescription")
    private String mServiceDescription;

    @SerializedName("totalAmount")
    private double mTotalAmount;

    /**
     * ServiceDate implements Serializable. A non-serializable type in this field would make
     * writing this object throw NotSerializableException.
     */
    @SerializedName("date")
    private ServiceDate mDate;

    @SerializedName("longDescription")
    private String mLongDescription;

    /**
     * There is no setter, so only parsing or reflection sets the service code.
     */
    @SerializedName("serviceCode")
    private String mServiceCode;

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public int getPercentageUsed() {
        return mPercentageUsed;
    }

    public void setPercentageUsed(int percentageUsed) {
        mPercentageUsed = percentageUsed;
    }

    public double getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        mTotalAmount = totalAmount;
    }

    public String getServiceDescription() {
        return mServiceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        mServiceDescription = serviceDescription;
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
}
