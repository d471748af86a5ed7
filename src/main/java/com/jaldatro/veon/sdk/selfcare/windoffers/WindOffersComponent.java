package com.jaldatro.veon.sdk.selfcare.windoffers;

import com.jaldatro.veon.sdk.flow.CtaHandler;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;
import com.solvarel.identity.IdentityRepository;

/**
 * The WIND_OFFERS scope: what its screens are handed (the identity, the CTA router, the operators' branding).
 */
public interface WindOffersComponent extends Model {

    IdentityRepository identityManager();

    CtaHandler router();

    OpcoConfigFactory logoResolver();

    interface Builder extends ModelSource<WindOffersComponent> {}
}
