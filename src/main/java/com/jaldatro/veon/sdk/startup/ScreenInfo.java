/*
 * A contract for the three ints that identify a screen: its id, component and name.
 */
package com.jaldatro.veon.sdk.startup;

public interface ScreenInfo {

    int getScreenId();

    int getScreenComponent();

    int getScreenName();
}
