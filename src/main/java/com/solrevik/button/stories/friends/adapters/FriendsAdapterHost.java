/*
 * Interface a friends adapter's host implements to expose a SectionProvider and a locked flag.
 */
package com.solrevik.button.stories.friends.adapters;

import com.solrevik.button.stories.friends.widgets.sections.SectionProvider;

public interface FriendsAdapterHost {

    SectionProvider getWidgetHandle();

    boolean isLocked();
}
