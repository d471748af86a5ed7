/*
 * Looks up the holder's title view and the strip-width dimension in the inflated row and writes
 * them into the holder's fields, then clears the view reference again on unbind.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class EmptyItemViewHolder_ViewBinding implements Unbinder {
    private EmptyItemViewHolder target;

    public EmptyItemViewHolder_ViewBinding(EmptyItemViewHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_empty_title, "field 'mTitle'", TextView.class);
        // getDimensionPixelSize converts the dimension to whole pixels for the current display.
        target.mMyVeonDrawableStripWidth = source.getContext().getResources().getDimensionPixelSize(R.dimen.width_3dp);
    }

    @Override
    public void unbind() {
        EmptyItemViewHolder target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
    }
}
