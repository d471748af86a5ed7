/*
 * Connects an EmailVerifiedActivity to its layout. The constructor fills emailView from the root
 * view and routes clicks on the done view to onClickDone. unbind clears the field and the
 * listener, and throws if it is called again after the first time.
 */
package com.solrevik.button.stories.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class EmailVerifiedActivity_ViewBinding implements Unbinder {
  private EmailVerifiedActivity target;

  private View doneView;

  public EmailVerifiedActivity_ViewBinding(final EmailVerifiedActivity activity, View source) {
    target = activity;

    activity.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickDone();
      }
    });
  }

  @Override
  public void unbind() {
    EmailVerifiedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind hits the check above.
    this.target = null;

    target.emailView = null;

    // Detaching the listener releases the activity reference held through the anonymous click
    // class.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
