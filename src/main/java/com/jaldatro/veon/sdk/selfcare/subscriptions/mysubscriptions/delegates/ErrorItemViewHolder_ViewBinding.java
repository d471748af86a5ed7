/*
 * Looks up the error row's icon, title, info and retry views plus the strip-width dimension and
 * assigns them into the holder, then clears the view fields on unbind.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class ErrorItemViewHolder_ViewBinding implements Unbinder {
    private ErrorItemViewHolder target;

    public ErrorItemViewHolder_ViewBinding(ErrorItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view has another type,
        // naming the quoted field in the message. A layout change therefore shows up when the
        // holder is created, not at bind time.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_error_item_icon, "field 'mIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_error_item_title, "field 'mTitle'", TextView.class);
        target.mInfo = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_error_item_info, "field 'mInfo'", TextView.class);
        target.mTryAgain = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_error_item_try_again, "field 'mTryAgain'", TextView.class);
        target.mMyVeonDrawableStripWidth = source.getContext().getResources().getDimensionPixelSize(R.dimen.width_3dp);
    }

    @Override
    public void unbind() {
        ErrorItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw. The int dimension field is left as it
        // is, since only view references are released.
        this.target = null;

        target.mIcon = null;
        target.mTitle = null;
        target.mInfo = null;
        target.mTryAgain = null;
    }
}
