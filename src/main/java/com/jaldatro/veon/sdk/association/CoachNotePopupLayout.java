/*
 * Shows a branded coach note proposing to link the account, with link, close and dismiss controls
 * exposed as confirm-dialog streams. A single shared link-click stream is built at inflation and
 * opens the association flow on each click. While attached, the view holds its own subscription to
 * that stream so the flow opens even if no host subscribes, and detaching releases it. On attach,
 * injection must run before bindLinkButton and bindOpcoStyle, which read the injected fields.
 * Tapping the dismiss text writes isDismissed as true to the preference store.
 */
package com.jaldatro.veon.sdk.association;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.association.di.AssociationComponent;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CoachNotePopupLayout extends RelativeLayout
        implements ConfirmDialogEvents {

    @BindView(R.id.association_coach_note_popup_close)
    ImageButton mCloseImageButton;

    @BindView(R.id.association_coach_note_popup_button_link)
    Button mLinkAccountButton;

    @BindView(R.id.assocition_coach_note_dismiss_text)
    TextView mDismissText;

    @BindView(R.id.association_coach_note_popup_opco_logo)
    ImageView mOpcoLogo;

    @BindView(R.id.association_coach_note_popup_header_text)
    TextView mHeaderText;

    @Inject
    IdentityRepository sessionManager;

    @Inject
    PreferenceStore analyticsTracker;

    @Inject
    OpcoConfigFactory opcoProvider;

    /**
     * The view's own hold on the link clicks; it is created on each attach and unsubscribed on
     * detach.
     */
    private CompositeSubscription linkSubscription;

    /**
     * Shared, so this view and a yes-subscriber use one click listener on the link button.
     */
    private Observable<Void> mLinkClicks;

    public CoachNotePopupLayout(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.association_coach_note_popup, this);

        // The flow opens before the shared click reaches any subscriber, so a subscriber that closes the
        // popup (and with it this view's own subscription) does not cut it off.
        mLinkClicks = RxView.clicks(mLinkAccountButton).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onLinkClicked(aVoid);
            }

            public void onLinkClicked(Void aVoid) {
                // This runs upstream of share(), so it fires once per click however many
                // subscribers share the stream.
                VeonActivity.openAssociation(getContext());
            }
        }).share();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            VeonDagger.getInstance(getContext()).get(AssociationComponent.class)
                    .inject(this);
            bindLinkButton();
            bindOpcoStyle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // linkSubscription is rebuilt on every attach, so an attach, detach, attach cycle starts
        // with a fresh container.
        RxUtils.unsubscribe(linkSubscription);
    }

    private void bindLinkButton() {
        // A new container is needed each time: an unsubscribed CompositeSubscription immediately
        // unsubscribes anything added to it later.
        linkSubscription = new CompositeSubscription();

        linkSubscription.add(mLinkClicks.subscribe());
    }

    private void bindOpcoStyle() {
        // The brand colour becomes both the 1-pixel stroke and the fill of the button background,
        // which must be a GradientDrawable or the cast throws.
        final int colorRes = opcoProvider.forOpco(sessionManager.getIdentity().getOpco()).brandColorRes();
        GradientDrawable drawableBackground = (GradientDrawable) mLinkAccountButton.getBackground();
        drawableBackground.setStroke(1, getResources().getColor(colorRes));
        drawableBackground.setColor(getResources().getColor(colorRes));

        // Branding is looked up a second time for the logo and partner name, again from the
        // current identity's opco.
        OpcoBranding opcoBranding = opcoProvider.forOpco(sessionManager.getIdentity().getOpco());
        mOpcoLogo.setImageResource(opcoBranding.logoRes());

        // The header takes two format arguments in this order: the identity's display name, then
        // the partner name.
        mHeaderText.setText(getResources().getString(R.string.association_coach_note_popup_header, sessionManager.getIdentity().getDisplayName(),
                getResources().getString(opcoBranding.partnerNameRes())));
    }

    @Override
    public Observable<Void> getDismiss() {
        // Each call returns a new, unshared click stream on the dismiss text. The flag is written
        // as each click passes through to a subscriber.
        return RxView.clicks(mDismissText).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onDismissClicked(aVoid);
            }

            public void onDismissClicked(Void aVoid) {
                analyticsTracker.putBoolean("isDismissed", true);
            }
        });
    }

    @Override
    public Observable<Void> getNo() {
        return RxView.clicks(mCloseImageButton);
    }

    @Override
    public Observable<Void> getYes() {
        // This returns the same shared stream the view subscribes to itself, so a host receives
        // link clicks alongside the association flow opening.
        return mLinkClicks;
    }
}
