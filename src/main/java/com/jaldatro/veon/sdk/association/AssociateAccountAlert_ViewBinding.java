/*
 * Looks up the four views of AssociateAccountAlert by id in a given root view and assigns them to
 * the alert's fields; unbind clears them again. Each lookup is required and typed, so a missing id
 * or a view of another class throws from the constructor.
 */
package com.jaldatro.veon.sdk.association;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AssociateAccountAlert_ViewBinding implements Unbinder {
  private AssociateAccountAlert target;

  public AssociateAccountAlert_ViewBinding(AssociateAccountAlert target, View source) {
    this.target = target;

    target.mCancelImageButton = Utils.findRequiredViewAsType(source, R.id.association_proposal_close_button, "field 'mCancelImageButton'", ImageButton.class);
    target.mLinkButtonTextView = Utils.findRequiredViewAsType(source, R.id.association_proposal_link_button, "field 'mLinkButtonTextView'", TextView.class);
    target.mDialogContentTextView = Utils.findRequiredViewAsType(source, R.id.association_proposal_alert_text, "field 'mDialogContentTextView'", TextView.class);
    target.mOpcoImage = Utils.findRequiredViewAsType(source, R.id.association_proposal_opco_image, "field 'mOpcoImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    AssociateAccountAlert target = this.target;
    // Unbind works only once: the target reference is cleared first, so a second call throws here
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelImageButton = null;
    target.mLinkButtonTextView = null;
    target.mDialogContentTextView = null;
    target.mOpcoImage = null;
  }
}
