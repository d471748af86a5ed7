/*
 * Fills the SettingsAllLayout's annotated view fields and resources from a root view, and clears
 * the view fields again on unbind. The constructor looks up each view by id and requires it to
 * exist; for typed fields it also requires the expected class, and the description string names
 * the field in the error. Resources come from the source view's context: the icon size as whole
 * pixels, and the two drawables through ContextCompat.
 */
package com.solvarel.settings;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;

public class SettingsAllLayout_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private SettingsAllLayout target;

  /**
   * The source must already contain the inflated layout, because every lookup below requires its
   * view.
   */
  public SettingsAllLayout_ViewBinding(SettingsAllLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the source or if the view is not of
    // the given class.
    target.mToolbarView = Utils.findRequiredViewAsType(source, R.id.settings_all_toolbar, "field 'mToolbarView'", VeonSimpleToolbar.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.settings_all_avatar, "field 'mAvatarView'", ImageView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.settings_all_user_name, "field 'mUserNameView'", TextView.class);
    target.mProfileItemView = Utils.findRequiredViewAsType(source, R.id.settings_all_profile_item, "field 'mProfileItemView'", TextView.class);
    target.mEmailStatusView = Utils.findRequiredViewAsType(source, R.id.settings_all_email_status_item, "field 'mEmailStatusView'", TextView.class);
    target.mAccountItemView = Utils.findRequiredViewAsType(source, R.id.settings_all_account_item, "field 'mAccountItemView'", TextView.class);
    target.mPrivacyItemView = Utils.findRequiredViewAsType(source, R.id.settings_all_privacy_item, "field 'mPrivacyItemView'", TextView.class);
    target.mChatItemView = Utils.findRequiredViewAsType(source, R.id.settings_all_chat_item, "field 'mChatItemView'", TextView.class);
    target.mPaymentMethodsItemView = Utils.findRequiredViewAsType(source, R.id.settings_all_payment_methods_item, "field 'mPaymentMethodsItemView'", TextView.class);
    // Divider fields are plain View, so only their presence is checked, not their type.
    target.mPaymentMethodsDividerView = Utils.findRequiredView(source, R.id.settings_all_payment_methods_divider, "field 'mPaymentMethodsDividerView'");
    target.mAboutItemView = Utils.findRequiredViewAsType(source, R.id.settings_all_about_item, "field 'mAboutItemView'", TextView.class);
    target.mConsentsItemView = Utils.findRequiredViewAsType(source, R.id.settings_all_consents_item, "field 'mConsentsItemView'", TextView.class);
    target.mUnlinkActionHeaderView = Utils.findRequiredViewAsType(source, R.id.settings_all_linked_accounts_header, "field 'mUnlinkActionHeaderView'", TextView.class);
    target.mUnlinkActionHeaderDividerView = Utils.findRequiredView(source, R.id.settings_all_linked_accounts_divider, "field 'mUnlinkActionHeaderDividerView'");
    target.mUnlinkActionItemView = Utils.findRequiredViewAsType(source, R.id.settings_all_link_status_action_item, "field 'mUnlinkActionItemView'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to whole pixels for the current display
    // density.
    target.mEmailStatusIconSize = res.getDimensionPixelSize(R.dimen.width_16dp);
    target.mVerifiedEmailDrawable = ContextCompat.getDrawable(context, R.drawable.ic_circle_accept);
    target.mNotVerifiedEmailDrawable = ContextCompat.getDrawable(context, R.drawable.ic_alert_circle_red);
  }

  @Override
  public void unbind() {
    SettingsAllLayout target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the icon size and both drawables keep their values.
    target.mToolbarView = null;
    target.mAvatarView = null;
    target.mUserNameView = null;
    target.mProfileItemView = null;
    target.mEmailStatusView = null;
    target.mAccountItemView = null;
    target.mPrivacyItemView = null;
    target.mChatItemView = null;
    target.mPaymentMethodsItemView = null;
    target.mPaymentMethodsDividerView = null;
    target.mAboutItemView = null;
    target.mConsentsItemView = null;
    target.mUnlinkActionHeaderView = null;
    target.mUnlinkActionHeaderDividerView = null;
    target.mUnlinkActionItemView = null;
  }
}
