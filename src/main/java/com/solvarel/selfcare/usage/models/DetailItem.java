/*
 * Jackson model of one usage history detail entry: a timestamp parsed into a Date, an optional
 * comment, direction, label, partner number and cost, plus volume and usage type. Equality and
 * hashing cover every field, while natural ordering compares only the timestamp, so sorting a list
 * puts the entries in time order.
 */
package com.solvarel.selfcare.usage.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.solvarel.common.Preconditions.checkNotBlank;

/**
 * The {@link DetailItem} represents model of usage history item of Details list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailItem implements Comparable<DetailItem> {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    /**
     * Property names shared by the JsonCreator parameters below.
     */
    private static final String FIELD_VOLUME = "volume";
    private static final String FIELD_COMMENT = "comment";
    private static final String FIELD_TIMESTAMP = "timestamp";
    private static final String FIELD_DIRECTION = "direction";
    private static final String FIELD_LABEL = "label";
    private static final String FIELD_PARTNER_MSISDN = "partnerMsisdn";
    private static final String FIELD_COST = "cost";
    private static final String FIELD_USAGE_TYPE = "usageType";
    /**
     * HASH_MULTIPLIER and HASH_CONSTANT follow the usual field-by-field hash: multiply by 31 for
     * each field, and shift the volume's 64 bits right by 32 to fold them into an int.
     */
    private static final int HASH_MULTIPLIER = 31;
    private static final int HASH_CONSTANT = 32;

    @NonNull
    private final Date mDate;
    @Nullable
    private final String mComment;
    @Nullable
    private final String mDirection;
    @Nullable
    private final String mLabel;
    @Nullable
    private final String mPartnerMsisdn;
    @Nullable
    private final TotalItem mCost;
    private final double mVolume;
    private final UsageType mUsageType;

    @JsonCreator
    public DetailItem(@JsonProperty(FIELD_VOLUME) final double volume,
                      @JsonProperty(FIELD_COMMENT) @Nullable final String comment,
                      @JsonProperty(FIELD_TIMESTAMP) String timestamp,
                      @JsonProperty(FIELD_DIRECTION) @Nullable final String direction,
                      @JsonProperty(FIELD_LABEL) @Nullable final String label,
                      @JsonProperty(FIELD_PARTNER_MSISDN) @Nullable final String partnerMsisdn,
                      @JsonProperty(FIELD_COST) @Nullable final TotalItem cost,
                      @JsonProperty(FIELD_USAGE_TYPE) final UsageType usageType) {
        // A new formatter is built for each item, so parsing shares no state between threads; a
        // timestamp that does not match DATE_FORMAT aborts construction with an
        // IllegalStateException that carries the parse error.
        try {
            mDate = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(timestamp);
        } catch (ParseException e) {
            throw new IllegalStateException("Unable to Parse Usage Detail Date Time", e);
        }

        mVolume = volume;
        mComment = comment;
        mDirection = direction;
        mLabel = label;
        mPartnerMsisdn = partnerMsisdn;
        mCost = cost;
        mUsageType = usageType;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final DetailItem that = (DetailItem) o;

        // Volume goes through Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches the doubleToLongBits hashing; nullable fields count as equal when both are null.
        return Double.compare(that.mVolume, mVolume) == 0 &&
                mDate.equals(that.mDate) &&
                (mComment != null ? mComment.equals(that.mComment) : that.mComment == null) &&
                (mDirection != null ? mDirection.equals(that.mDirection) : that.mDirection == null) &&
                (mLabel != null ? mLabel.equals(that.mLabel) : that.mLabel == null) &&
                (mPartnerMsisdn != null ? mPartnerMsisdn.equals(that.mPartnerMsisdn) : that.mPartnerMsisdn == null) &&
                (mCost != null ? mCost.equals(that.mCost) : that.mCost == null) &&
                mUsageType == that.mUsageType;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(mVolume);
        // Folding the upper 32 bits onto the lower ones keeps both halves of the double in the
        // hash, as Double.hashCode does.
        result = (int) (temp ^ (temp >>> HASH_CONSTANT)); //NOSONAR
        result = HASH_MULTIPLIER * result + mDate.hashCode();
        result = HASH_MULTIPLIER * result + (mComment != null ? mComment.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (mDirection != null ? mDirection.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (mLabel != null ? mLabel.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (mPartnerMsisdn != null ? mPartnerMsisdn.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (mCost != null ? mCost.hashCode() : 0);
        // mUsageType may be null when the JSON lacks usageType, and it then hashes as 0, mirroring
        // the == check in equals.
        result = HASH_MULTIPLIER * result + (mUsageType != null ? mUsageType.hashCode() : 0);

        return result;
    }

    /**
     * Entries with the same timestamp compare as 0 even when other fields differ, so this ordering
     * is not consistent with equals.
     */
    @Override
    public int compareTo(@NonNull final DetailItem detailItem) {
        checkNotBlank(detailItem, "detailItem");
        return mDate.compareTo(detailItem.getDate());
    }

    public double getVolume() {
        return mVolume;
    }

    /**
     * Returns a copy, so callers cannot change the stored date through the mutable Date object.
     */
    @NonNull
    public Date getDate() {
        return new Date(mDate.getTime());
    }

    @Nullable
    public String getComment() {
        return mComment;
    }

    @Nullable
    public String getDirection() {
        return mDirection;
    }

    @Nullable
    public String getLabel() {
        return mLabel;
    }

    @Nullable
    public String getPartnerMsisdn() {
        return mPartnerMsisdn;
    }

    @Nullable
    public TotalItem getCost() {
        return mCost;
    }

    public UsageType getUsageType() {
        return mUsageType;
    }
}
