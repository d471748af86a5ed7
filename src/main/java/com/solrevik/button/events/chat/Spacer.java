/*
 * No members at all; only its class identifies it.
 */
package com.solrevik.button.events.chat;

public class Spacer {
}
