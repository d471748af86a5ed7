/*
 * Standard RecyclerView item animator whose add and remove animations both last 150 ms.
 */
package com.solrevik.button.stories.common.recyclerview;

import android.support.v7.widget.DefaultItemAnimator;

public class SimpleItemAnimator extends DefaultItemAnimator {

    private static final int DEFAULT_DURATION = 150;

    public SimpleItemAnimator() {
        setAddDuration(DEFAULT_DURATION);
        setRemoveDuration(DEFAULT_DURATION);
    }
}
