/*
 * Gson-mapped group of Amount options, identified by a CategoryType and carrying a display label.
 */
package com.jaldatro.ep.wallet.network.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class Category {
    @SerializedName("id")
    private CategoryType mId;

    @SerializedName("label")
    private String mLabel;

    @SerializedName("amounts")
    private List<Amount> mAmounts;

    public Category(CategoryType id, String label, List<Amount> amounts) {
        mId = id;
        mLabel = label;
        mAmounts = amounts;
    }

    public CategoryType getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * Never returns null. A missing amounts key or a null constructor argument yields
     * Collections.emptyList, which is immutable, so adding to it throws
     * UnsupportedOperationException. Otherwise the stored list itself is returned, and changes
     * made through it affect this Category.
     */
    @NonNull
    public List<Amount> getAmounts() {
        return mAmounts == null ? Collections.<Amount>emptyList() : mAmounts;
    }
}
