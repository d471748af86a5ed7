/*
 * Exposes a PaletteBitmap as a Glide resource whose reported size and recycling depend only on the
 * bitmap, so the palette adds nothing to the size.
 */
package com.solvarel.common.android.utils.palette

import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.util.Util

class PaletteBitmapResource(private val paletteBitmap: PaletteBitmap, private val bitmapPool: BitmapPool) : Resource<PaletteBitmap> {

    override fun get(): PaletteBitmap = paletteBitmap

    override fun getSize(): Int = Util.getBitmapByteSize(paletteBitmap.bitmap)

    override fun recycle() {
        // The bitmap goes back to the pool for reuse, and only when the pool refuses it is it
        // recycled directly.
        if (!bitmapPool.put(paletteBitmap.bitmap)) {
            paletteBitmap.bitmap.recycle()
        }
    }
}
