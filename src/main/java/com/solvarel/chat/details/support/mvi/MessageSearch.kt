/*
 * Runs a case-insensitive text search over a message list and tracks which match is selected.
 * updateSearch rebuilds the matches and tries to keep the current selection, and next and previous
 * step through them. All updates run under one lock, and the fields are volatile so the public
 * getters see the latest values.
 */
package com.solvarel.chat.details.support.mvi

import com.solrevik.button.db.model.MessageItem
import java.util.Locale

class MessageSearch {

    companion object {
        private const val NO_POSITION = -1
    }

    @Volatile
    var searchText: CharSequence = ""
        private set

    /**
     * List index of the selected message (not an index into matches), or -1 when nothing is
     * selected.
     */
    @Volatile
    var currentIndex: Int = NO_POSITION
        private set

    @Volatile
    var matches: List<Int> = emptyList()
        private set

    // Index into matches of the currently selected match
    @Volatile
    private var position: Int = NO_POSITION

    private val lock = Object()

    fun updateSearch(searchQuery: CharSequence, messagesList: List<MessageItem>) {
        synchronized(lock) {
            if (searchQuery.isEmpty()) {
                searchText = ""
                currentIndex = NO_POSITION
                position = NO_POSITION
                matches = emptyList()
            } else {
                searchText = searchQuery
                matches = findMatches(searchQuery, messagesList)
                if (matches.isEmpty()) {
                    currentIndex = NO_POSITION
                    position = NO_POSITION
                } else if (currentIndex == NO_POSITION || !matches.contains(currentIndex)) {
                    position = matches.lastIndex
                    currentIndex = matches[position]
                } else {
                    position = matches.indexOf(currentIndex)
                }
            }
        }
    }

    /**
     * Needs at least two matches and a selection below the last one; since a fresh selection
     * starts at the last match, previous is the first usable move.
     */
    fun hasNext(): Boolean {
        synchronized(lock) {
            return matches.isNotEmpty() && matches.size != 1 && position < matches.lastIndex
        }
    }

    fun hasPrevious(): Boolean {
        synchronized(lock) {
            return matches.isNotEmpty() && matches.size != 1 && position > 0
        }
    }

    fun next() {
        synchronized(lock) {
            if (hasNext()) {
                currentIndex = matches[++position]
            }
        }
    }

    fun previous() {
        synchronized(lock) {
            if (hasPrevious()) {
                currentIndex = matches[--position]
            }
        }
    }

    private fun findMatches(sequence: CharSequence, list: List<MessageItem>): List<Int> {

        if (sequence.isEmpty() || list.isEmpty()) {
            return emptyList()
        }

        val query = sequence.toString().lowercase(Locale.getDefault())

        val result = mutableListOf<Int>()
        for (i in list.indices) {
            val item = list[i]
            // Only items with typeCode 0 are searched, and both sides are lowercased in the
            // default locale so case is ignored.
            if (item.typeCode != null && item.typeCode == 0 && item.text.lowercase(Locale.getDefault()).contains(query)) {
                result.add(i)
            }
        }
        return result.toList()
    }
}
