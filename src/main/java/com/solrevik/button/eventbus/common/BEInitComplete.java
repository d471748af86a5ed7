/*
 * Field-less marker event; subscribers react to its class only.
 */
package com.solrevik.button.eventbus.common;

public class BEInitComplete {
}
