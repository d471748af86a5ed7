/*
 * Groups the listener that is told when a feature is chosen or the choice is dismissed.
 */
package com.solrevik.button.stories.feature;

import com.solrevik.button.stories.feature.model.FeatureInfo;

public interface FeatureCallbacks {

    interface Listener{

        void onFeatureSelected(FeatureInfo selectedView);

        void onDismissed();

    }

}
