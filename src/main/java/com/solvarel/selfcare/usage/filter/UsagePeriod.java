/*
 * Immutable period option read from JSON, holding start and end date strings, a display name, an
 * optional maximum range and the delivery types it allows. The constructor rejects blank strings
 * and an empty delivery list, so every instance supports at least one delivery type. Two static
 * helpers convert between Date and the yyyy-MM-dd'T'HH:mm:ssZ text form through one shared
 * formatter.
 */
package com.solvarel.selfcare.usage.filter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Strings;
import com.jaldatro.common.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.solvarel.common.Preconditions.checkArgument;
import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.Preconditions.checkNotNull;

public final class UsagePeriod {
    /**
     * SimpleDateFormat is not thread-safe, so both static helpers that use this shared instance
     * are synchronized.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    @NonNull
    private final String startDateTime;

    @NonNull
    private final String endDateTime;

    @NonNull
    private final String name;

    @Nullable
    private final String maxRange;

    @NonNull
    private final List<DeliveryType> deliveryTypes;

    @JsonCreator
    public UsagePeriod(@NonNull @JsonProperty("startDateTime") final String startDateTime,
                       @NonNull @JsonProperty("endDateTime") final String endDateTime,
                       @NonNull @JsonProperty("name") final String name,
                       @Nullable @JsonProperty("maxRange") final String maxRange,
                       @NonNull @JsonProperty("deliveryType") final List<DeliveryType> deliveryTypes) {
        this.startDateTime = checkNotBlank(startDateTime, "startDateTime");
        this.endDateTime = checkNotBlank(endDateTime, "endDateTime");
        this.name = checkNotBlank(name, "name");
        this.maxRange = maxRange;

        this.deliveryTypes = checkNotBlank(deliveryTypes, "deliveryType");
        checkArgument(!this.deliveryTypes.isEmpty(), "deliveryType shouldn't be empty");
    }

    /**
     * The output uses the default time zone the formatter picked up when it was created, because
     * none is set on it explicitly.
     */
    @NonNull
    public static synchronized String formatDate(@NonNull final Date date) {
        final String formatted = dateFormat.format(checkNotNull(date));

        // turns the "+hhmm" zone offset into "+hh:mm"
        return new StringBuilder(formatted).insert(formatted.length() - 2, ':').toString();
    }

    /**
     * A string that does not match the pattern is logged and rethrown as IllegalArgumentException,
     * so callers need no checked-exception handling.
     */
    @NonNull
    public static synchronized Date parseDate(@NonNull final String date) {
        try {
            return dateFormat.parse(checkNotNull(date));
        } catch (ParseException e) {
            Logger.error(e, "Error parsing startDate");

            throw new IllegalArgumentException("Error parsing startDate");
        }
    }

    @NonNull
    public String getStartDateTime() {
        return startDateTime;
    }

    @NonNull
    public String getEndDateTime() {
        return endDateTime;
    }

    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Parses maxRange on every call; null is returned both when no range is set and when the range
     * cannot be parsed, and the parse failure is also logged.
     */
    @Nullable
    public com.solvarel.common.Period getPeriod() {
        if (maxRange != null) {
            try {
                return com.solvarel.common.Period.parse(maxRange);
            } catch (com.solvarel.common.Period.PeriodParseException e) {
                Logger.error(e, "UsagePeriod: error while parsing maxRange");
            }
        }

        return null;
    }

    @NonNull
    public List<DeliveryType> getDeliveryTypes() {
        return deliveryTypes;
    }

    public boolean supportsOnline() {
        return deliveryTypes.contains(DeliveryType.ONLINE);
    }

    public boolean supportsEmail() {
        return deliveryTypes.contains(DeliveryType.EMAIL);
    }

    /**
     * Uses a blank check, so an all-whitespace maxRange counts as no range here, while getPeriod
     * would still try to parse it.
     */
    public boolean hasMaxRange() {
        return !Strings.isBlank(maxRange);
    }
}
