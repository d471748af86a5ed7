/*
 * Defines a presenter with attach, download and detach. NONE is a no-op implementation whose
 * methods ignore every argument, so it can stand in until a real presenter exists.
 */
package com.solrevik.button.stories.common.viewer;

import android.content.Context;

import com.solrevik.button.db.model.MediaItem;

public interface ViewerPresenterInterface {

    void attach(Context context, ViewerViewInterface view);

    void download(String bucket, MediaItem mediaItem);

    void detach();

    /**
     * No-op instance: each method returns at once, so callers can hold this instead of null.
     */
    ViewerPresenterInterface NONE = new ViewerPresenterInterface() {

        @Override
        public void attach(Context context, ViewerViewInterface view) {
        }

        @Override
        public void download(String bucket, MediaItem mediaItem) {
        }

        @Override
        public void detach() {
        }
    };

}
