/*
 * Marker event with no fields; subscribers react to its type alone.
 */
package com.solrevik.button.eventbus.common;

public class BEBackButtonClicked {

}
