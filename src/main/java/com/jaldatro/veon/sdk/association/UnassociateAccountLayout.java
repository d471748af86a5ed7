/*
 * Hosts the unlinking screen and reacts to association results delivered through an injected
 * presenter. On attach it injects itself, then passes itself to presenter.observeAssociation and
 * keeps the returned subscription until detach. The presenter uses the two transformers this view
 * supplies, both given the Android main-thread scheduler. A status emission clears web cookies,
 * sets isDismissed back to false and moves to the success screen. Any action emission moves to the
 * error screen. Back finishes the hosting activity when one is found and always reports the event
 * handled.
 */
package com.jaldatro.veon.sdk.association;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.model.AssociationStatus;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.association.di.AssociationComponent;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.onboarding.association.AssociationProposalActions;
import com.jaldatro.veon.sdk.onboarding.association.AssociationProposalPresenter;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.utils.WebDataCleaner;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class UnassociateAccountLayout extends FrameLayout
        implements BackHandler, AssociationProposalActions {

    private Subscription subscription;

    @Inject
    AssociationProposalPresenter presenter;

    @Inject
    PreferenceStore analyticsTracker;

    public UnassociateAccountLayout(Context context) {
        super(context);
        inflateLayout();
    }

    /**
     * Every constructor inflates the same layout, so the view works whether built in code or from
     * XML.
     */
    public UnassociateAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public UnassociateAccountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.association_unassociate_user_layout, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            VeonDagger.getInstance(getContext()).get(AssociationComponent.class)
                    .inject(this);

            // The injection above must come first, because presenter stays null until then.
            subscription = presenter.observeAssociation(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtils.unsubscribe(subscription);
    }

    @Override
    public Func1<Observable<AssociationStatus>, Subscription> statusTransformer() {
        // The status value itself is never inspected: any emitted status leads to the success
        // handling.
        return RxTransformers.subscribeWith(new Action1<AssociationStatus>() {
            @Override
            public void call(AssociationStatus status) {
                handleStatus(status);
            }

            public void handleStatus(AssociationStatus status) {
                WebDataCleaner.clearCookies(getContext());
                // This writes false, the opposite of the true that the coach note's dismiss text
                // stores under the same key.
                analyticsTracker.putBoolean("isDismissed", false);
                FlowNavigator.goTo(getContext(), new UnassociateSuccessKey());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Object>, Subscription> actionTransformer() {
        return RxTransformers.subscribeWith(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The emitted object is ignored; any emission here shows the error screen.
                FlowNavigator.goTo(getContext(), new UnassociationErrorScreen());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public boolean onBack() {
        // When no activity is found nothing is finished, yet true is still returned, so the back
        // press counts as handled.
        Activity activity = ContextUtils.findActivity(getContext());
        if (activity != null) {
            activity.finish();
        }
        return true;
    }
}
