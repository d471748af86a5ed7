/*
 * Builds the feature entries for free SMS and free calls from string and drawable resources. The
 * Resources object is taken from the context once, in the constructor. The call entry reads the
 * remaining minutes from the VeonOutManager when it is built, so repeated calls may give different
 * durations. The SMS entry always carries Perk(0).
 */
package com.solrevik.button.stories.feature;

import android.content.Context;
import android.content.res.Resources;

import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.stories.feature.model.CallDuration;
import com.solrevik.button.stories.feature.model.CallFeatureItem;
import com.solrevik.button.stories.feature.model.FeatureItem;
import com.solrevik.button.stories.feature.model.Perk;
import com.jaldatro.veon.R;

public class FeatureFactory {

    private final Resources resources;
    private final VeonOutManager timer;

    public FeatureFactory(Context context, VeonOutManager timer) {
        this.resources = context.getResources();
        this.timer = timer;
    }

    public FeatureItem createSmsFeature() {
        String title = resources.getString(R.string.new_free_sms);
        String description = resources.getString(R.string.new_free_sms_desc);
        return new FeatureItem(R.drawable.ic_free_sms,title, description, new Perk(0));
    }

    public CallFeatureItem createCallFeature(){
        String title = resources.getString(R.string.new_free_calls);
        String description = resources.getString(R.string.new_free_calls_desc);
        // This is a snapshot; the returned item does not follow later changes to the timer.
        int remainingMin = timer.getRemainingMinutes();
        CallDuration duration = new CallDuration(remainingMin);
        return new CallFeatureItem(R.drawable.ic_veon_out_big,title,description,duration);
    }

}
