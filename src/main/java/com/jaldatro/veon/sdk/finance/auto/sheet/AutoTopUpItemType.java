/*
 * Row kinds for the lines sheet; their ordinals key its adapter delegates.
 */
package com.jaldatro.veon.sdk.finance.auto.sheet;

public enum AutoTopUpItemType
{
    AUTO_TOP_UP,
    LINE,
}
