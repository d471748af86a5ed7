/*
 * Bundles the per-row inputs that MessageItemViewModel reads to build its background and time
 * label; every property is open so subclasses can override it.
 */
package com.solvarel.chat.details.adapter

import com.solrevik.button.db.model.MessageItem

open class CommonParams(open val position: Int,
                        open val messageItem: MessageItem,
                        open val highlightIndex: Int,
                        open val userId: Long,
                        open val isFirstInGroup: Boolean,
                        open val isSelected: Boolean,
                        open val isEdited: Boolean)
