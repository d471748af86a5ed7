/*
 * Connects ChatInfoFragment's annotated fields and click methods to its layout. The constructor
 * looks up each view by id, assigns the fields, attaches a debouncing click listener for each
 * click method, and reads the bool, dimension, drawable and string resources. Views that carry
 * listeners are kept in private fields so unbind can detach them. unbind nulls every view field of
 * the fragment, which is why the fragment checks views such as progressBar for null; resource
 * fields are left as they are. The binding must exist before fragment code touches a view, and
 * unbind may run only once.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.stories.common.widget.TimeTextView;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;

public class ChatInfoFragment_ViewBinding implements Unbinder {
  private ChatInfoFragment target;

  /**
   * Each of these fields keeps a view that has a click listener, so unbind can remove that
   * listener later.
   */
  private View viewNewGroupChat;

  private View viewRootBottomSheet;

  private View viewBottomSheetCancel;

  private View viewSearchChat;

  private View viewMuteLayout;

  private View viewHeaderLayout;

  private View viewClear;

  /**
   * Must run on the UI thread. Every lookup is required, so a layout that lacks one of these ids
   * throws with the field or method description given.
   */
  @UiThread
  public ChatInfoFragment_ViewBinding(final ChatInfoFragment target, View source) {
    this.target = target;

    // One local variable is reused for each view that both fills a field and carries a click
    // handler.
    View view;
    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonSimpleToolbar.class);
    target.root = Utils.findRequiredView(source, R.id.chat_info, "field 'root'");
    target.muteSwitcher = Utils.findRequiredViewAsType(source, R.id.mute_switcher, "field 'muteSwitcher'", SwitchCompat.class);
    target.muteTime = Utils.findRequiredViewAsType(source, R.id.mute_time, "field 'muteTime'", TimeTextView.class);
    target.muteTimeNo = Utils.findRequiredViewAsType(source, R.id.mute_time_no, "field 'muteTimeNo'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", UserAvatarImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusView'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    // The description names both the field and the click method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.new_group_chat, "field 'groupChatView' and method 'onClickNewGroupChat'");
    target.groupChatView = Utils.castView(view, R.id.new_group_chat, "field 'groupChatView'", TextView.class);
    viewNewGroupChat = view;
    // The debouncing listener filters rapid repeated clicks, so a quick double tap triggers
    // onClickNewGroupChat only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewGroupChat();
      }
    });
    target.groupChatDivider = Utils.findRequiredView(source, R.id.new_group_chat_divider, "field 'groupChatDivider'");
    target.msisdnView = Utils.findRequiredViewAsType(source, R.id.msisdn, "field 'msisdnView'", TextView.class);
    target.startCallTopDivider = Utils.findRequiredView(source, R.id.start_call_top_divider, "field 'startCallTopDivider'");
    target.startCallText = Utils.findRequiredViewAsType(source, R.id.start_call_text, "field 'startCallText'", TextView.class);
    target.startCallBottomDivider = Utils.findRequiredView(source, R.id.start_call_bottom_divider, "field 'startCallBottomDivider'");
    target.callsList = Utils.findRequiredViewAsType(source, R.id.calls_layout, "field 'callsList'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.root_bottom_sheet, "field 'bottomSheetView' and method 'onClickRootBottomSheet'");
    target.bottomSheetView = Utils.castView(view, R.id.root_bottom_sheet, "field 'bottomSheetView'", ViewGroup.class);
    viewRootBottomSheet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRootBottomSheet();
      }
    });
    target.bottomSheetTitleView = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_title, "field 'bottomSheetTitleView'", TextView.class);
    target.bottomSheetList = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_list, "field 'bottomSheetList'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.bottom_sheet_cancel, "field 'bottomSheetCancel' and method 'onClickBottomSheetBottomCancel'");
    target.bottomSheetCancel = Utils.castView(view, R.id.bottom_sheet_cancel, "field 'bottomSheetCancel'", TextView.class);
    viewBottomSheetCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottomSheetBottomCancel();
      }
    });
    // These ids carry only click handlers and have no matching field in the fragment.
    view = Utils.findRequiredView(source, R.id.search_chat, "method 'onClickSearch'");
    viewSearchChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mute_layout, "method 'onClickMuteConversation'");
    viewMuteLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMuteConversation();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_layout, "method 'onClickUser'");
    viewHeaderLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClickClearChat'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearChat();
      }
    });
    // Resources are read from the context of the inflated view rather than from the fragment.
    Context context = source.getContext();
    target.callAvailable = context.getResources().getBoolean(R.bool.call_available);
    target.callVeonSize = context.getResources().getDimensionPixelSize(R.dimen.icon_size_large);
    target.callVeonDrawable = ContextCompat.getDrawable(context, R.drawable.ic_call_veon);
    target.unknown = context.getResources().getString(R.string.unknown);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatInfoFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views lets the fragment's null checks detect that its view is gone.
    target.veonToolbar = null;
    target.root = null;
    target.muteSwitcher = null;
    target.muteTime = null;
    target.muteTimeNo = null;
    target.avatarView = null;
    target.nameView = null;
    target.statusView = null;
    target.progressBar = null;
    target.progressText = null;
    target.groupChatView = null;
    target.groupChatDivider = null;
    target.msisdnView = null;
    target.startCallTopDivider = null;
    target.startCallText = null;
    target.startCallBottomDivider = null;
    target.callsList = null;
    target.bottomSheetView = null;
    target.bottomSheetTitleView = null;
    target.bottomSheetList = null;
    target.bottomSheetCancel = null;

    // Listeners are removed so the released views no longer reach the fragment through target.
    viewNewGroupChat.setOnClickListener(null);
    viewNewGroupChat = null;
    viewRootBottomSheet.setOnClickListener(null);
    viewRootBottomSheet = null;
    viewBottomSheetCancel.setOnClickListener(null);
    viewBottomSheetCancel = null;
    viewSearchChat.setOnClickListener(null);
    viewSearchChat = null;
    viewMuteLayout.setOnClickListener(null);
    viewMuteLayout = null;
    viewHeaderLayout.setOnClickListener(null);
    viewHeaderLayout = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
