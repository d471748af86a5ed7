/*
 * Pairs a decoded bitmap with the color palette generated from it.
 */
package com.solvarel.common.android.utils.palette

import android.graphics.Bitmap
import android.support.v7.graphics.Palette

data class PaletteBitmap(
        val bitmap: Bitmap,
        val palette: Palette
)
