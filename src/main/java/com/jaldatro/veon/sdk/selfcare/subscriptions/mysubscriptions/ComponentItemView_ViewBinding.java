/*
 * Binds and unbinds the three view fields of a ComponentItemView: the constructor looks each up by
 * id under the source view and assigns it to the target, and unbind clears them again.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class ComponentItemView_ViewBinding implements Unbinder {

    private ComponentItemView target;

    public ComponentItemView_ViewBinding(ComponentItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing under source or the view has another
        // type, so a layout lacking any of these ids fails at bind time.
        target.mBundleIcon = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_component_item_icon, "field 'mBundleIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_component_item_title, "field 'mTitle'", TextView.class);
        target.mItems = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_component_item_items, "field 'mItems'", TextView.class);
    }

    @Override
    public void unbind() {
        final ComponentItemView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBundleIcon = null;
        target.mTitle = null;
        target.mItems = null;
    }
}
