/*
 * Stores a TransactionType as its enum ordinal, with -1 standing for null.
 */
package com.jaldatro.veon.sdk.utils.parcel;

import android.os.Parcel;

import com.jaldatro.veon.sdk.finance.TransactionType;

import org.parceler.ParcelConverter;

public class TransactionTypeParceler implements ParcelConverter<TransactionType> {

    @Override
    public void toParcel(TransactionType transactionType, Parcel dest) {
        dest.writeInt(transactionType == null ? -1 : transactionType.ordinal());
    }

    @Override
    public TransactionType fromParcel(Parcel in) {
        final int ordinal = in.readInt();
        // Ordinals tie the data to declaration order: writing ordinal 2 reads back as values()[2],
        // so reordering the constants maps stored values to different types.
        return ordinal == -1 ? null : TransactionType.values()[ordinal];
    }
}
