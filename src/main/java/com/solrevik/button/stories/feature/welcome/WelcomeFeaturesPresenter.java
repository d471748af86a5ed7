/*
 * Holds the queue of features still to be shown and tells its listener which one to display.
 * attach copies the list and has to come before showFirstFeature or onGotItClicked. Each got-it
 * click removes the head and sends a click event for FeatureItem entries. It then selects the new
 * head, or reports dismissal once the queue is empty. The listener is held through a weak
 * reference.
 */
package com.solrevik.button.stories.feature.welcome;

import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.feature.FeatureCallbacks;
import com.solrevik.button.stories.feature.model.FeatureInfo;
import com.solrevik.button.stories.feature.model.FeatureItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WelcomeFeaturesPresenter
{
    /**
     * Weak so the presenter does not keep the dialog alive; getView reads it on every callback.
     */
    private WeakReference<FeatureCallbacks.Listener> view;
    final List<FeatureInfo> features = new ArrayList<>();

    public void attach(FeatureCallbacks.Listener view, List<FeatureInfo> features)
    {
        this.view = new WeakReference<>(view);
        this.features.clear();
        this.features.addAll(features);
    }

    public void detach()
    {
        this.view.clear();
        this.view = null;
    }

    public void showFirstFeature()
    {
        if (features.isEmpty()) {
            getView().onDismissed();
        } else {
            FeatureInfo info = this.features.get(0);
            getView().onFeatureSelected(info);
        }
    }

    public void onGotItClicked()
    {
        if (features.isEmpty()) {
            // The view only offers the button while an entry is shown, so an empty queue here
            // means view and presenter are out of step.
            throw new IllegalStateException("Something wrong with view/presenter. GotIt button should not be available for empty list of mWelcomeFeatures");
        }
        // With [A, B], the first click removes A and selects B; the next removes B, and the empty
        // queue triggers onDismissed.
        FeatureInfo lastInfo = features.get(0);
        if (lastInfo instanceof FeatureItem) {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.SMS_OUT_WELCOME_GOT_IT, AnalyticsContract.ContentType.SMS_OUT_WELCOME_GOT_IT);
        }
        features.remove(0);
        if (features.isEmpty()) {
            getView().onDismissed();
        } else {
            getView().onFeatureSelected(features.get(0));
        }
    }

    private FeatureCallbacks.Listener getView()
    {
        // Returns null once the weakly held listener has been collected.
        return view.get();
    }
}
