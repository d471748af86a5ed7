/*
 * Parses and holds a period of years, months and days with an optional recurrence count, from text
 * such as "R3/P1Y2M" or "-P2W". parse splits off the recurrence prefix and matches the rest
 * against PATTERN. It applies one leading sign to every field, folds weeks into days, and builds
 * the result through of, which reuses ZERO for an all-zero period with no recurrences. A
 * recurrence value of -1 means none, and every parse failure, int overflow included, surfaces as
 * PeriodParseException.
 */
package com.solvarel.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Period {

    public static final class PeriodParseException extends RuntimeException {

        private static final long serialVersionUID = 2012948198755020264L;

        public PeriodParseException(final String s) {
            super(s);
        }

        public PeriodParseException(final String s, final Throwable t) {
            super(s, t);
        }
    }

    /**
     * ZERO carries the -1 marker, matching the only case in which of returns it.
     */
    private static final Period ZERO = new Period(0, 0, 0, -1);

    /**
     * The pattern for parsing.
     */
    private static final Pattern PATTERN = Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?" + "(?:([-+]?[0-9]+)D)?", Pattern.CASE_INSENSITIVE);

    /**
     * The number of years.
     */
    private final int years;
    /**
     * The number of months.
     */
    private final int months;
    /**
     * The number of days.
     */
    private final int days;

    private final int recurrences;

    private Period(final int years, final int months, final int days, final int recurrences) {
        this.years = years;
        this.months = months;
        this.days = days;
        this.recurrences = recurrences;
    }

    public static Period of(final int years, final int months, final int days, final int recurrences) {
        // The bitwise OR is zero only when all three fields are zero; ZERO carries no recurrence count.
        if (((years | months | days) == 0) && (recurrences == -1)) {
            return Period.ZERO;
        }
        return new Period(years, months, days, recurrences);
    }

    public static Period parse(final String text) {
        Preconditions.checkNotNull(text);

        // One token is a bare period, and two are a recurrence prefix plus a period. With three or
        // more, period stays empty and fails the match below.
        final String[] tokens = text.split("/");

        String period = "";
        int recurrences = -1;

        if (tokens.length == 1) {
            period = tokens[0];
        } else if (tokens.length == 2) {
            period = tokens[1];
            // Every 'R' is stripped and the rest is parsed as an int; an empty rest, as in
            // "R/P1D", keeps recurrences at -1.
            final String current = tokens[0].replace("R", "");
            if (!Strings.isEmpty(current)) {
                try {
                    recurrences = Integer.parseInt(current);
                } catch (final NumberFormatException ex) {
                    throw new PeriodParseException("Recurrence cannot be parsed.", ex);
                }
            }
        }

        final Matcher matcher = PATTERN.matcher(period);

        if (!matcher.matches()) {
            throw new PeriodParseException("Text cannot be parsed to a Period.");
        }

        final String negate = matcher.group(1);

        int ynegate;
        // The leading sign multiplies each field and combines with signs on the fields: "-P-1Y"
        // yields 1 year.
        if ("-".equals(negate)) {
            ynegate = -1;
        } else {
            ynegate = 1;
        }

        final String years = matcher.group(2);
        final String months = matcher.group(3);
        final String weeks = matcher.group(4);
        final String days = matcher.group(5);

        // The pattern also matches a bare "P", which has no fields and is rejected here.
        if ((years == null) && (months == null) && (weeks == null) && (days == null)) {
            throw new PeriodParseException("Text cannot be parsed to a Period.");
        }

        try {
            final int ayears = parseField(years, ynegate);
            final int amonths = parseField(months, ynegate);
            final int aweeks = parseField(weeks, ynegate);
            final int adays = parseField(days, ynegate);
            // Example: "R3/-P1Y2W" gives years -1, weeks -2 and days 0, so days = 0 + (-2 * 7) =
            // -14, with recurrences 3.
            return Period.of(ayears, amonths, addExact(adays, multiplyExact(aweeks, 7)), recurrences);
        } catch (final NumberFormatException ex) {
            throw new PeriodParseException("Text cannot be parsed to a Period.", ex);
        } catch (final ArithmeticException ex) {
            throw new PeriodParseException("Text cannot be parsed to a Period.", ex);
        }
    }

    private static int parseField(final String field, final int ynegate) {
        if (field == null) {
            return 0;
        }
        // A digit string beyond int range throws NumberFormatException here, which parse wraps.
        final int period = Integer.parseInt(field);
        try {
            // Only negating Integer.MIN_VALUE overflows: "-P-2147483648D" gives -2147483648 * -1,
            // which exceeds Integer.MAX_VALUE.
            return multiplyExact(period, ynegate);
        } catch (final ArithmeticException ex) {
            throw new PeriodParseException("Text cannot be parsed to a Period.", ex);
        }
    }

    private static int multiplyExact(final int x, final int y) {
        final long r = (long) x * (long) y;
        if ((r < Integer.MIN_VALUE) || (r > Integer.MAX_VALUE)) {
            throw new ArithmeticException("Multiplication overflows an int: " + x + " * " + y);
        }
        return (int) r;
    }

    public static int addExact(final int x, final int y) {
        final int r = x + y;

        // Overflow happens only when both operands share a sign and the sum's sign differs:
        // Integer.MAX_VALUE + 1 wraps negative, so x ^ r is negative while x ^ y is not.
        if (((x ^ r) < 0) && ((x ^ y) >= 0)) {
            throw new ArithmeticException("Addition overflows an int: " + x + " + " + y);
        }
        return r;
    }

    /**
     * Any value but -1 counts, so "R0/P1D" has recurrences and "R/P1D" does not.
     */
    public boolean hasRecurrences() {
        return this.recurrences != -1;
    }

    public int getYears() {
        return this.years;
    }

    public int getMonths() {
        return this.months;
    }

    public int getDays() {
        return this.days;
    }

    public int getRecurrences() {
        return this.recurrences;
    }
}
