package com.jaldatro.veon.sdk.association.di;

import com.jaldatro.veon.sdk.association.AssociateAccountAlert;
import com.jaldatro.veon.sdk.association.CoachNotePopupLayout;
import com.jaldatro.veon.sdk.association.UnassociateAccountLayout;
import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;

/**
 * Fills the operator-link dialogs and the unlink screen from the session, branding and settings
 * of the SDK.
 */
public interface AssociationComponent extends Model {

    interface Builder extends ModelSource<AssociationComponent> {
    }

    void inject(AssociateAccountAlert target);

    void inject(CoachNotePopupLayout target);

    void inject(UnassociateAccountLayout target);
}
