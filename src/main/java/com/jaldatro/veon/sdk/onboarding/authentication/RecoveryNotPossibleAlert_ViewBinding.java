/*
 * Binds RecoveryNotPossibleAlert's OK view and its icon by id, checking the icon as an ImageView,
 * and nulls both on unbind; a missing view throws with the quoted field name.
 */
package com.jaldatro.veon.sdk.onboarding.authentication;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class RecoveryNotPossibleAlert_ViewBinding implements Unbinder {
  private RecoveryNotPossibleAlert mTarget;

  public RecoveryNotPossibleAlert_ViewBinding(RecoveryNotPossibleAlert target, View source) {
    this.mTarget = target;

    target.mRecoveryOk = Utils.findRequiredView(source, R.id.onboarding_authentication_recovery_ok, "field 'mRecoveryOk'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.onboarding_authentication_recovery_icon, "field 'mIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecoveryNotPossibleAlert target = this.mTarget;
    // A second unbind throws because the first already cleared mTarget.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.mTarget = null;

    target.mRecoveryOk = null;
    target.mIcon = null;
  }
}
