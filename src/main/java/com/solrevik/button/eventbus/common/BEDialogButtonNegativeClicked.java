/*
 * Marker event with no fields; subscribers match on its type.
 */
package com.solrevik.button.eventbus.common;

public class BEDialogButtonNegativeClicked {
}
