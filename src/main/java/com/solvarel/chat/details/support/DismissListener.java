/*
 * Single callback for a dismissal, with no arguments or result.
 */
package com.solvarel.chat.details.support;

public interface DismissListener {

    void onDismiss();

}
