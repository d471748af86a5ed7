/*
 * Callback through which a viewer presenter reports progress to its screen.
 */
package com.solrevik.button.stories.common.viewer;

public interface ViewerViewInteface {
    void onProgress(int progress);
}
