/*
 * Names the two sides of the icon that setCardFace flips between.
 */
package com.jaldatro.veon.sdk.finance.cardentry.views;

public enum CardFace {
    BACK, FRONT
}
