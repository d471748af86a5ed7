/*
 * Stores a ThreeDSecureVerification in a Parcel as one JSON string built by the app's shared Gson,
 * and parses it back into the same type when reading.
 */
package com.jaldatro.veon.sdk.utils.parcel;

import android.os.Parcel;

import com.google.gson.Gson;
import com.jaldatro.veon.sdk.dagger.providers.AppModule;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;

import org.parceler.ParcelConverter;

public final class ThreeDSecureParceler implements ParcelConverter<ThreeDSecureVerification> {

    private final Gson gson = AppModule.provideGson();

    @Override
    public void toParcel(ThreeDSecureVerification verification, Parcel dest) {
        dest.writeString(gson.toJson(verification));
    }

    @Override
    public ThreeDSecureVerification fromParcel(Parcel in) {
        // The read must consume exactly the one string toParcel wrote.
        return gson.fromJson(in.readString(), ThreeDSecureVerification.class);
    }
}
