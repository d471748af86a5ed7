/*
 * Root of the dashboard JSON that Gson fills: account balance, msisdn, prepaid flag, two lists of
 * service entries (ServiceTop and ServiceBottom) and one ServiceGlance summary. Every field except
 * the balance has a setter, so code can replace the number, lists, summary and flag after parsing.
 * Lists are stored and returned by reference, not copied.
 */
package com.jaldatro.ep.partner.opco.dashboard.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardModel {
    /**
     * A missing "balance" key leaves 0.0, which looks the same as a real zero balance.
     */
    @SerializedName("balance")
    private double mBalance;

    @SerializedName("msisdn")
    private String mMsisdn;

    /**
     * This is null, not empty, when the JSON omits "servicesTop". The same holds for
     * servicesBottom and servicesGlance.
     */
    @SerializedName("servicesTop")
    private List<ServiceTop> mServicesTop;

    @SerializedName("servicesBottom")
    private List<ServiceBottom> mServicesBottom;

    @SerializedName("servicesGlance")
    private ServiceGlance mServicesGlance;

    @SerializedName("prepaid")
    private boolean mPrepaid;

    public double getBalance() {
        return mBalance;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public void setMsisdn(String msisdn) {
        mMsisdn = msisdn;
    }

    public List<ServiceTop> getServicesTop() {
        return mServicesTop;
    }

    public void setServicesTop(List<ServiceTop> servicesTop) {
        mServicesTop = servicesTop;
    }

    public List<ServiceBottom> getServicesBottom() {
        return mServicesBottom;
    }

    public void setServicesBottom(List<ServiceBottom> servicesBottom) {
        mServicesBottom = servicesBottom;
    }

    public ServiceGlance getServicesGlance() {
        return mServicesGlance;
    }

    public void setServicesGlance(ServiceGlance servicesGlance) {
        mServicesGlance = servicesGlance;
    }

    public boolean isPrepaid() {
        return mPrepaid;
    }

    public void setPrepaid(boolean prepaid) {
        mPrepaid = prepaid;
    }
}
