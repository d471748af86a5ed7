/*
 * Declares nothing; an instance is identified by its class alone.
 */
package com.solrevik.button.events.chat;

public class Blank {
}
