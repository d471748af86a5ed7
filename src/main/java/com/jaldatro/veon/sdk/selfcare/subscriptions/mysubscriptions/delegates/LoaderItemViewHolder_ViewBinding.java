/*
 * Resolves the loader row's title, divider and overlay loader views into the holder's fields and
 * releases them on unbind.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.jaldatro.veon.R;

public final class LoaderItemViewHolder_ViewBinding implements Unbinder {
    private LoaderItemViewHolder target;

    public LoaderItemViewHolder_ViewBinding(LoaderItemViewHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_loader_title, "field 'mTitle'", TextView.class);
        // The untyped lookup is enough for the divider, since only its visibility is changed; it
        // still throws when the id is missing.
        target.mDivider = Utils.findRequiredView(source, R.id.selfcare_subscriptions_mysubscriptions_loader_divider, "field 'mDivider'");
        // Fails here if the view with this id is not a VeonOverlayLoader, rather than with a
        // ClassCastException on first use.
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_loader_loader, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    }

    @Override
    public void unbind() {
        LoaderItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind throw.
        this.target = null;

        target.mTitle = null;
        target.mDivider = null;
        target.mLoadingLayout = null;
    }
}
