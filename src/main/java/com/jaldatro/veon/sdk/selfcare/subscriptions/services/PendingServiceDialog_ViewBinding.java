/*
 * Sets PendingServiceDialog's text view field from a source view and clears it again. The
 * constructor requires the view to exist, and unbind nulls both the field and the stored target.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class PendingServiceDialog_ViewBinding implements Unbinder {
  private PendingServiceDialog target;

  public PendingServiceDialog_ViewBinding(PendingServiceDialog target, View source) {
    this.target = target;

    target.mAcceptText = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_services_pending_dialog_text, "field 'mAcceptText'", TextView.class);
  }

  @Override
  public void unbind() {
    PendingServiceDialog target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAcceptText = null;
  }
}
