/*
 * Butter Knife style binder that fills the four view fields of a WhatsNewLayout from a source view
 * and sets them back to null on unbind. The constructor must run before unbind, and unbind may run
 * only once per instance.
 */
package com.jaldatro.veon.sdk.selfcare.windoffers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public final class WhatsNewLayout_ViewBinding implements Unbinder {
    private WhatsNewLayout target;

    public WhatsNewLayout_ViewBinding(WhatsNewLayout target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the inflated
        // layout must hold all four views.
        target.mVeonLogoToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_whatsnew_toolbar, "field 'mVeonLogoToolbar'", VeonLogoToolbar.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_whatsnew_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
        target.mWhatsNewList = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_whatsnew_list, "field 'mWhatsNewList'", RecyclerView.class);
        target.mWhatsNewError = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_whatsnew_error, "field 'mWhatsNewError'", OverlayErrorLayout.class);
    }

    @Override
    public void unbind() {
        WhatsNewLayout target = this.target;
        // A second unbind fails here because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVeonLogoToolbar = null;
        target.mLoadingLayout = null;
        target.mWhatsNewList = null;
        target.mWhatsNewError = null;
    }
}
