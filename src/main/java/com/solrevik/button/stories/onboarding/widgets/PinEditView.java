/*
 * An EditText whose background drawable is tinted with the app's blue color resource as soon as it
 * is built. Each of the three constructors calls the same tint helper after super, so inflation
 * from XML and creation in code look the same.
 */
package com.solrevik.button.stories.onboarding.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.EditText;

import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.veon.R;

public class PinEditView extends EditText{

    public PinEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tintBackground(context);
    }

    public PinEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tintBackground(context);
    }

    public PinEditView(Context context) {
        super(context);
        tintBackground(context);
    }


    /**
     * Does nothing when the view has no background. Otherwise the drawable is wrapped for
     * DrawableCompat tinting and mutated first, so the tint changes only this view's copy and not
     * the shared state of other views that use the same drawable resource.
     */
    private void tintBackground(Context context) {
        Drawable background = getBackground();
        if (background != null) {
            background = DrawableCompat.wrap(background);
            DrawableCompat.setTint(background.mutate(), ContextCompat.getColor(context, R.color.veon_blue));
            ViewUtils.setBackgroundCompat(this, background);
        }
    }
}
