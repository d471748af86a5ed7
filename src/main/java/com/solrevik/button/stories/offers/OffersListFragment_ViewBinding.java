/*
 * Binds an OffersListFragment's list and toolbar by id and resolves the blue and green colors and
 * the title icon size from the source view's context. unbind nulls only the two view fields; the
 * colors and the dimension are plain ints and keep their values. A second unbind throws
 * IllegalStateException.
 */
package com.solrevik.button.stories.offers;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class OffersListFragment_ViewBinding implements Unbinder {
    private OffersListFragment target;

    public OffersListFragment_ViewBinding(OffersListFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
        target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonToolbar.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        // ContextCompat.getColor resolves the color through the context's theme on platform
        // versions that support it, so the values follow the view's context.
        target.blueColor = ContextCompat.getColor(context, R.color.veon_blue);
        target.greenColor = ContextCompat.getColor(context, R.color.green);
        // getDimensionPixelSize converts the dimension to whole pixels for the current display
        // density.
        target.iconSize = res.getDimensionPixelSize(R.dimen.icon_size_title);
    }

    @Override
    public void unbind() {
        OffersListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listView = null;
        target.veonToolbar = null;
    }
}
