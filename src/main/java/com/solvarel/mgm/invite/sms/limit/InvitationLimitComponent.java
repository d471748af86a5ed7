/*
 * Declares a dependency component: its Builder creates it, and inject accepts an
 * InvitationLimitLayout to fill.
 */
package com.solvarel.mgm.invite.sms.limit;

import com.solvarel.common.di.component.BaseComponent;
import com.solvarel.common.di.component.ComponentBuilder;

public interface InvitationLimitComponent extends BaseComponent {
    interface Builder extends ComponentBuilder<InvitationLimitComponent> {
    }

    void inject(InvitationLimitLayout layout);
}
