/*
 * Exposes a View's translationY as a float property, so spring animations from the support
 * animation library can read and set it.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.widget;

import android.support.animation.FloatPropertyCompat;
import android.view.View;

public class TranslationYProperty extends FloatPropertyCompat<View> {
    public TranslationYProperty() {
        super("translationY");
    }

    @Override
    public float getValue(View view) {
        return view.getTranslationY();
    }

    @Override
    public void setValue(View view, float value) {
        view.setTranslationY(value);
    }
}
