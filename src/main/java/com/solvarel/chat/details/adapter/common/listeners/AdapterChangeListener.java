/*
 * Callback reporting an adapter's item count before and after a change.
 */
package com.solvarel.chat.details.adapter.common.listeners;

/**
 * Adapter's change listener.
 */

public interface AdapterChangeListener {

    void onItemsChanged(int oldSize, int newSize);

}
