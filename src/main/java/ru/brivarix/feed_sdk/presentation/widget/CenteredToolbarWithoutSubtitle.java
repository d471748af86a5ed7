/*
 * Same centered toolbar with only a title. The hook passes false, so subtitleView stays null and
 * the subtitle text and color setters leave the view unchanged.
 */
package ru.brivarix.feed_sdk.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CenteredToolbarWithoutSubtitle extends CenteredToolbar {

    public CenteredToolbarWithoutSubtitle(Context context) {
        super(context);
    }

    public CenteredToolbarWithoutSubtitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteredToolbarWithoutSubtitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initSubtitle(AttributeSet attrs) {
        // Runs inside the base constructor, before this subclass's constructor body.
        configureSubtitle(false, attrs);
    }
}
