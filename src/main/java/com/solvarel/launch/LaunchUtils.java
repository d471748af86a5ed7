/*
 * A stateless holder whose private constructor leaves INSTANCE as its only object.
 */
package com.solvarel.launch;

public final class LaunchUtils {

    private LaunchUtils() {

    }

    public static final LaunchUtils INSTANCE = new LaunchUtils();

}
