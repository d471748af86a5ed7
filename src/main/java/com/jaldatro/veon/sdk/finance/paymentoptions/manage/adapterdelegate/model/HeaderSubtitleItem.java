/*
 * An empty final class with no state, so its instances differ only by type.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model;

public final class HeaderSubtitleItem {
}
