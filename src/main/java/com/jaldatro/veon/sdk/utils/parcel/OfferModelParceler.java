/*
 * Lets Parceler store an OfferInfo in a Parcel as a single JSON string produced by the app's
 * shared Gson, and rebuild it by parsing that string.
 */
package com.jaldatro.veon.sdk.utils.parcel;

import android.os.Parcel;

import com.google.gson.Gson;
import com.jaldatro.veon.sdk.dagger.providers.AppModule;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferInfo;

import org.parceler.ParcelConverter;

public class OfferModelParceler implements ParcelConverter<OfferInfo> {

    private final Gson gson = AppModule.provideGson();

    @Override
    public void toParcel(OfferInfo offer, Parcel dest) {
        // Gson writes a null offer as the text "null", which fromParcel reads back as null.
        dest.writeString(gson.toJson(offer));
    }

    @Override
    public OfferInfo fromParcel(Parcel in) {
        String modelJson = in.readString();
        return gson.fromJson(modelJson, OfferInfo.class);
    }
}
