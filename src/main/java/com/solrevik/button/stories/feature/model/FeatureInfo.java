package com.solrevik.button.stories.feature.model;

/**
 * T names the payload a feature carries, Perk or CallDuration; only title, description and icon
 * are shared.
 */
public interface FeatureInfo<T> {

    String getTitle();

    String getDescription();

    int getIconRes();

}
