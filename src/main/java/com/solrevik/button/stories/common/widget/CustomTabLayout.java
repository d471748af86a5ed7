/*
 * TabLayout that gives each tab's text views the regular font as tabs are added. Both addTab
 * overrides let the base class insert the tab first. They then find the tab's view at the tab's
 * position inside the layout's first child and set the typeface on each TextView directly inside
 * it.
 */
package com.solrevik.button.stories.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevik.button.utils.FontUtils;

public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(final Context context) {
        super(context);
    }

    public CustomTabLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(final TabLayout.Tab tab) {
        super.addTab(tab);
        applyTypefaceToTab(tab.getPosition());
    }

    @Override
    public void addTab(TabLayout.Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
        applyTypefaceToTab(tab.getPosition());
    }

    private void applyTypefaceToTab(final int position) {
        final ViewGroup vg = (ViewGroup) getChildAt(0);
        final ViewGroup tabVg = (ViewGroup) vg.getChildAt(position);
        applyTypefaceToChildren(tabVg);
    }

    /**
     * Only direct children are checked; TextViews nested deeper keep their font.
     */
    private void applyTypefaceToChildren(final ViewGroup parent) {
        final int numChildren = parent.getChildCount();
        final Typeface font = FontUtils.getRegularFont(getContext());
        for (int i = 0; i < numChildren; i++) {
            final View v = parent.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView)v).setTypeface(font);
            }
        }
    }
}
