/*
 * Gson-mapped top-up amount option with a label, numeric value, bonus, currency, default flag and
 * pin requirement. It implements Serializable with a fixed serialVersionUID, so instances can pass
 * through Java serialization. Category groups lists of these.
 */
package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Amount implements Serializable {
    /**
     * Set explicitly so the stream identity does not depend on the compiler-computed default;
     * changing it makes previously serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4598098034980394800L;

    @SerializedName("label")
    private String mLabel;

    @SerializedName("bonus")
    private double mBonus;

    @SerializedName("id")
    private String mId;

    /**
     * The JSON key is default, a Java reserved word, which is why the field has a different name.
     */
    @SerializedName("default")
    private boolean mDefaultAmount;

    @SerializedName("value")
    private double mValue;

    @SerializedName("currency")
    private String mCurrency;

    @SerializedName("pinRequired")
    private boolean mPinRequired;

    /**
     * Sets every field except the label, which stays null until setLabel is called or Gson fills
     * it from JSON.
     */
    public Amount(double bonus, String id, boolean pinRequired, boolean defaultAmount, String currency, double value) {
        mBonus = bonus;
        mId = id;
        mPinRequired = pinRequired;
        mDefaultAmount = defaultAmount;
        mCurrency = currency;
        mValue = value;
    }

    public double getBonus() {
        return mBonus;
    }

    public void setBonus(double bonus) {
        mBonus = bonus;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean isDefaultAmount() {
        return mDefaultAmount;
    }

    public void setDefaultAmount(boolean defaultAmount) {
        mDefaultAmount = defaultAmount;
    }

    public double getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public boolean isPinRequired() {
        return mPinRequired;
    }

    public void setPinRequired(boolean pinRequired) {
        mPinRequired = pinRequired;
    }
}
