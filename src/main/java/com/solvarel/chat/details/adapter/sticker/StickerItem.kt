/*
 * Base for sticker rows; content holds the replaceStickers value that subclasses pass, and may be
 * null.
 */
package com.solvarel.chat.details.adapter.sticker

import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.MessageItemViewModel

internal abstract class StickerItem(
    val content: String?,
    commonParams: CommonParams
) : MessageItemViewModel(commonParams)
