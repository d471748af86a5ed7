package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/*
 * Stand-in for GPUImage (its registry copy is not served): only the members the app calls. No
 * OpenGL: a filter works on the bitmap's pixels on the CPU. This base filter leaves them as they
 * are.
 */
public class GPUImageFilter {

    /** Returns a filtered copy of the source. */
    public Bitmap apply(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
