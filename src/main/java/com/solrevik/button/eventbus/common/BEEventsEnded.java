/*
 * Marker event without fields; its type alone is the signal.
 */
package com.solrevik.button.eventbus.common;

public class BEEventsEnded {

}
