/*
 * Fills the five view fields of InvitesSentFragment from the inflated view and clears them again.
 * The constructor looks up each id under source; a required lookup throws when the view is missing
 * or, for the typed lookups, of the wrong class, so the layout must contain all five ids.
 */
package com.solrevik.button.stories.friends.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.mgm.invite.social.InviteSocialBannerLayoutSent;
import com.jaldatro.veon.R;

public class InvitesSentFragment_ViewBinding implements Unbinder {
  private InvitesSentFragment fragment;

  public InvitesSentFragment_ViewBinding(InvitesSentFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    // The done button is a plain View, so only its presence is required, not its class.
    fragment.mDoneButton = Utils.findRequiredView(source, R.id.button, "field 'mDoneButton'");
    fragment.mShareSocialView = Utils.findRequiredViewAsType(source, R.id.share_social, "field 'mShareSocialView'", InviteSocialBannerLayoutSent.class);
    fragment.mVeonOverlayLoader = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'mVeonOverlayLoader'", VeonOverlayLoader.class);
    fragment.mRedeemButton = Utils.findRequiredViewAsType(source, R.id.btn_redeem_offer, "field 'mRedeemButton'", Button.class);
  }

  @Override
  public void unbind() {
    InvitesSentFragment fragment = this.fragment;
    // unbind works once; it nulls the fragment reference first, so a second call throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mContainer = null;
    fragment.mDoneButton = null;
    fragment.mShareSocialView = null;
    fragment.mVeonOverlayLoader = null;
    fragment.mRedeemButton = null;
  }
}
