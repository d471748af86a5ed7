/*
 * Tells DiffUtil how two snapshots of mixed adapter rows line up, matching rows by class and chat
 * id and treating a row as unchanged only when equals holds.
 */
package com.solvarel.home.chat

import android.support.v7.util.DiffUtil

/**
 * A non-chat row such as FooterData gives a null id on both sides, so any two rows of that class
 * count as the same item.
 */
class ChannelDiffCallback(private val oldItems: List<Any>, private val newItems: List<Any>) : DiffUtil.Callback() {
    // Same item: same class and, for chat models, the same id
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition]::class == newItems[newItemPosition]::class
                && (oldItems[oldItemPosition] as? ChatViewModel)?.id == (newItems[newItemPosition] as? ChatViewModel)?.id

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
