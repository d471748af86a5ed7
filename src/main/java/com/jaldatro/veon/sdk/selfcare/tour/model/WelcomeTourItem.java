/*
 * Holds one tour page as three resource ids: a drawable, a title string and a subtitle string.
 * Each id passes through Preconditions.checkNotBlank when the item is built. The adapter resolves
 * the ids into an image and texts at bind time.
 */
package com.jaldatro.veon.sdk.selfcare.tour.model;

import com.solvarel.common.Preconditions;

public class WelcomeTourItem {

    private int imageId, title, subTitle;

    public WelcomeTourItem(int imageId, int title, int subTitle) {
        this.imageId = Preconditions.checkNotBlank(imageId, "imageId");
        this.title = Preconditions.checkNotBlank(title, "title");
        this.subTitle = Preconditions.checkNotBlank(subTitle, "subTitle");
    }

    public int getImageId() {
        return imageId;
    }

    public int getTitle() {
        return title;
    }

    public int getSubTitle() {
        return subTitle;
    }
}
