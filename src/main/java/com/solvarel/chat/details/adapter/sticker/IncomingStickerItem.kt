/*
 * Adds no members to StickerItem; IncomingStickerView accepts only this type.
 */
package com.solvarel.chat.details.adapter.sticker

import com.solvarel.chat.details.adapter.CommonParams

internal class IncomingStickerItem(replaceStickers: String?, commonParams: CommonParams
) : StickerItem(replaceStickers, commonParams)
