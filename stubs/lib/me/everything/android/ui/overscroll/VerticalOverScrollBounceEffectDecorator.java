package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/*
 * Stand-in for overscroll-decor (no registry serves it): only the members the app calls. Dragging
 * a list past its start (or end) moves the list by a third of the drag; on release it bounces back.
 * Listeners hear every offset.
 */
public class VerticalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {
    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter adapter) {
        super(adapter);
    }

    @Override
    protected float position(MotionEvent event) {
        return event.getY();
    }

    @Override
    protected void translate(View view, float offset) {
        view.setTranslationY(offset);
    }
}
