/*
 * Full-screen association proposal view with a skip link and a continue button. Construction
 * inflates the layout and, outside the layout editor, injects its dependencies. Attaching switches
 * the window to pan input mode, paints a white background, sizes the message from the image
 * height, focuses the image and enters fullscreen; detaching restores resize mode and leaves
 * fullscreen. Skip opens chat for the current identity through SdkBridge, and continue opens the
 * association screen.
 */
package com.jaldatro.veon.sdk.onboarding.association.italy;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvarel.components.widget.PercentageCropImageView;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import javax.inject.Inject;

import rx.Observable;

public class AssociationItalyProposalLayout extends ConstraintLayout implements BackHandler {

    /**
     * These four views are filled by AssociationItalyProposalLayout_ViewBinding, which also wires
     * the two click handlers below.
     */
    @BindView(R.id.onboarding_association_italy_proposal_skip)
    TextView mSkipTextView;
    @BindView(R.id.onboarding_association_italy_proposal_continue)
    Button mAssociateButton;
    @BindView(R.id.onboarding_association_italy_proposal_message)
    TextView mMessage;
    @BindView(R.id.onboarding_association_italy_proposal_image)
    PercentageCropImageView mBackgroundImage;

    @Inject
    IdentityRepository identity;
    @Inject
    PreferenceStore analyticsTracker;

    /**
     * Created once and reused, so each attach adds the same listener instance.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public AssociationItalyProposalLayout(Context context) {
        super(context);
        init(context);
    }

    public AssociationItalyProposalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AssociationItalyProposalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor no injection or window changes run, so attach and detach leave the
        // window alone.
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setupView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            // Undoes the pan mode and fullscreen that onAttachedToWindow set.
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowUtils.exitFullscreen(getContext());
        }
    }

    private void init(Context context) {

        LayoutUtils.inflateInto(R.layout.onboarding_association_italy_proposal_layout, this);

        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(OnboardingComponent.class).inject(this);
        }
    }

    private void setupView(){
        this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_white));
        setupPreDrawListener();
        focusBackground();
        WindowUtils.enterFullscreen(getContext());
    }

    private void focusBackground() {
        mBackgroundImage.requestFocus();
    }

    // Sizes the message to a quarter of the image height once, before the first draw
    private void setupPreDrawListener(){
        if (preDrawListener == null) {
            // The listener removes itself after one call, so it runs once per attach. Returning
            // false cancels the pending draw so the next one uses the new height; for example, an
            // 800 px tall image gives the message 200 px.
            preDrawListener = () -> {
                mMessage.setHeight(mBackgroundImage.getHeight() / 4);
                mBackgroundImage.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                return false;
            };
        }
        mBackgroundImage.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @OnClick(R.id.onboarding_association_italy_proposal_skip)
    void onSkipClick() {
        // Reads the identity at click time and hands it to the chat action as a single emission.
        Observable.just(identity.getIdentity()).subscribe(SdkBridge.getInstance().openChatAction());
    }

    @OnClick(R.id.onboarding_association_italy_proposal_continue)
    void onAssociationClick() {
        VeonActivity.openAssociation(getContext());
    }

    @Override
    public boolean onBack() {
        // Every back press returns true; nothing else runs for it here.
        return true;
    }
}
