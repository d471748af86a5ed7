/*
 * Binds the extra views of a ConversationsViewHolder on top of the base conversation bindings. It
 * looks up the mute icon, the mute label image and text, and the read-status image, then routes
 * debounced clicks on the mark-read, delete and mute areas and on the row root to the holder's
 * handlers. Each clickable view is also kept in a field here so that unbind can detach its
 * listener. unbind nulls the holder's fields, removes the four listeners and only then runs the
 * base unbind.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class ConversationsViewHolder_ViewBinding extends ConversationBaseViewHolder_ViewBinding {
  private ConversationsViewHolder target;

  /**
   * The clickable views are kept only so unbind can reach them again; the row root is never stored
   * on the holder itself.
   */
  private View markReadView;

  private View rootView;

  private View deleteView;

  private View muteView;

  public ConversationsViewHolder_ViewBinding(final ConversationsViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws an IllegalStateException if the id is missing or
    // the view has another type, and the quoted text names the field in that message.
    target.mute = Utils.findRequiredViewAsType(source, R.id.mute, "field 'mute'", ImageView.class);
    target.muteImage = Utils.findRequiredViewAsType(source, R.id.mute_layout_image, "field 'muteImage'", ImageView.class);
    target.muteTextView = Utils.findRequiredViewAsType(source, R.id.mute_layout_text, "field 'muteTextView'", TextView.class);
    target.readStatus = Utils.findRequiredViewAsType(source, R.id.read_status, "field 'readStatus'", ImageView.class);
    // The same view becomes the holder's markReadLayout field and the source of its click handler,
    // so the text names both.
    view = Utils.findRequiredView(source, R.id.mark_read_layout, "field 'markReadLayout' and method 'onClickMarkRead'");
    target.markReadLayout = view;
    markReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMarkRead(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_layout, "field 'deleteLayout' and method 'onClickDelete'");
    target.deleteLayout = view;
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mute_layout, "field 'muteLayout' and method 'onClickMute'");
    target.muteLayout = view;
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMute(v);
      }
    });
    // The row root gets only a click handler and no holder field, so onClickListItem takes no view
    // argument.
    view = Utils.findRequiredView(source, R.id.root_conversation, "method 'onClickListItem'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListItem();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling the field first makes a second unbind throw
    // instead of silently clearing nothing.
    ConversationsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mute = null;
    target.muteImage = null;
    target.muteTextView = null;
    target.readStatus = null;
    target.markReadLayout = null;
    target.deleteLayout = null;
    target.muteLayout = null;

    markReadView.setOnClickListener(null);
    markReadView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    muteView.setOnClickListener(null);
    muteView = null;
    rootView.setOnClickListener(null);
    rootView = null;

    // The base unbind runs last, after this class has cleared everything it set.
    super.unbind();
  }
}
