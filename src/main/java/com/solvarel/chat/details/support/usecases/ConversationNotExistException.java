/*
 * Checked exception with no fields or message of its own; callers tell it apart by type alone.
 */
package com.solvarel.chat.details.support.usecases;

public final class ConversationNotExistException extends Exception {
}
