/*
 * Payload-free marker event; only its class carries meaning.
 */
package com.solrevik.button.eventbus.common;

public class BECloseGlance {

}
