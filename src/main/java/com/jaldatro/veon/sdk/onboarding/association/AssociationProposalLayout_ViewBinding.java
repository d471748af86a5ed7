/*
 * Butter Knife binder for AssociationProposalLayout. The constructor finds the toolbar, link
 * button, skip view, title, terms text and logo by id in source and stores them in the layout's
 * fields. unbind() sets them back to null. Each lookup is required, so a missing id or a view of
 * the wrong class fails at bind time.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class AssociationProposalLayout_ViewBinding implements Unbinder {
  private AssociationProposalLayout target;

  public AssociationProposalLayout_ViewBinding(AssociationProposalLayout target, View source) {
    this.target = target;

    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.onboarding_association_proposition_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
    target.mLinkAccount = Utils.findRequiredViewAsType(source, R.id.onboarding_association_proposal_link, "field 'mLinkAccount'", Button.class);
    // mSkip is declared as a plain View, so it is found without a type check.
    target.mSkip = Utils.findRequiredView(source, R.id.onboarding_association_proposal_skip, "field 'mSkip'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.onboarding_association_proposition_title, "field 'mTitle'", TextView.class);
    target.mTerms = Utils.findRequiredViewAsType(source, R.id.onboarding_association_terms, "field 'mTerms'", TextView.class);
    target.mOpcoLogo = Utils.findRequiredViewAsType(source, R.id.onboarding_association_opco_logo, "field 'mOpcoLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    AssociationProposalLayout target = this.target;
    // Calling unbind() twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVeonToolbar = null;
    target.mLinkAccount = null;
    target.mSkip = null;
    target.mTitle = null;
    target.mTerms = null;
    target.mOpcoLogo = null;
  }
}
