/*
 * Routes call-to-action requests according to the user's association status, which is read once at
 * construction and never changes afterwards. handleCtaAction parses the action string and
 * dispatches to openOffer, openAssociation or openDashboardOffer. openOffer and openAssociation
 * branch the same way: join the operator when association is not possible, confirm in a dialog
 * before associating when it is possible, or go straight to the target once association is done.
 */
package com.jaldatro.veon.sdk.flow;

import android.content.Context;
import android.text.TextUtils;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.association.AssociateAccountAlert;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.windoffers.CtaActionType;
import com.jaldatro.veon.sdk.widget.DialogHelper;

public final class DefaultCtaHandler implements CtaHandler {

    private final AssociationStatus associationStatus;
    /**
     * Value passed to openJoinOpco. It is 0 when there is no identity or no status.
     */
    private final int subscriberId;

    public DefaultCtaHandler(OpcoConfigFactory opcoConfigFactory, IdentityRepository identityRepository) {
        Identity identity = identityRepository.getIdentity();
        // A missing identity or an empty status falls back to ASSOCIATION_NOT_POSSIBLE with
        // subscriberId 0. Otherwise the status is parsed and the id comes from the operator's
        // config.
        if (identity == null || Strings.isEmpty(identity.getDefaultAssociationStatus())) {
            associationStatus = AssociationStatus.ASSOCIATION_NOT_POSSIBLE;
            subscriberId = 0;
        } else {
            associationStatus = AssociationStatus.forValue(identity.getDefaultAssociationStatus());
            subscriberId = opcoConfigFactory.forOpco(identity.getOpco()).partnerUrlRes();
        }
    }

    public void openAssociation(final Context context) {
        Preconditions.checkNotBlank(context, "context");

        switch (associationStatus) {
            case ASSOCIATION_NOT_POSSIBLE:
                // This branch passes the application context, while the other branches pass the
                // given context.
                VeonActivity.openJoinOpco(context.getApplicationContext(), subscriberId);
                break;
            case ASSOCIATION_IS_POSSIBLE:
                // The follow-up navigation runs only when the dialog emits, and the subscriber
                // unsubscribes after the first emission.
                DialogHelper.showConfirmDialog(context, new AssociateAccountAlert(context))
                        .subscribe(new ObservableAdapter() {
                            @Override
                            public void onNext(Object o) {
                                onConfirmed((Void) o);
                            }

                            public void onConfirmed(final Void aVoid) {
                                VeonActivity.openAssociation(context);
                                unsubscribe();
                            }
                        });
                break;
            case ASSOCIATION_DONE:
                VeonActivity.openAssociationTopUp(context);
                break;
            default:
                // Reached only for a status outside the three handled values.
                throw rx.exceptions.Exceptions.propagate(new Exception("unknown users association status"));
        }
    }

    @Override
    public void openOffer(final Context context, final String offerId) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank((Object) offerId, "offerId");

        // Same routing as openAssociation, except that the targets carry offerId.
        switch (associationStatus) {
            case ASSOCIATION_NOT_POSSIBLE:
                VeonActivity.openJoinOpco(context.getApplicationContext(), subscriberId);
                break;
            case ASSOCIATION_IS_POSSIBLE:
                DialogHelper.showConfirmDialog(context, new AssociateAccountAlert(context))
                        .subscribe(new ObservableAdapter() {
                            @Override
                            public void onNext(Object o) {
                                onConfirmed((Void) o);
                            }

                            public void onConfirmed(final Void aVoid) {
                                VeonActivity.openAssociationOffer(context, offerId);
                                unsubscribe();
                            }
                        });
                break;
            case ASSOCIATION_DONE:
                VeonActivity.openOfferDetailsOrCheckout(context, offerId, true);
                break;
            default:
                throw rx.exceptions.Exceptions.propagate(new Exception("unknown users association status"));
        }
    }

    /**
     * Opens the value in an internal browser tagged with the dashboard scope group, without
     * checking association status.
     */
    public void openDashboardOffer(Context context, String offerId) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank((Object) offerId, "offerId");
        VeonActivity.openInternetBrowser(context.getApplicationContext(), offerId, false, ScopeGroup.DASHBOARD.name());
    }

    @Override
    public void handleCtaAction(Context context, String action, String manualParam) {
        Preconditions.checkNotBlank(context, "context");

        // A null or empty action is only logged, and nothing is opened.
        if (TextUtils.isEmpty(action)) {

            Logger.d("Empty CTA action");

        } else {

            final CtaActionType type = CtaActionType.findById(action);

            switch (type) {
                case OFFERTA:
                    // An empty parameter is logged and ignored. Otherwise it is trimmed first, so
                    // " 42 " opens offer "42".
                    if (TextUtils.isEmpty(manualParam)) {
                        Logger.d("OFFERTA: Empty CTA manual parameter");

                    } else {
                        openOffer(context, manualParam.trim());
                    }
                    break;
                case RICARICA:
                    // RICARICA ignores manualParam and follows the association routing.
                    openAssociation(context);
                    break;
                case LINK:
                    if (TextUtils.isEmpty(manualParam)) {
                        Logger.d("LINK: Empty CTA manual parameter");

                    } else {
                        openDashboardOffer(context, manualParam.trim());
                    }
                    break;
                default:
                    // Any other type is logged as an error rather than thrown.
                    Logger.e("Invalid CTA action: %s", type);
            }
        }
    }

}
