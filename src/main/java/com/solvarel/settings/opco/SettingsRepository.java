/*
 * Reads settings data lazily. Each method wraps its lookup in Single.fromCallable, so nothing runs
 * until subscription, and the work happens on whatever scheduler the caller picks. User data comes
 * from UserStore, the email from shared preferences, and operator info from the identity
 * repository together with the opco config factory.
 */
package com.solvarel.settings.opco;

import android.content.Context;

import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

public class SettingsRepository implements SettingsDataSource {
    private final Context context;
    private final IdentityRepository identityRepository;
    private final OpcoConfigFactory opcoPartnerFactory;

    public SettingsRepository(Context context, IdentityRepository identityRepository, OpcoConfigFactory opcoPartnerFactory) {
        Preconditions.checkNotBlank(context, "context");
        // The application context is kept so that this repository does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.identityRepository = Preconditions.checkNotBlank(identityRepository, "identityRepository");
        this.opcoPartnerFactory = Preconditions.checkNotBlank(opcoPartnerFactory, "opcoPartnerFactory");
    }

    @Override
    public rx.Single<UserItem> getSettings() {
        return rx.Single.fromCallable(UserStore::getCurrentUser);
    }

    @Override
    public rx.Single<String> getVerifiedEmail() {
        // If no email is stored, the result is an empty string, not an error.
        return rx.Single.fromCallable(() -> PrefUtils.getPreferences(context).getString("VERIFIED_EMAIL", ""));
    }

    @Override
    public rx.Single<OpcoInfo> getOpcoInfo() {
        return rx.Single.fromCallable(() -> {
            Identity identity = identityRepository.getIdentity();
            if (identity != null) {
                Opco opco = identity.getOpco();
                // UNKNOWN maps to an empty name without consulting the factory, and any other opco
                // resolves its partner name resource. Example: an identity with opco UNKNOWN and
                // association done gives OpcoInfo("", true).
                String opcoName = opco == Opco.UNKNOWN ? "" : context.getString(opcoPartnerFactory.forOpco(opco).partnerNameRes());
                boolean associationDone = identity.isAssociationDone();
                return new OpcoInfo(opcoName, associationDone);
            } else {
                return new OpcoInfo("", false);
            }
        });
    }
}
