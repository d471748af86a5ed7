/*
 * Binds the user page fragment's views, click handlers, colors and one string on top of the base
 * class binding. The constructor first lets the parent bind the fields it owns, then looks up each
 * view by id, assigns fragment fields and makes eight views call fragment click methods. unbind
 * nulls every view field this class set, detaches the eight listeners and then calls the parent's
 * unbind. The constructor must run first, and unbind may run only once.
 */
package com.solrevik.button.stories.friends.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.VeonOutFragment_ViewBinding;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.solvarel.components.toolbars.VeonAvatarToolbar;
import com.jaldatro.veon.R;

public class CombinedUserPageFragment_ViewBinding extends VeonOutFragment_ViewBinding {
  /**
   * Separate from the parent's own target; nulled by unbind, where a null value marks bindings
   * already released.
   */
  private CombinedUserPageFragment target;

  /**
   * This and the following view fields keep each view that has a click listener, so unbind can
   * detach them.
   */
  private View avatarView;

  private View sendMessageView;

  private View makeCallView;

  private View sendRequestView;

  /**
   * Same view the fragment holds as bottomSheetCancel; kept here to detach its listener.
   */
  private View bottomSheetCancelView;

  private View inviteStatusView;

  private View rootBottomSheetView;

  private View smsWelcomeGotItView;

