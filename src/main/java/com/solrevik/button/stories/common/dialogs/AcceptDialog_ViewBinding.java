/*
 * Connects AcceptDialog's annotated fields to views in the inflated layout and routes clicks on
 * the two buttons to the dialog's click methods. The constructor does every lookup at once and
 * throws if a required id is missing or a view has the wrong type. unbind reverses this by
 * clearing the fields and listeners, and it may run only once.
 */
package com.solrevik.button.stories.common.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaldatro.veon.R;

public class AcceptDialog_ViewBinding implements Unbinder {
  private AcceptDialog target;

  /**
   * The button views are kept here so unbind can remove their click listeners after the target's
   * fields are nulled.
   */
  private View positiveButtonView;

  private View negativeButtonView;

  public AcceptDialog_ViewBinding(final AcceptDialog target, View source) {
    this.target = target;

    View view;
    target.titleTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.dialogTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'dialogTextView'", TextView.class);
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialog_image, "field 'imageView'", ImageView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.positive_button, "field 'positiveButton' and method 'onClickPositiveButton'");
    target.positiveButton = butterknife.internal.Utils.castView(view, R.id.positive_button, "field 'positiveButton'", TextView.class);
    positiveButtonView = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first one
    // has been handled, so a quick double tap posts only one event.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPositiveButton();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.negative_button, "field 'negativeButton' and method 'onClickNegativeButton'");
    target.negativeButton = butterknife.internal.Utils.castView(view, R.id.negative_button, "field 'negativeButton'", TextView.class);
    negativeButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNegativeButton();
      }
    });
  }

  @Override
  public void unbind() {
    AcceptDialog target = this.target;
    // The first call clears target, so a second call fails here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.dialogTextView = null;
    target.imageView = null;
    target.positiveButton = null;
    target.negativeButton = null;

    // Removing the listeners stops a later tap from calling into a dialog whose view fields are
    // null.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;
  }
}
