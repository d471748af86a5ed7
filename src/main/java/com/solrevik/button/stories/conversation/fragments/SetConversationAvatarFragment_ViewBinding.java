/*
 * Connects a SetConversationAvatarFragment to its inflated layout. The constructor looks up each
 * required view, stores five of them in the fragment's fields, and attaches debounced click
 * listeners to the media_buttons, take_a_picture, take_from_gallery and delete_avatar views.
 * unbind then clears those fields and listeners.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class SetConversationAvatarFragment_ViewBinding implements Unbinder {
  private SetConversationAvatarFragment target;

  /**
   * The four click-bearing views are held here so that unbind can remove their listeners, even for
   * views that have no field in the fragment.
   */
  private View viewMediaButtons;

  private View viewTakeAPicture;

  private View viewTakeFromGallery;

  private View viewDeleteAvatar;

  @UiThread
  public SetConversationAvatarFragment_ViewBinding(final SetConversationAvatarFragment target,
      View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception naming the field if the view is missing, and the
    // typed variant also checks the view's class.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    // One view serves both as the mediaButtons field and as the click target for
    // closeByPressingOnEmptyPart.
    view = Utils.findRequiredView(source, R.id.media_buttons, "field 'mediaButtons' and method 'closeByPressingOnEmptyPart'");
    target.mediaButtons = view;
    viewMediaButtons = view;
    // The debouncing listener filters rapid repeated clicks before the handler is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeByPressingOnEmptyPart();
      }
    });
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    // take_a_picture has no fragment field and is bound only for its click handler, as are the
    // next two views.
    view = Utils.findRequiredView(source, R.id.take_a_picture, "method 'clickedTakePicture'");
    viewTakeAPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickedTakePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_from_gallery, "method 'clickedTakeFromGallery'");
    viewTakeFromGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickedTakeFromGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_avatar, "method 'clickedDeleteAvatar'");
    viewDeleteAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickedDeleteAvatar();
      }
    });
  }

  @Override
  public void unbind() {
    SetConversationAvatarFragment target = this.target;
    // unbind can run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so that it no longer references the destroyed layout.
    target.avatar = null;
    target.toolbar = null;
    target.progressBar = null;
    target.mediaButtons = null;
    target.root = null;

    // Each listener is cleared because it captures the fragment.
    viewMediaButtons.setOnClickListener(null);
    viewMediaButtons = null;
    viewTakeAPicture.setOnClickListener(null);
    viewTakeAPicture = null;
    viewTakeFromGallery.setOnClickListener(null);
    viewTakeFromGallery = null;
    viewDeleteAvatar.setOnClickListener(null);
    viewDeleteAvatar = null;
  }
}
