/*
 * Supplies header text shown for adapters in a ConcatAdapter.
 */
package com.solrevik.button.stories.common.recyclerview;

public interface HeaderTextSource
{
	String getHeaderText();
}
