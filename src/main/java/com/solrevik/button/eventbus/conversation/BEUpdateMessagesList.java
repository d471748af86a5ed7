/*
 * Field-less marker event; only its class carries meaning.
 */
package com.solrevik.button.eventbus.conversation;

public class BEUpdateMessagesList {

}
