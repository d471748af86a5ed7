/*
 * Shared title, description and icon contract; no method here uses T.
 */
package com.solrevik.button.stories.feature.model;

import java.io.Serializable;

public interface FeatureInfo<T> extends Serializable {

    String getTitle();

    String getDescription();

    int getIconRes();

}
