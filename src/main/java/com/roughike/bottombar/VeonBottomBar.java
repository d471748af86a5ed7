/*
 * Extends BottomBar so that tab badges are rebuilt before the parent restores its saved state. Two
 * private BottomBar fields are read by reflection: the tab container, whose BottomBarTab children
 * each get a new badge in the stored badge colour, and each badge then reads its own state from
 * the same Bundle by tab index.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solrevik.button.logger.ButtonLogger;

import java.lang.reflect.Field;

public class VeonBottomBar extends BottomBar {

    private static final String TAB_CONTAINER = "tabContainer";
    private static final String BADGE_COLOR = "badgeBackgroundColor";

    public VeonBottomBar(Context context) {
        super(context);
    }

    public VeonBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            restoreTabBadgeState((Bundle) state);
        }
        // Runs after the badge pass, and also runs for states that are not a Bundle, which skip
        // that pass.
        super.onRestoreInstanceState(state);
    }

    private void restoreTabBadgeState(Bundle savedState) {
        try {
            // Looked up on the superclass because getDeclaredField only sees fields declared by
            // the class it is called on.
            Field tabContainerField = this.getClass().getSuperclass().getDeclaredField(TAB_CONTAINER);
            tabContainerField.setAccessible(true);
            // If the field is not declared as ViewGroup, nothing is restored and nothing is
            // logged.
            if (tabContainerField.getType() == ViewGroup.class) {
                ViewGroup tabContainer = (ViewGroup) tabContainerField.get(this);

                Field badgeColorField = this.getClass().getSuperclass().getDeclaredField(BADGE_COLOR);
                badgeColorField.setAccessible(true);
                int badgeColor = badgeColorField.getInt(this);
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    View child = tabContainer.getChildAt(i);
                    if (child instanceof BottomBarTab) {
                        BottomBarTab tab = (BottomBarTab) child;
                        tab.badge = new BottomBarBadge(getContext());
                        tab.badge.attachToTab(tab, badgeColor);
                        tab.badge.restoreState(savedState, tab.getIndexInTabContainer());
                    }
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            ButtonLogger.error("Error while restoring tab badge state");
        }
    }
}
