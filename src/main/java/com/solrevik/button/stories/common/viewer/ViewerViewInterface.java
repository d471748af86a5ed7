/*
 * View callback that receives an integer progress value; NONE ignores every update.
 */
package com.solrevik.button.stories.common.viewer;

interface ViewerViewInterface {

    ViewerViewInterface NONE = new ViewerViewInterface() {

        @Override
        public void onProgress(int progress) {
        }
    };

    void onProgress(int progress);

}
