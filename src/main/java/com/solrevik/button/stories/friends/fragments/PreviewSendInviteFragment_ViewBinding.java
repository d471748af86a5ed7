/*
 * Fills the seven view fields of PreviewSendInviteFragment from the inflated view and sets them
 * back to null on unbind. Every lookup is required, so a missing id throws while binding. All
 * lookups except the send button also check the view's class. The fragment relies on each of these
 * fields being set from onViewCreated onward, for example when startSending builds click streams
 * on the send button and routes errors to the overlay layout.
 */
package com.solrevik.button.stories.friends.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public class PreviewSendInviteFragment_ViewBinding implements Unbinder {
  private PreviewSendInviteFragment fragment;

  public PreviewSendInviteFragment_ViewBinding(PreviewSendInviteFragment fragment, View source) {
    this.fragment = fragment;

    // The message view is bound here, so the null check in showMessage only matters after unbind.
    fragment.msgView = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msgView'", TextView.class);
    fragment.toolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'toolbar'", VeonSimpleToolbar.class);
    fragment.selectedUsersList = Utils.findRequiredViewAsType(source, R.id.selected_users_list, "field 'selectedUsersList'", RecyclerView.class);
    fragment.mVeonOverlayLoader = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'mVeonOverlayLoader'", VeonOverlayLoader.class);
    fragment.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    // The send button is looked up as a plain View, because only its clicks are used.
    fragment.mButton = Utils.findRequiredView(source, R.id.button, "field 'mButton'");
    fragment.mOverlayErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mOverlayErrorLayout'", OverlayErrorLayout.class);
  }

  @Override
  public void unbind() {
    PreviewSendInviteFragment fragment = this.fragment;
    // unbind runs once; the fragment reference is cleared first, so a second call throws instead
    // of nulling fields twice.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // After this, the fragment's view fields are null until a new binding is made.
    fragment.msgView = null;
    fragment.toolbar = null;
    fragment.selectedUsersList = null;
    fragment.mVeonOverlayLoader = null;
    fragment.container = null;
    fragment.mButton = null;
    fragment.mOverlayErrorLayout = null;
  }
}
