/*
 * Binds the five views of CoachNotePopupLayout by id from a source view and clears them on unbind.
 * Each lookup is required and typed, so a missing id or a mismatched view class throws during
 * construction, and fields assigned before the failure stay set.
 */
package com.jaldatro.veon.sdk.association;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class CoachNotePopupLayout_ViewBinding implements Unbinder {
  private CoachNotePopupLayout target;

  public CoachNotePopupLayout_ViewBinding(CoachNotePopupLayout target, View source) {
    this.target = target;

    target.mLinkAccountButton = Utils.findRequiredViewAsType(source, R.id.association_coach_note_popup_button_link, "field 'mLinkAccountButton'", Button.class);
    target.mCloseImageButton = Utils.findRequiredViewAsType(source, R.id.association_coach_note_popup_close, "field 'mCloseImageButton'", ImageButton.class);
    target.mDismissText = Utils.findRequiredViewAsType(source, R.id.assocition_coach_note_dismiss_text, "field 'mDismissText'", TextView.class);
    target.mOpcoLogo = Utils.findRequiredViewAsType(source, R.id.association_coach_note_popup_opco_logo, "field 'mOpcoLogo'", ImageView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.association_coach_note_popup_header_text, "field 'mHeaderText'", TextView.class);
  }

  @Override
  public void unbind() {
    CoachNotePopupLayout target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinkAccountButton = null;
    target.mCloseImageButton = null;
    target.mDismissText = null;
    target.mOpcoLogo = null;
    target.mHeaderText = null;
  }
}
