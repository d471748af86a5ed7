/*
 * Extends the parent player binding with the caption field and two debounced click handlers that
 * call onClickDone and onClickCancel on the activity. unbind clears this class's own field and
 * listeners, then hands over to the parent's unbind.
 */
package com.solrevik.button.stories.conversation.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.stories.common.viewer.VideoPlayerActivity_ViewBinding;
import com.jaldatro.veon.R;

public class CropVideoActivity_ViewBinding extends VideoPlayerActivity_ViewBinding {
  private CropVideoActivity target;

  private View doneButtonView;

  private View cancelView;

  public CropVideoActivity_ViewBinding(final CropVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.caption, "field 'editText'", EditText.class);
    // The done and cancel views are kept in fields only so unbind can detach their listeners
    // later.
    view = Utils.findRequiredView(source, R.id.doneButton, "method 'onClickDone'");
    doneButtonView = view;
    // A debouncing listener drops a click that arrives right after another, so a double tap cannot
    // finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    CropVideoActivity target = this.target;
    // A repeated unbind throws here, before the parent unbind is reached a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // Parent unbind runs last, after this class's own references and listeners are released.
    super.unbind();
  }
}
