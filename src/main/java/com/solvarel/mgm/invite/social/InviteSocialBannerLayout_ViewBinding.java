/*
 * Looks up the social icon ImageView in the given source view and assigns it to the banner, then
 * clears it on unbind.
 */
package com.solvarel.mgm.invite.social;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class InviteSocialBannerLayout_ViewBinding implements Unbinder {
  private InviteSocialBannerLayout target;

  public InviteSocialBannerLayout_ViewBinding(InviteSocialBannerLayout target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view is not an
    // ImageView, naming the field in its message.
    target.mSocialIconImageView = Utils.findRequiredViewAsType(source, R.id.mgm_view_social_banner_social_icon, "field 'mSocialIconImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    InviteSocialBannerLayout target = this.target;
    // target is nulled before the field, so a second unbind throws IllegalStateException instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSocialIconImageView = null;
  }
}
