/*
 * Converts a decoded Bitmap resource into a PaletteBitmap resource. It generates the palette
 * synchronously on the calling thread, then wraps bitmap and palette together with the app-wide
 * bitmap pool. Recycling the result later returns the bitmap to that same pool.
 */
package com.solvarel.common.android.utils.palette

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

class PaletteBitmapTranscoder(context: Context) : ResourceTranscoder<Bitmap, PaletteBitmap> {

    /**
     * The pool is taken from the application context, so it does not depend on any activity passed
     * in.
     */
    private val bitmapPool = Glide.get(context.applicationContext).bitmapPool

    override fun transcode(toTranscode: Resource<Bitmap>): Resource<PaletteBitmap> {
        val bitmap = toTranscode.get()
        val palette = Palette.Builder(bitmap).generate()
        val paletteBitmap = PaletteBitmap(bitmap, palette)
        return PaletteBitmapResource(paletteBitmap, bitmapPool)
    }

    /**
     * The fully qualified class name gives a fixed id that stays the same for every instance.
     */
    override fun getId(): String = PaletteBitmapTranscoder::class.java.name
}
