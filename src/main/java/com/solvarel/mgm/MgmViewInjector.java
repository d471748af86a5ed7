/*
 * Declares injection entry points for two views: the social invite banner and the contact search
 * layout.
 */
package com.solvarel.mgm;

import com.solvarel.common.model.Model;
import com.solvarel.mgm.invite.sms.search.ContactSearchLayout;
import com.solvarel.mgm.invite.social.InviteSocialBannerLayout;

public interface MgmViewInjector extends Model {

    void injectSocialBanner(InviteSocialBannerLayout socialBanner);

    void injectContactSearch(ContactSearchLayout contactSearch);
}
