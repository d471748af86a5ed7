package com.solrevik.button.utils;

import android.widget.ImageView;

import com.squareup.picasso.Target;

/**
 * Picasso target that exposes the ImageView it loads into.
 */
public interface ImageViewTarget extends Target {
    /**
     * Lets callers reach the ImageView a Picasso load is bound to.
     */
    ImageView getView();
}
