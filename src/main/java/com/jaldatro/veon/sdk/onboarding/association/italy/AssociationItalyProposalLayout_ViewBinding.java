/*
 * Connects AssociationItalyProposalLayout to its inflated views. The constructor looks up four
 * required views into the layout's fields and attaches debounced click listeners that call
 * onSkipClick and onAssociationClick. unbind reverses this by clearing the fields and listeners,
 * and may run only once.
 */
package com.jaldatro.veon.sdk.onboarding.association.italy;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.widget.PercentageCropImageView;
import com.jaldatro.veon.R;

public class AssociationItalyProposalLayout_ViewBinding implements Unbinder {
  private AssociationItalyProposalLayout target;

  /**
   * Kept so unbind can detach the click listeners after the target reference is dropped.
   */
  private View skipView;
  private View continueView;

  public AssociationItalyProposalLayout_ViewBinding(final AssociationItalyProposalLayout target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has another type, with the
    // quoted field description in the message.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.onboarding_association_italy_proposal_message, "field 'mMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.onboarding_association_italy_proposal_skip, "field 'mSkipTextView' and method 'onSkipClick'");
    target.mSkipTextView = Utils.castView(view, R.id.onboarding_association_italy_proposal_skip, "field 'mSkipTextView'", TextView.class);
    skipView = view;
    // ButterKnife's debouncing listener ignores clicks that follow the first before its posted
    // reset runs, so a fast double tap makes one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.onboarding_association_italy_proposal_continue, "field 'mAssociateButton' and method 'onAssociationClick'");
    target.mAssociateButton = Utils.castView(view, R.id.onboarding_association_italy_proposal_continue, "field 'mAssociateButton'", Button.class);
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAssociationClick();
      }
    });
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.onboarding_association_italy_proposal_image, "field 'mBackgroundImage'", PercentageCropImageView.class);
  }

  @Override
  public void unbind() {
    AssociationItalyProposalLayout target = this.target;
    // A second unbind throws IllegalStateException, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mSkipTextView = null;
    target.mAssociateButton = null;
    target.mBackgroundImage = null;

    skipView.setOnClickListener(null);
    skipView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
