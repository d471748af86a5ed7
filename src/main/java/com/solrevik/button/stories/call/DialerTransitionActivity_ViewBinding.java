/*
 * Binds the activity's loader and name views by id on construction; findRequiredViewAsType fails
 * if either view is absent or of another type. unbind clears both fields.
 */
package com.solrevik.button.stories.call;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.jaldatro.veon.R;

public class DialerTransitionActivity_ViewBinding implements Unbinder {
    private DialerTransitionActivity target;

    public DialerTransitionActivity_ViewBinding(DialerTransitionActivity target, View source) {
        this.target = target;

        target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", VeonOverlayLoader.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    }

    @Override
    public void unbind() {
        DialerTransitionActivity target = this.target;
        // A second unbind throws, because the first one dropped the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loader = null;
        target.nameView = null;
    }
}
