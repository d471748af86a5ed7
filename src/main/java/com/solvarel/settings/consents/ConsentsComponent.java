/*
 * Declares the injection graph for consent screens: it exposes a scheduler, the identity
 * repository and an opco config factory, and injects an ExistingConsentsLayout.
 */
package com.solvarel.settings.consents;

import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.consents.ExistingConsentsLayout;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;
import com.solvarel.identity.IdentityRepository;

import rx.Scheduler;

public interface ConsentsComponent extends Model {
    /**
     * The builder is just a ModelSource of this component and adds no methods.
     */
    interface Builder extends ModelSource<ConsentsComponent> {

    }

    Scheduler getScheduler();
    void inject4(ExistingConsentsLayout view);
    IdentityRepository getIdentityRepository();
    OpcoConfigFactory getOpcoPartnerFactory();
}
