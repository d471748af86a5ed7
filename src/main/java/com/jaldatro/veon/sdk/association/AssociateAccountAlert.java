/*
 * Shows a prompt to link the account, filled with the partner name and logo of the current
 * identity's opco. Its close and link buttons are exposed as no/yes click streams for a
 * confirm-dialog host, and its dismiss stream never emits. Injection happens on attach, not at
 * construction, so the branding lookup in onAttachedToWindow must follow the inject call. In the
 * layout editor both steps are skipped and the default layout content stays.
 */
package com.jaldatro.veon.sdk.association;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.association.di.AssociationComponent;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import javax.inject.Inject;

import rx.Observable;

public class AssociateAccountAlert extends LinearLayout
        implements ConfirmDialogEvents {

    @BindView(R.id.association_proposal_alert_text)
    TextView mDialogContentTextView;

    @BindView(R.id.association_proposal_close_button)
    ImageButton mCancelImageButton;

    @BindView(R.id.association_proposal_link_button)
    TextView mLinkButtonTextView;

    @BindView(R.id.association_proposal_opco_image)
    ImageView mOpcoImage;

    @Inject
    IdentityRepository sessionManager;

    @Inject
    OpcoConfigFactory opcoProvider;

    private OpcoBranding opcoBranding;

    public AssociateAccountAlert(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.association_proposal_dialog, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            VeonDagger.getInstance(getContext()).get(AssociationComponent.class)
                    .inject(this);
            // The identity must be non-null here, since its opco is read at once to pick the
            // branding.
            opcoBranding = opcoProvider.forOpco(sessionManager.getIdentity().getOpco());
            // The content string takes one format argument: the partner name, resolved from the
            // branding's string resource.
            mDialogContentTextView.setText(getContext().getString(
                    R.string.association_proposal_alert_content_text,
                    getContext().getString(opcoBranding.partnerNameRes())));
            mOpcoImage.setImageResource(opcoBranding.logoRes());
        }
    }

    @Override
    public Observable<Void> getDismiss() {
        // An empty stream completes at once without items, so a host waiting for dismiss only ever
        // sees completion.
        return Observable.empty();
    }

    @Override
    public Observable<Void> getNo() {
        // share() lets several subscribers use one click listener. A view holds one click
        // listener, so two unshared subscriptions would have the second replace the first.
        return RxView.clicks(mCancelImageButton).share();
    }

    @Override
    public Observable<Void> getYes() {
        return RxView.clicks(mLinkButtonTextView).share();
    }
}
