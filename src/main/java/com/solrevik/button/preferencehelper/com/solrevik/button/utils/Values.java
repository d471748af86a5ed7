/*
 * Gives null-tolerant tests on boxed values, where each method fixes the answer for null instead
 * of throwing on unboxing. Most methods check null first and only then compare the unboxed value,
 * so Integer and Long arguments compare by value, not by reference.
 */
package com.solrevik.button.preferencehelper.com.solrevik.button.utils;

public final class Values {
	private Values() {
	}

	public static boolean isTrue(Boolean value) {
		return value != null && value;
	}

	/**
	 * Here null counts as true, the reverse of isTrue.
	 */
	public static boolean notFalse(Boolean value) {
		return value == null || value;
	}

	public static boolean notTrue(Boolean value) {
		return value == null || !value;
	}

	/**
	 * Returns true for null, for example notSame(null, false) is true.
	 */
	public static boolean notSame(Boolean value1, boolean value2) {
		return value1 == null || value1 != value2;
	}

	public static boolean equal(Boolean o, boolean that) {
		return o != null && o == that;
	}

	public static boolean equal(Integer o, int that) {
		return o != null && o == that;
	}

	/**
	 * Returns false for a null value or an empty list; the loop stops at the first match.
	 */
	public static boolean in(Integer o, int... that) {
		if (o != null) {
			for (int i : that) {
				if (o == i) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean in(String o, String... that) {
		if (o != null) {
			for (String i : that) {
				if (o.equals(i)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean equal(Long o, long that) {
		return o != null && o == that;
	}

	/**
	 * Differs from notNullNotEqual only on null: this returns true for null, while notNullNotEqual
	 * returns false.
	 */
	public static boolean notEqual(Integer o, int that) {
		return o == null || o != that;
	}

	public static boolean notNullNotEqual(Integer o, int that) {
		return o != null && o != that;
	}

	public static boolean notNullNotEqual(Long o, long that) {
		return o != null && o != that;
	}

	/**
	 * Two nulls are equal, and a null against a non-null is unequal. Otherwise equality comes from
	 * o1.equals.
	 */
	public static boolean equal(Object o1, Object o2) {
		return (o1 == null && o2 == null) || (o1 != null && o1.equals(o2));
	}

}
