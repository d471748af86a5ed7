/*
 * Converts an OrderConfirmationModel to one JSON string with the app's shared Gson when writing to
 * a Parcel, and parses it back when reading.
 */
package com.jaldatro.veon.sdk.utils.parcel;

import android.os.Parcel;

import com.google.gson.Gson;
import com.jaldatro.veon.sdk.dagger.providers.AppModule;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order.OrderConfirmationModel;

import org.parceler.ParcelConverter;

public class OrderConfirmParceler implements ParcelConverter<OrderConfirmationModel> {

    private final Gson gson = AppModule.provideGson();

    @Override
    public void toParcel(OrderConfirmationModel confirmationModel, Parcel dest) {
        dest.writeString(gson.toJson(confirmationModel));
    }

    @Override
    public OrderConfirmationModel fromParcel(Parcel in) {
        String json = in.readString();
        // Exactly one string must be read here, matching the single string written, or later
        // fields in the same Parcel would be read at the wrong position.
        return gson.fromJson(json, OrderConfirmationModel.class);
    }
}
