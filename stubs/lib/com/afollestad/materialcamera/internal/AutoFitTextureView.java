package com.afollestad.materialcamera.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Stand-in (com.afollestad:material-camera is not served; the camera is a device): the preview
 * surface of the Camera2 screen. No preview is drawn into it.
 */
public class AutoFitTextureView extends TextureView {

    public AutoFitTextureView(Context context) {
        super(context);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
