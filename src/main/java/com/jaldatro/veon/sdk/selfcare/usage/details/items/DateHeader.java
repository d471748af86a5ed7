/*
 * Holds one day's date, checked on construction; getDate returns a fresh copy so callers cannot
 * alter it.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details.items;

import com.solvarel.common.Preconditions;

import java.util.Date;

public final class DateHeader {
    private final Date date;

    public DateHeader(final Date date) {
        this.date = Preconditions.checkNotBlank(date, "date");
    }

    public Date getDate() {
        return new Date(date.getTime());
    }
}
