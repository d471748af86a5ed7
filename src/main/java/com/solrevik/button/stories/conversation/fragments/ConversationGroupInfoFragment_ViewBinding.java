/*
 * Connects a group-info fragment to its inflated layout by using Butter Knife's Utils to find each
 * required view by id and storing it in the fragment's fields. It also gives the clickable views
 * listeners that forward to the fragment's onClick methods, and it copies two colors and two
 * strings into the fragment. The constructor does all of this in one pass. unbind undoes it by
 * nulling the view fields and detaching every listener. The fragment must call unbind exactly
 * once, after the views are no longer needed.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.stories.common.widget.TimeTextView;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class ConversationGroupInfoFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, so a null value means the bindings are already
   * cleared.
   */
  private ConversationGroupInfoFragment target;

  /**
   * Each view with a click listener is kept here so that unbind can remove that listener later;
   * the constructor assigns all eleven.
   */
  private View avatarClickView;
    private View mediaButtonsClickView;
    private View leaveButtonClickView;
    private View addPeopleClickView;
    private View headerClickView;
    private View searchChatClickView;
    private View clearChatClickView;
    private View muteLayoutClickView;
    private View takePictureClickView;
    private View takeFromGalleryClickView;
    private View deleteAvatarClickView;

  /**
   * Every id looked up here must exist in source, because findRequiredView throws when a view is
   * absent and castView throws when the view has the wrong type. The quoted text names the field
   * or method for that error message.
   */
  public ConversationGroupInfoFragment_ViewBinding(final ConversationGroupInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ViewGroup.class);
    target.conversationName = Utils.findRequiredViewAsType(source, R.id.conversation_name, "field 'conversationName'", TextView.class);
    // The avatar is both a field and a click target, so it is looked up once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'onClickAvatar'");
    target.avatarView = Utils.castView(view, R.id.avatar, "field 'avatarView'", ImageView.class);
    avatarClickView = view;
    // DebouncingOnClickListener drops a click that arrives before its posted reset has run, so a
    // fast double tap calls onClickAvatar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAvatar();
      }
    });
    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonToolbar.class);
    target.createdView = Utils.findRequiredViewAsType(source, R.id.created, "field 'createdView'", TextView.class);
    // The fragment declares progressBar as a plain View, so it is stored with no cast.
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.muteSwitcher = Utils.findRequiredViewAsType(source, R.id.mute_switcher, "field 'muteSwitcher'", SwitchCompat.class);
    target.muteTimeView = Utils.findRequiredViewAsType(source, R.id.mute_time, "field 'muteTimeView'", TimeTextView.class);
    target.muteTimeNoView = Utils.findRequiredViewAsType(source, R.id.mute_time_no, "field 'muteTimeNoView'", TextView.class);
    target.usersList = Utils.findRequiredViewAsType(source, R.id.users_list, "field 'usersList'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.media_buttons, "field 'mediaButtons' and method 'onClickEmptyScreenPart'");
    target.mediaButtons = Utils.castView(view, R.id.media_buttons, "field 'mediaButtons'", ViewGroup.class);
    mediaButtonsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmptyScreenPart();
      }
    });
    view = Utils.findRequiredView(source, R.id.leave_conversation, "field 'leaveButton' and method 'onClickLeaveConversation'");
    // leaveButton and, below, addPeopleView are stored as plain Views and share one lookup with
    // their click listeners.
    target.leaveButton = view;
    leaveButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeaveConversation();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_people_to_conversation, "field 'addPeopleView' and method 'onClickAddPeople'");
    target.addPeopleView = view;
    addPeopleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddPeople();
      }
    });
    target.addPeopleDivider = Utils.findRequiredView(source, R.id.add_people_divider, "field 'addPeopleDivider'");
    target.progressTextView = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressTextView'", TextView.class);
    // From here down, each view is bound only for its click handler and has no matching field in
    // the fragment.
    view = Utils.findRequiredView(source, R.id.header_layout, "method 'onClickEditName'");
    headerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditName();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_chat, "method 'onClickSearchChat'");
    searchChatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClickClearChat'");
    clearChatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClearChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.mute_layout, "method 'onClickMuteConversation'");
    muteLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMuteConversation();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_a_picture, "method 'onClickTakePicture'");
    takePictureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTakePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_from_gallery, "method 'onClickTakeFromGallery'");
    takeFromGalleryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTakeFromGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_avatar, "method 'onClickDeleteAvatar'");
    deleteAvatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleteAvatar();
      }
    });

    // The colors and strings are read once here, so later resource changes reach the fragment only
    // if it is bound again.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.orangeColor = ContextCompat.getColor(context, R.color.orange);
    target.white = ContextCompat.getColor(context, R.color.white);
    target.you = res.getString(R.string.you);
    target.unknown = res.getString(R.string.unknown);
  }

  @Override
  public void unbind() {
    // target is copied to a local and the field is nulled before any clearing, so a second unbind
    // call hits the null check and throws.
    ConversationGroupInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields leaves the fragment holding no views from a layout that is being torn
    // down; the color and string values are left as they are.
    target.rootView = null;
    target.conversationName = null;
    target.avatarView = null;
    target.veonToolbar = null;
    target.createdView = null;
    target.progressBar = null;
    target.muteSwitcher = null;
    target.muteTimeView = null;
    target.muteTimeNoView = null;
    target.usersList = null;
    target.mediaButtons = null;
    target.leaveButton = null;
    target.addPeopleView = null;
    target.addPeopleDivider = null;
    target.progressTextView = null;

    // Each anonymous listener captures target, so removing it keeps these views from holding the
    // fragment reachable after unbind.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    mediaButtonsClickView.setOnClickListener(null);
    mediaButtonsClickView = null;
    leaveButtonClickView.setOnClickListener(null);
    leaveButtonClickView = null;
    addPeopleClickView.setOnClickListener(null);
    addPeopleClickView = null;
    headerClickView.setOnClickListener(null);
    headerClickView = null;
    searchChatClickView.setOnClickListener(null);
    searchChatClickView = null;
    clearChatClickView.setOnClickListener(null);
    clearChatClickView = null;
    muteLayoutClickView.setOnClickListener(null);
    muteLayoutClickView = null;
    takePictureClickView.setOnClickListener(null);
    takePictureClickView = null;
    takeFromGalleryClickView.setOnClickListener(null);
    takeFromGalleryClickView = null;
    deleteAvatarClickView.setOnClickListener(null);
    deleteAvatarClickView = null;
  }
}
