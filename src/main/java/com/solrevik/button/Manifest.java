/*
 * Holds two permission name strings as constants in a nested permission class.
 */
package com.solrevik.button;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.jaldatro.veon.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "com.jaldatro.veon.permission.MAPS_RECEIVE";
	}
}
