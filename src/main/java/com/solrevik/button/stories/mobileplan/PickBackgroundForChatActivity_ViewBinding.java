/*
 * Connects the picker activity to its layout. The constructor finds the toolbar, grid and Done
 * button by id and stores them on the activity's fields. It also routes Done clicks to
 * onClickDone. The Done view is kept in its own field so that unbind can detach the click
 * listener. unbind then nulls every reference and throws if it is called a second time.
 */
package com.solrevik.button.stories.mobileplan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;

public class PickBackgroundForChatActivity_ViewBinding implements Unbinder {
    private PickBackgroundForChatActivity target;
    private View doneButtonView;

    public PickBackgroundForChatActivity_ViewBinding(final PickBackgroundForChatActivity pickBackgroundForChatActivity, View view) {
        this.target = pickBackgroundForChatActivity;
        pickBackgroundForChatActivity.veonToolbar = Utils.findRequiredViewAsType(view, R.id.veon_toolbar, "field 'veonToolbar'", VeonSimpleToolbar.class);
        pickBackgroundForChatActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.colors_recycler_view, "field 'recyclerView'", RecyclerView.class);
        View doneView = Utils.findRequiredView(view, R.id.done_button, "field 'doneButton' and method 'onClickDone'");
        pickBackgroundForChatActivity.doneButton = Utils.castView(doneView, R.id.done_button, "field 'doneButton'", Button.class);
        this.doneButtonView = doneView;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not report the result and finish twice.
        doneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                pickBackgroundForChatActivity.onClickDone();
            }
        });
    }

    @Override
    public void unbind() {
        PickBackgroundForChatActivity pickBackgroundForChatActivity = this.target;
        if (pickBackgroundForChatActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        pickBackgroundForChatActivity.veonToolbar = null;
        pickBackgroundForChatActivity.recyclerView = null;
        pickBackgroundForChatActivity.doneButton = null;
        // The listener is removed before the reference is dropped, so the button no longer holds
        // the activity.
        this.doneButtonView.setOnClickListener(null);
        this.doneButtonView = null;
    }
}
