/*
 * Writes a PaypalProcessing as three plain strings and rebuilds it from them, without JSON, so the
 * write and read order must match.
 */
package com.jaldatro.veon.sdk.utils.parcel;

import android.os.Parcel;

import com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing;

import org.parceler.ParcelConverter;

public final class PaypalProcessingParceler implements ParcelConverter<PaypalProcessing> {

    @Override
    public void toParcel(PaypalProcessing processing, Parcel dest) {
        dest.writeString(processing.getTerminationUrl());
        dest.writeString(processing.getProcessingUrl());
        dest.writeString(processing.getProcessingId());
    }

    @Override
    public PaypalProcessing fromParcel(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow write order: termination
        // URL, processing URL, processing id, and they reach the constructor in that order.
        return new PaypalProcessing(in.readString(), in.readString(), in.readString());
    }
}
