package com.solvarel.common;

/**
 * Null-tolerant checks on wrapped values; each method states whether null reads as true or false.
 */
public final class Nullables {

    /**
     * Unchecked: a wrong target type is not caught here. It throws ClassCastException where the
     * caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(final Object object) {
        // noinspection unchecked
        return (T) object;
    }

    /**
     * Checks if a boolean is true
     *
     * @param value A wrapped boolean.
     * @return {@code true} if and only if {@code value != null && value == true} otherwise {@code false}.
     */
    public static boolean isTrue(final Boolean value) {
        return value != null && value;
    }

    /**
     * Check if a value is greater than one target value.
     *
     * @param value        A wrapped value.
     * @param targetValue  The target value.
     * @return {@code true} if and only if {@code value != null && value > targetValue} otherwise {@code false}.
     */
    public static boolean isGreaterThan(final Integer value, final int targetValue) {
        return value != null && value > targetValue;
    }

    /**
     * Check if a value is zero.
     *
     * @param value  A wrapped value.
     * @return {@code true} if {@code value = null or 0} otherwise {@code false}.
     */
    public static boolean isZero(final Integer value) {
        // Null counts as zero.
        final int val = value != null ? value : 0;
        return val == 0;
    }

    /**
     * Checks if a boolean is true or null.
     *
     * @param value
     * @return {@code true} if {@code value == null || value == true} otherwise {@code false}.
     */
    public static boolean isTrueOrNull(final Boolean value) {
        return value == null || value;
    }

    /**
     * Checks if a boolean is false or null
     *
     * @param value
     * @return {@code true} if {@code value == null || value == false} otherwise {@code false}.
     */
    public static boolean isFalseOrNull(final Boolean value) {
        return value == null || !value;
    }

    /**
     * Checks if a wrapped boolean is null or not equal to another boolean.
     *
     * @param value    A wrapped boolean.
     * @param evaluate The boolean to be compared to.
     * @return {@code true} if {@code value == null || value != evaluate} otherwise {@code false}.
     */
    public static boolean notEqualOrNull(final Boolean value, final boolean evaluate) {
        return value == null || value != evaluate;
    }

    /**
     * Checks if a wrapped boolean is equal to another boolean.
     *
     * @param value    A wrapped boolean.
     * @param evaluate The boolean to be compared to.
     * @return {@code true} if {@code value != null && value == evaluate} otherwise {@code false}.
     */
    public static boolean isBoolEqualTo(final Boolean value, final boolean evaluate) {
        // Both operands are unboxed before comparing, so this compares values. Keep evaluate
        // primitive, since Boolean == Boolean compares references.
        return value != null && value == evaluate;
    }

    /**
     * Checks if a wrapped int is equal to another int.
     *
     * @param value A wrapped int.
     * @param num   The int to be compared with.
     * @return {@code true} if {@code value != null && value == num} otherwise {@code false}.
     */
    public static boolean isIntEqualTo(final Integer value, final int num) {
        // value is unboxed against the int, so distinct Integer objects holding equal numbers
        // still match. Changing num to Integer would turn this into a reference comparison.
        return value != null && value == num;
    }

    /**
     * Checks if a wrapped int is in a sequence of int.
     *
     * @param value A wrapped int.
     * @param nums  An int array to look in.
     * @return {@code true} if {@code value != null && inArray(value, nums)} otherwise {@code false}.
     */
    public static boolean isIntIn(final Integer value, final int... nums) {
        // An empty nums array yields false.
        if (value != null) {
            for (final int num : nums) {
                if (value == num) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if a wrapped int is not in a sequence of int.
     *
     * @param value A wrapped int.
     * @param nums  An int array to look in.
     * @return {@code true} if {@code value == null || !inArray(value, nums)} otherwise {@code false}.
     */
    public static boolean isIntNotIn(final Integer value, final int... nums) {
        // A null value or an empty nums array yields true.
        if (value != null) {
            for (final int num : nums) {
                if (value == num) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks if a string is in a sequence of string.
     *
     * @param value A string value.
     * @param nums  A string array to look in.
     * @return {@code true} if {@code value != null && inArray(value, nums)} otherwise {@code false}.
     */
    public static boolean isStringIn(final String value, final String... nums) {
        if (value != null) {
            for (final String num : nums) {
                // Calls value.equals on each entry, so null entries in nums never match and the
                // comparison is case-sensitive.
                if (value.equals(num)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if a wrapped long is equal to another long.
     *
     * @param value A wrapped long.
     * @param num   The long to be compared with.
     * @return {@code true} if {@code value != null && value == num} otherwise {@code false}.
     */
    public static boolean isLongEqualTo(final Long value, final long num) {
        return value != null && value == num;
    }

    /**
     * Checks if a wrapped long is not equal to another long.
     *
     * @param value A wrapped long.
     * @param num   The long to be compared with.
     * @return {@code true} if {@code value == null || value != num} otherwise {@code false}.
     */
    public static boolean isLongNotEqualTo(final Long value, final long num) {
        return value == null || value != num;
    }

    /**
     * Checks if a wrapped int is not equal to another int.
     *
     * @param value A wrapped int.
     * @param num   The int to be compared with.
     * @return {@code true} if {@code value == null || value != num} otherwise {@code false}.
     */
    public static boolean isIntNotEqualToOrNull(final Integer value, final int num) {
        return value == null || value != num;
    }

    /**
     * Checks if a wrapped int is not equal to another int.
     *
     * @param value A wrapped int.
     * @param num   The int to be compared with.
     * @return {@code true} if {@code value != null && value != num} otherwise {@code false}.
     */
    public static boolean isIntNotEqualTo(final Integer value, final int num) {
        return value != null && value != num;
    }

    public static boolean isEqual(final Object o1, final Object o2) {
        // o1's equals decides, so with an asymmetric equals the argument order matters.
        return (o1 == null && o2 == null) || (o1 != null && o1.equals(o2));
    }

    /**
     * Treats null and "" as the same text, but whitespace is not empty. (null, "") and ("a", "a")
     * are not different; (" ", "") and ("a", "A") are.
     */
    public static boolean isDifferentText(final String text1, final String text2) {
        final boolean isEmpty1 = text1 == null || Strings.isEmpty(text1);
        final boolean isEmpty2 = text2 == null || Strings.isEmpty(text2);

        // if both are empty OR both are not empty but equal,
        // then they are considered equal
        return !((isEmpty1 && isEmpty2) || (!isEmpty1 && !isEmpty2 && text1.equals(text2)));
    }
}
