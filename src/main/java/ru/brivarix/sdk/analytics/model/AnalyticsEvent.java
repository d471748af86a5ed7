package ru.brivarix.sdk.analytics.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Parcelable event carried in service intents. Bits in flags choose the handlers: 1 is GTM, 2 is
 * GA and 4 is AppsFlyer. For example, 3 sends the event to both GTM and GA.
 */
public class AnalyticsEvent implements Parcelable {

    private final int flags;
    private final Bundle params;
    private final String screenName;

    /**
     * @return Возвращает имя экрана, которое нужно ассоциировать с событием
     */
    public String getScreenName() {
        return screenName;
    }

    /**
     * @return Возвращает параметры события
     */
    public Bundle getParams() {
        // Returns the stored Bundle itself. The service writes "account" and "appsflyer_ID" into
        // it before dispatch.
        return params;
    }

    /**
     * @return Использует ли событие Google Tag Manager
     */
    public boolean usesGtm() {
        return (this.flags & 1) == 1;
    }

    /**
     * @return Использует ли событие Google Analytics
     */
    public boolean usesGa() {
        return (this.flags & 2) == 2;
    }

    /**
     * @return Использует ли событие AppsFlyer
     */
    public boolean usesAppsFlyer() {
        return (this.flags & 4) == 4;
    }


    /**
     * @return Содержит ли событие заносимые товары в корзину в параметрах события
     */
    public boolean hasProducts() {
        // True as soon as the key exists, even when its value is null or an empty list.
        return params.containsKey("products");
    }

    /**
     * @return Содержит ли событие GA действие в параметрах события
     */
    public boolean hasEventAction() {
        return !TextUtils.isEmpty(params.getString("eventAction",null));
    }

    /**
     * @return Содержит ли событие GA категорию в параметрах события
     */
    public boolean hasEventActionAlt() {
        return !TextUtils.isEmpty(params.getString("eventCategory",null));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.flags);
        dest.writeBundle(this.params);
        dest.writeString(this.screenName);
    }

    protected AnalyticsEvent(Parcel in) {
        this.flags = in.readInt();
        this.params = in.readBundle(AnalyticsEvent.class.getClassLoader());
        this.screenName = in.readString();
    }

    public static final Creator<AnalyticsEvent> CREATOR = new Creator<AnalyticsEvent>() {
        @Override
        public AnalyticsEvent createFromParcel(Parcel source) {
            return new AnalyticsEvent(source);
        }

        @Override
        public AnalyticsEvent[] newArray(int size) {
            return new AnalyticsEvent[size];
        }
    };
}
