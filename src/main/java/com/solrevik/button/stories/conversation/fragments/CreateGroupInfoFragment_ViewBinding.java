/*
 * Binds CreateGroupInfoFragment's annotated fields and click handlers to the views of a given
 * layout, and undoes that binding in unbind. The constructor looks up each required view by id,
 * casts it to the field's type and installs click listeners that call the matching fragment
 * method. Views with listeners are also held in their own fields so unbind can clear those
 * listeners after nulling the fragment's view fields.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class CreateGroupInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CreateGroupInfoFragment target;

  /**
   * Views with click listeners are held here only so unbind can remove those listeners.
   */
  private View viewMediaButtons;

  private View viewDeleteAvatar;

  private View viewAvatarEdit;

  private View viewTakePicture;

  private View viewTakeFromGallery;

  public CreateGroupInfoFragment_ViewBinding(final CreateGroupInfoFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw; the description string names
    // the field in that error.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonToolbar.class);
    target.conversationName = Utils.findRequiredViewAsType(source, R.id.conversation_name, "field 'conversationName'", EditText.class);
    target.letterNumber = Utils.findRequiredViewAsType(source, R.id.letter_number, "field 'letterNumber'", TextView.class);
    target.bigGroupChatIcon = Utils.findRequiredViewAsType(source, R.id.big_group_chat_icon, "field 'bigGroupChatIcon'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    // media_buttons is both a field and a click target, so it is found once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.media_buttons, "field 'mediaButtons' and method 'onClickCloseByPressingOnEmptyPart'");
    target.mediaButtons = Utils.castView(view, R.id.media_buttons, "field 'mediaButtons'", ViewGroup.class);
    viewMediaButtons = view;
    // The debouncing listener ignores a click that follows another too quickly, so handlers do not
    // run twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloseByPressingOnEmptyPart();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_avatar, "field 'deleteAvatar' and method 'onClickDeleteAvatar'");
    target.deleteAvatar = view;
    viewDeleteAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleteAvatar();
      }
    });
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    // avatar_edit and the two media buttons below bind only click methods, so no fragment field is
    // set for them.
    view = Utils.findRequiredView(source, R.id.avatar_edit, "method 'onClickAvatarEdit'");
    viewAvatarEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAvatarEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_a_picture, "method 'onClickTakePicture'");
    viewTakePicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTakePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_from_gallery, "method 'onClickTakeFromGallery'");
    viewTakeFromGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTakeFromGallery();
      }
    });
  }

  @Override
  public void unbind() {
    CreateGroupInfoFragment target = this.target;
    // Unbinding twice throws instead of failing later on the null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no views; its guards such as root != null rely on
    // this.
    target.root = null;
    target.veonToolbar = null;
    target.conversationName = null;
    target.letterNumber = null;
    target.bigGroupChatIcon = null;
    target.avatar = null;
    target.mediaButtons = null;
    target.deleteAvatar = null;
    target.progressBar = null;
    target.progressText = null;

    // Listeners are cleared so the views no longer call back into the fragment.
    viewMediaButtons.setOnClickListener(null);
    viewMediaButtons = null;
    viewDeleteAvatar.setOnClickListener(null);
    viewDeleteAvatar = null;
    viewAvatarEdit.setOnClickListener(null);
    viewAvatarEdit = null;
    viewTakePicture.setOnClickListener(null);
    viewTakePicture = null;
    viewTakeFromGallery.setOnClickListener(null);
    viewTakeFromGallery = null;
  }
}
