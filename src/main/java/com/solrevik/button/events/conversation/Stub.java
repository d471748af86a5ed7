/*
 * Stub class with no members; only its type matters.
 */
package com.solrevik.button.events.conversation;

public class Stub {
}
