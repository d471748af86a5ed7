/*
 * Receives the outcome of an image source choice: cancelled, camera or gallery.
 */
package com.solvarel.utils.imagepicker;

public interface ImagePickerCallback {
    void onCancelled();

    void onCameraChosen();

    void onGalleryChosen();
}
