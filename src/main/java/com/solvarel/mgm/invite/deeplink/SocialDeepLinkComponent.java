/*
 * Component that injects SocialDeepLinkActivity; its nested builder is a ModelSource that produces
 * this component.
 */
package com.solvarel.mgm.invite.deeplink;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;

public interface SocialDeepLinkComponent extends Model {

    void inject(SocialDeepLinkActivity activity);

    interface SocialDeepLinkBuilder extends ModelSource<SocialDeepLinkComponent> {
    }

}
