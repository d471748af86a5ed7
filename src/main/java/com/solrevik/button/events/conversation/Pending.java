/*
 * Class with no members; its type alone carries meaning.
 */
package com.solrevik.button.events.conversation;

public class Pending {
}