  public CombinedUserPageFragment_ViewBinding(final CombinedUserPageFragment target, View source) {
    // The parent binds its fields first, so this class can then add its own on the same target.
    super(target, source);

    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonAvatarToolbar.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    // The avatar is both a fragment field and a click target; castView checks it is a
    // UserAvatarImageView.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'onClickAvatar'");
    target.avatarView = Utils.castView(view, R.id.avatar, "field 'avatarView'", UserAvatarImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    target.moreOptionTitleView = Utils.findRequiredViewAsType(source, R.id.more_options_title, "field 'moreOptionTitleView'", TextView.class);
    target.moreOptionsView = Utils.findRequiredViewAsType(source, R.id.more_options, "field 'moreOptionsView'", ViewGroup.class);
    target.actionsView = Utils.findRequiredViewAsType(source, R.id.actions, "field 'actionsView'", ViewGroup.class);
    target.profileInfoTitleView = Utils.findRequiredViewAsType(source, R.id.button_profile_information_title, "field 'profileInfoTitleView'", TextView.class);
    target.profileInfoView = Utils.findRequiredViewAsType(source, R.id.button_profile_information, "field 'profileInfoView'", ViewGroup.class);
    // No cast is needed, because the fragment field takes the plain View.
    view = Utils.findRequiredView(source, R.id.send_a_message, "field 'sendMessageView' and method 'onClickSendMessage'");
    target.sendMessageView = view;
    sendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.make_a_call, "field 'makeCallView' and method 'onClickMakeCall'");
    target.makeCallView = view;
    makeCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMakeCall();
      }
    });
    // The icon and label views are bound separately from their clickable containers, which are
    // bound just above.
    target.sendMessageImage = Utils.findRequiredViewAsType(source, R.id.send_a_message_img, "field 'sendMessageImage'", ImageView.class);
    target.sendMessageText = Utils.findRequiredViewAsType(source, R.id.send_a_message_text, "field 'sendMessageText'", TextView.class);
    target.makeCallImage = Utils.findRequiredViewAsType(source, R.id.make_a_call_img, "field 'makeCallImage'", ImageView.class);
    target.makeCallText = Utils.findRequiredViewAsType(source, R.id.make_a_call_text, "field 'makeCallText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invite_status, "field 'inviteStatusView' and method 'onClickInviteStatus'");
    target.inviteStatusView = Utils.castView(view, R.id.invite_status, "field 'inviteStatusView'", TextView.class);
    inviteStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, this one receives the clicked view.
        target.onClickInviteStatus(p0);
      }
    });
    // The bottom sheet's root view is itself clickable and is bound as bottomSheetView.
    view = Utils.findRequiredView(source, R.id.root_bottom_sheet, "field 'bottomSheetView' and method 'onClickRootBottomSheet'");
    target.bottomSheetView = Utils.castView(view, R.id.root_bottom_sheet, "field 'bottomSheetView'", ViewGroup.class);
    rootBottomSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRootBottomSheet();
      }
    });
    target.bottomSheetTitleView = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_title, "field 'bottomSheetTitleView'", TextView.class);
    target.bottomSheetList = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_list, "field 'bottomSheetList'", ViewGroup.class);
    // The quoted text names the field as bottomSheetCancel, matching the fragment field set here.
    view = Utils.findRequiredView(source, R.id.bottom_sheet_cancel, "field 'bottomSheetCancel' and method 'onClickBottomSheetBottomCancel'");
    target.bottomSheetCancel = Utils.castView(view, R.id.bottom_sheet_cancel, "field 'bottomSheetCancel'", TextView.class);
    bottomSheetCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottomSheetBottomCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_request, "field 'sendRequestButton' and method 'onClickSendRequest'");
    target.sendRequestButton = Utils.castView(view, R.id.send_request, "field 'sendRequestButton'", Button.class);
    sendRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendRequest();
      }
    });
    // Bound as a field only; no click handler is attached to it here.
    target.unblockButton = Utils.findRequiredViewAsType(source, R.id.unblock_user, "field 'unblockButton'", Button.class);
    target.infoScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'infoScrollView'", ScrollView.class);
    target.actionsSpaceView = Utils.findRequiredView(source, R.id.actions_space, "field 'actionsSpaceView'");
    target.profileStatusDescription = Utils.findRequiredViewAsType(source, R.id.profile_status_description, "field 'profileStatusDescription'", TextView.class);
    target.smsOutWelcomeView = Utils.findRequiredView(source, R.id.sms_out_welcome_item, "field 'smsOutWelcomeView'");
    // Bound for its click only, so the fragment has no field for this button.
    view = Utils.findRequiredView(source, R.id.sms_welcome_got_it, "method 'onClickSmsWelcomeGotIt'");
    smsWelcomeGotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSmsWelcomeGotIt();
      }
    });

    // Colors and the string below come from the layout's context and are resolved once at bind
    // time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.disabledColor = ContextCompat.getColor(context, R.color.light_gray_3);
    target.disabledIconColor = ContextCompat.getColor(context, R.color.gray_chat_text);
    target.enabledTextColor = ContextCompat.getColor(context, R.color.black_solid);
    // A resource string, not a view, so unbind leaves it set on the fragment.
    target.unknown = res.getString(R.string.unknown);
  }

  @Override
  public void unbind() {
    CombinedUserPageFragment target = this.target;
    // A second unbind fails here before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.veonToolbar = null;
    target.progressBar = null;
    target.avatarView = null;
    target.moreOptionTitleView = null;
    target.moreOptionsView = null;
    target.actionsView = null;
    target.profileInfoTitleView = null;
    target.profileInfoView = null;
    target.sendMessageView = null;
    target.makeCallView = null;
    target.sendMessageImage = null;
    target.sendMessageText = null;
    target.makeCallImage = null;
    target.makeCallText = null;
    target.inviteStatusView = null;
    target.bottomSheetView = null;
    target.bottomSheetTitleView = null;
    target.bottomSheetList = null;
    target.bottomSheetCancel = null;
    target.sendRequestButton = null;
    target.unblockButton = null;
    target.infoScrollView = null;
    target.actionsSpaceView = null;
    target.profileStatusDescription = null;
    target.smsOutWelcomeView = null;

    // Detaching listeners drops the anonymous callbacks that hold the fragment.
    avatarView.setOnClickListener(null);
    avatarView = null;
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    makeCallView.setOnClickListener(null);
    makeCallView = null;
    inviteStatusView.setOnClickListener(null);
    inviteStatusView = null;
    rootBottomSheetView.setOnClickListener(null);
    rootBottomSheetView = null;
    bottomSheetCancelView.setOnClickListener(null);
    bottomSheetCancelView = null;
    sendRequestView.setOnClickListener(null);
    sendRequestView = null;
    smsWelcomeGotItView.setOnClickListener(null);
    smsWelcomeGotItView = null;

    // The parent clears its own fields last, after this class has released everything it bound.
    super.unbind();
  }
}
