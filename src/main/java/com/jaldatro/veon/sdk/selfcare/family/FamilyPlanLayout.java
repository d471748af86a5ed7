/*
 * Shows one family plan card and drives its dialogs. An owner (a plan with no parent msisdn) gets
 * the member sheet or a no-members alert on tap, and a member gets a removal confirmation for the
 * parent. onAttachedToWindow injects the presenter and passes this view to it as a FamilyPlanView,
 * and showFamilyPlan then fills in the texts and wires up the click streams. A Remove tap becomes
 * an (offerId, msisdn) request for the presenter, which reports back through the loading, error
 * and success actions. All subscriptions share one CompositeSubscription that is cleared on
 * detach, and the three dialogs are built on first use and then reused.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetDialog;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.selfcare.dashboard.breakdown.BreakdownScreen;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.FamilyGroup;
import com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsComponent;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsScreen;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order.OfferConfirmOrderSuccessKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order.OrderConfirmationModel;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order.OrderConfirmationType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.ServiceDetailsKey;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class FamilyPlanLayout extends RelativeLayout implements FamilyPlanView {

    @BindDrawable(R.drawable.ic_delete_blue) Drawable mIconFamilyRemove;
    @BindDrawable(R.drawable.ic_settings_small) Drawable mIconFamilySettings;

    @BindView(R.id.selfcare_family_plan_action) ImageView mFamilyPlanAction;
    @BindView(R.id.selfcare_family_plan_title) TextView mFamilyPlanTitle;
    @BindView(R.id.selfcare_family_plan_description) TextView mFamilyPlanDescription;

    /**
     * Filled by injection in bindActions, so it is null until the view is first attached.
     */
    FamilyPlanPresenter presenter;

    /**
     * Built once and reused as the content of removalDialog for both owner and member removals;
     * the msisdn it currently holds decides what a Remove tap sends.
     */
    private final RemovalConfirmationLayout removalLayout;
    private final FamilyChildrenBottomSheet childrenBottomSheet;
    private final FamilyPlanNoChildrenLayout noChildrenLayout;
    /**
     * Holds every subscription made in bindActions and showFamilyPlan; clear() on detach
     * unsubscribes them but keeps the container usable for the next attach.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions;
    
    /**
     * Each dialog starts null, is created the first time it is needed, and is then shown and
     * dismissed repeatedly with the same content view.
     */
    private Dialog removalDialog;
    private BottomSheetDialog childrenDialog;
    private Dialog noChildrenDialog;

    /**
     * The last plan passed to showFamilyPlan; click handlers and getRemovalRequests read it later
     * and expect it to be set by then.
     */
    private FamilyGroup familyPlan;
    /**
     * Only onNext is called on this subject here, once for each Loading result.
     */
    private final PublishSubject<Void> loadingSubject;
    private String offerId;
    /**
     * True when the plan has no parent msisdn, meaning the user owns the plan; it picks the click
     * routes, the icon and the navigation after success.
     */
    private boolean isAddMode;
    /**
     * Rebuilt on each Remove tap and read by getSuccessAction when the delete succeeds.
     */
    private OrderConfirmationModel pendingOrder;

    public FamilyPlanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        removalLayout = new RemovalConfirmationLayout(getContext());
        childrenBottomSheet = new FamilyChildrenBottomSheet(getContext());
        noChildrenLayout = new FamilyPlanNoChildrenLayout(getContext());
        subscriptions = new rx.subscriptions.CompositeSubscription();
        loadingSubject = PublishSubject.create();

        initView();
    }

    /**
     * Example: "tel:+4412345" becomes "4412345"; the match uses contains, but the cut always drops
     * the first five characters, wherever the match was found.
     */
    private static String stripTelPrefix(String msisdn) {
        //strip the "tel:+" part from msisdns where necessary.
        return Preconditions.checkNotBlank(msisdn, "msisdn").contains("tel:+") ? msisdn.substring("tel:+".length()) : msisdn;
    }

    private void initView() {
        LayoutUtils.inflateInto(R.layout.selfcare_family_plan_layout, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Injection and presenter wiring run on every attach, so a detach followed by an attach
        // injects the view and attaches the presenter again after clear() has dropped the old
        // subscriptions.
        bindActions();
    }

    /**
     * Subscriptions made in bindActions and showFamilyPlan are released here, and the member sheet
     * and both alerts are dismissed so they do not outlive the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing first stops a pending removal result from navigating after the view has left
        // the window.
        subscriptions.clear();
        if (childrenDialog != null) {
            childrenDialog.dismiss();
        }
        if (removalDialog != null) {
            removalDialog.dismiss();
        }
        if (noChildrenDialog != null) {
            noChildrenDialog.dismiss();
        }

    }

    private void bindActions() {
        // Must run before attachView on the next line, because it fills the presenter field.
        VeonDagger.getInstance(getContext()).get(SubscriptionsComponent.class).injectFamilyPlanLayout(this);
        // attachView reads this view's removal stream and action functions, so removalLayout,
        // offerId and familyPlan must be ready by the time a Remove tap happens.
        subscriptions.add(presenter.attachView(this));
        subscriptions.add(childrenBottomSheet.getDismisses().subscribe(dismiss -> {
            if (childrenDialog != null) {
                childrenDialog.dismiss();
            }
        }));
        subscriptions.add(Observable.merge(removalLayout.getDismiss(), removalLayout.getNo()).subscribe(click -> {
            if (removalDialog != null) {
                removalDialog.dismiss();
            }
        }));
        // A member picked in the sheet opens the removal confirmation for that member, and the
        // sheet is closed before the alert is shown so only one dialog is on screen. isParent is
        // true only when a plan is loaded and has no parent msisdn.
        subscriptions.add(childrenBottomSheet.getSelectedItems().subscribe(item -> {
            boolean isParent = familyPlan != null && familyPlan.getParentMsisdn() == null;
            removalLayout.showConfirmation(item, isParent);
            if (removalDialog == null) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
                builder.setView(removalLayout);
                removalDialog = builder.create();
            }
            if (childrenDialog != null) {
                childrenDialog.dismiss();
            }

            removalDialog.show();
        }));
    }
    
    /**
     * Each call adds another set of click subscriptions on top of any earlier ones, and they stay
     * until the next detach.
     */
    public void showFamilyPlan(FamilyGroup familyPlan, String offerId, boolean actionable) {
        this.familyPlan = Preconditions.checkNotBlank(familyPlan, "familyPlan");
        this.offerId = Preconditions.checkNotBlank(offerId, "offerId");
        Context c = getContext();
        String title = Strings.isBlank(familyPlan.getTitle()) ? c.getString(R.string.selfcare_family_plan_default_title) : familyPlan.getTitle();
        mFamilyPlanTitle.setText(title);
        // The settings icon marks an owner and the delete icon marks a member.
        isAddMode = familyPlan.getParentMsisdn() == null;
        mFamilyPlanAction.setImageDrawable(isAddMode ? mIconFamilySettings : mIconFamilyRemove);
        // hasChildren is fixed at this call, so the click filters do not see later changes to the
        // member list until showFamilyPlan runs again.
        final boolean hasChildren = !familyPlan.getMembers().isEmpty();
        mFamilyPlanAction.setVisibility(actionable ? VISIBLE : GONE);
        // share() lets the three click subscriptions below use one underlying click listener,
        // since RxView.clicks sets the view's single OnClickListener.
        Observable<Void> clicks = com.jakewharton.rxbinding.view.RxView.clicks(this).share();
        subscriptions.add(
                clicks.filter(e -> isAddMode).filter(e -> hasChildren).subscribe(e -> {
                    childrenBottomSheet.setChildren(familyPlan.getMembers());
                    if (childrenDialog == null) {
                        childrenDialog = new BottomSheetDialog(getContext());
                        childrenDialog.setContentView(childrenBottomSheet);
                    }
                    childrenDialog.show();
                }));
        subscriptions.add(
                clicks.filter(e -> isAddMode).filter(e ->! hasChildren).subscribe(dummy -> {
                    if (noChildrenDialog == null) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
                        builder.setView(noChildrenLayout);
                        noChildrenDialog = builder.create();
                    }
                    noChildrenDialog.show();
                }));
        // The OK button of the no-members layout closes its alert.
        subscriptions.add(noChildrenLayout.getYes().subscribe(ok -> {
            if (noChildrenDialog != null) {
                noChildrenDialog.dismiss();
            }
        }));
        //for child view handle remove click
        subscriptions.add(
                clicks.filter(e -> actionable).filter(e ->! isAddMode).subscribe(dummy -> {
                    if (this.familyPlan.getParentMsisdn() != null) {
                        removalLayout.showConfirmation(this.familyPlan.getParentMsisdn(), false);
                        if (removalDialog == null) {
                            android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(getContext());
                            b.setView(removalLayout);
                            removalDialog = b.create();
                        }
                        removalDialog.show();
                    }
                }));
        String description;
        if (isAddMode) {
            // Example: with no members and a maximum of 5, the max-members string gets 5; with 2
            // of 5, the some-members string gets 2 and 5.
            final String members = familyPlan.getMembers().isEmpty() ?
                    c.getString(R.string.selfcare_family_plan_description_max_members, familyPlan.getMaxMembers()) :
                    c.getString(R.string.selfcare_family_plan_description_some_members, familyPlan.getMembers().size(), familyPlan.getMaxMembers());
            description = members;
        } else {
            // A member sees the parent number without its "tel:+" prefix.
            description = c.getString(R.string.selfcare_family_plan_description_child, stripTelPrefix(familyPlan.getParentMsisdn()));
        }
        mFamilyPlanDescription.setText(description);
    }

    public Observable<Void> getLoadingStartedPublisher() {
        return loadingSubject.asObservable();
    }

    /**
     * Each Remove tap becomes (offerId, msisdn). pendingOrder is set from the same tap and is what
     * getSuccessAction later shows; a blank plan title falls back to the default title string.
     */
    @Override
    public Observable<Pair<String, String>> getRemovalRequests() {
        // offerId and familyPlan are read at tap time, so they reflect the last showFamilyPlan
        // call; the dialog is dismissed before the presenter receives the pair.
        return removalLayout.getYesWithPayload().map(msisdn -> new Pair<>(offerId, msisdn))
                .doOnNext(offerMsisdn -> {
                    String title = Strings.isBlank(familyPlan.getTitle()) ? getContext().getString(R.string.selfcare_family_plan_default_title) : familyPlan.getTitle();
                    // The confirmation screen shows the stripped msisdn, so "tel:+4412345" appears
                    // as "4412345", while the request pair keeps the raw value.
                    pendingOrder = new OrderConfirmationModel(title, OrderConfirmationType.FAMILY_PLAN_REMOVAL, stripTelPrefix(offerMsisdn.second), null);
                    if (removalDialog != null) {
                        removalDialog.dismiss();
                    }
                });
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getLoadingAction() {
        // Each Loading item pushes one null into loadingSubject, using the main-thread scheduler
        // passed in.
        return RxTransformers.subscribeWith(e -> loadingSubject.onNext(null), rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getErrorAction() {
        // Any Failure opens the family removal error screen.
        return RxTransformers.subscribeWith(e -> FlowNavigator.goTo(getContext(), new FamilyRemoveErrorKey()), rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Success>, Subscription> getSuccessAction() {
        return RxTransformers.subscribeWith(e -> {
            Context ctx = getContext();
            // When a member leaves a plan, the back stack is rewritten so that it ends at
            // MySubscriptionsScreen: from BreakdownScreen the top key is replaced, and from
            // ServiceDetailsKey the top two keys are replaced. From any other screen, and for an
            // owner removing a member, the stack is left as it is before the success screen opens
            // with pendingOrder.
            if (!isAddMode) {
                LayoutKey currentKey = FlowNavigator.getCurrentKey(ctx);
                if (currentKey instanceof BreakdownScreen) {
                    FlowNavigator.replaceTop(ctx, new MySubscriptionsScreen());
                } else if (currentKey instanceof ServiceDetailsKey) {
                    FlowNavigator.replaceTopKeys(ctx, 2, new MySubscriptionsScreen());
                }
            }
            FlowNavigator.goTo(ctx, new OfferConfirmOrderSuccessKey(pendingOrder));
        }, rx.android.schedulers.AndroidSchedulers.mainThread());
    }

}
