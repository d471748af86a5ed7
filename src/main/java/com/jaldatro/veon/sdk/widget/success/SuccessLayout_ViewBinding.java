/*
 * Stores the success layout's message TextView, sub-message TextView and status Button in its
 * fields, each found by id as a required view of the given type. unbind nulls the three fields and
 * the target. After that, a second unbind throws IllegalStateException instead of clearing
 * anything again.
 */
package com.jaldatro.veon.sdk.widget.success;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class SuccessLayout_ViewBinding implements Unbinder {
  private SuccessLayout target;

  public SuccessLayout_ViewBinding(SuccessLayout target, View source) {
    this.target = target;

    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.status_message, "field 'mMessageText'", TextView.class);
    target.mSubMessageText = Utils.findRequiredViewAsType(source, R.id.status_sub_message, "field 'mSubMessageText'", TextView.class);
    target.mStatusButton = Utils.findRequiredViewAsType(source, R.id.status_button, "field 'mStatusButton'", Button.class);
  }

  @Override
  public void unbind() {
    SuccessLayout target = this.target;
    // Clearing the target before the fields is what makes a repeated unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageText = null;
    target.mSubMessageText = null;
    target.mStatusButton = null;
  }
}
