/*
 * Immutable feature entry with an icon, a title and a description. It also stores a Perk, which is
 * Serializable as FeatureInfo requires, but this class has no getter for it.
 */
package com.solrevik.button.stories.feature.model;

public class FeatureItem implements FeatureInfo<Perk> {

    private final int iconRes;
    private final String title;
    private final String description;
    private final Perk perk;

    public FeatureItem(int iconRes, String title, String description, Perk perk) {
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
        this.perk = perk;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }
}
