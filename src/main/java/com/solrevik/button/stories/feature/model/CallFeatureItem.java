/*
 * Immutable feature entry for calls whose CallDuration payload is exposed through getDuration.
 * Because FeatureInfo extends Serializable, the duration field has to be serializable too, and
 * CallDuration implements Serializable.
 */
package com.solrevik.button.stories.feature.model;

public class CallFeatureItem implements FeatureInfo<CallDuration> {

    private final int iconRes;
    private final String title;
    private final String description;
    private final CallDuration duration;

    public CallFeatureItem(int iconRes, String title, String description, CallDuration duration) {
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
        this.duration = duration;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public CallDuration getDuration() {
        return duration;
    }
}
