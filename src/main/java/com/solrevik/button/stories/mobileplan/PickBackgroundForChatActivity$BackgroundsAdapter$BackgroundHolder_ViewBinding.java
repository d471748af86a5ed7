/*
 * Connects a background grid cell's holder to its views. The constructor looks up the image view
 * and the check-mark view in the cell's inflated layout and stores them on the holder. unbind
 * clears both again.
 */
package com.solrevik.button.stories.mobileplan;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class PickBackgroundForChatActivity$BackgroundsAdapter$BackgroundHolder_ViewBinding implements Unbinder {
    private PickBackgroundForChatActivity.BackgroundsAdapter.BackgroundHolder target;

    public PickBackgroundForChatActivity$BackgroundsAdapter$BackgroundHolder_ViewBinding(PickBackgroundForChatActivity.BackgroundsAdapter.BackgroundHolder backgroundHolder, View view) {
        this.target = backgroundHolder;
        backgroundHolder.imageView = Utils.findRequiredViewAsType(view, R.id.image, "field 'imageView'", ImageView.class);
        backgroundHolder.checkBox = Utils.findRequiredViewAsType(view, R.id.sign, "field 'checkBox'", ImageView.class);
    }

    @Override
    public void unbind() {
        PickBackgroundForChatActivity.BackgroundsAdapter.BackgroundHolder backgroundHolder = this.target;
        // The first unbind nulls target, so a second unbind on the same binding throws here
        // instead of doing nothing.
        if (backgroundHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        backgroundHolder.imageView = null;
        backgroundHolder.checkBox = null;
    }
}
