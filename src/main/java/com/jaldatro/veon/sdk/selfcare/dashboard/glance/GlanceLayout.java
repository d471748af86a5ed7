/*
 * Shows a compact dashboard card with remaining data, call minutes and SMS, a warning marker for
 * each, and the prepaid balance, and opens the breakdown screen when tapped. The card hides itself
 * on each attach and, in the Italy app only, injects its dependencies, binds itself to
 * GlancePresenter and listens for clicks, keeping every subscription in one CompositeSubscription
 * that detaching releases. As a GlanceView it gives the presenter one association status and a set
 * of actions; each action subscribes to a stream the presenter builds and updates the views on the
 * Android main thread. Only the presenter's visibility stream can make the card visible; loading,
 * failure and association outcomes all hide it.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.glance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.selfcare.dashboard.di.DashboardComponent;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ConsumptionType;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionType;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.consumption.RemainingConsumption;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.summary.RemainingConsumptionList;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.summary.ServiceUsageSummary;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceType;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.math.BigDecimal;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * A layout that represents Glance data.
 */
public class GlanceLayout extends FrameLayout implements GlanceView {
    /**
     * Queried on each getAssociationStatus call for the current identity.
     */
    @Inject
    IdentityRepository identityManager;
    /**
     * Nothing in this class assigns it; onAttachedToWindow relies on the DashboardComponent
     * showGlance call made just before bind to have set it.
     */
    @Inject
    GlancePresenter presenter;

    @BindView(R.id.selfcare_dashboard_glance_data_warning)
    View mDataWarning;
    @BindView(R.id.selfcare_dashboard_glance_data)
    TextView mData;

    @BindView(R.id.selfcare_dashboard_glance_minutes_warning)
    View mMinutesWarning;
    @BindView(R.id.selfcare_dashboard_glance_minutes)
    TextView mMinutes;

    @BindView(R.id.selfcare_dashboard_glance_sms_warning)
    View mSmsWarning;
    @BindView(R.id.selfcare_dashboard_glance_sms)
    TextView mSms;

    @BindView(R.id.selfcare_dashboard_glance_balance_container)
    LinearLayout mBalanceContainer;
    @BindView(R.id.selfcare_dashboard_glance_balance)
    TextView mBalance;

    /**
     * Created fresh on each attach in the Italy app and holds both the presenter binding and the
     * click subscription; it stays null when the Italy check fails.
     */
    private CompositeSubscription subscriptions;

    /**
     * Passes a null Context and skips inflation, so an instance made this way has no children for
     * the bound fields or actions to use.
     */
    protected GlanceLayout() {
        super(null);
    }

    public GlanceLayout(Context context) {
        super(context);
        initView();
    }

    public GlanceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GlanceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every public constructor calls this so that the view ids used by the bound fields exist.
     */
    private void initView() {
        LayoutUtils.inflateInto(R.layout.selfcare_dashboard_glance_layout, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout previews in edit mode skip all injection and binding.
        if (!isInEditMode()) {
            // The card starts hidden on every attach, so one reattached after an earlier success
            // stays hidden until the presenter says otherwise.
            setVisibility(GONE);

            // In other apps the card stays hidden and subscriptions stays null.
            if (BuildProvider.isItalyApp(getContext())) {
                VeonDagger.getInstance(getContext()).get(DashboardComponent.class).showGlance(this);

                // This must exist before setupClicks, which adds to it.
                subscriptions = new CompositeSubscription();
                subscriptions.add(presenter.bind(this));

                // Clicks
                setupClicks();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the presenter binding and the click listener together, so no further results
        // reach a detached card.
        RxUtils.unsubscribe(subscriptions);
    }

    @Override
    public Observable<String> getAssociationStatus() {
        // Emits exactly one value right away: the identity's default association status, or the
        // not-possible value when there is no identity or it has no default status.
        Identity identity = identityManager.getIdentity();
        if (identity != null && identity.getDefaultAssociationStatus() != null) {
            return Observable.just(identity.getDefaultAssociationStatus());
        } else {
            return Observable.just(AssociationStatus.ASSOCIATION_NOT_POSSIBLE.toValue());
        }
    }

    /**
     * Both association outcomes other than done only hide the card.
     */
    @Override
    public Func1<Observable<String>, Subscription> getAssociationPossibleAction() {
        return RxTransformers.subscribeWith(status -> setVisibility(GONE), AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<String>, Subscription> getAssociationNotPossibleAction() {
        return RxTransformers.subscribeWith(status -> setVisibility(GONE), AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getLoadingStartAction() {
        // The card is hidden while a dashboard load runs and comes back only through the
        // visibility action.
        return RxTransformers.subscribeWith(loading -> {
            Logger.debug("GlanceLayout.dataLoadingStart()");
            setVisibility(GONE);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getLoadingFailedAction() {
        return RxTransformers.subscribeWith(failure -> {
            Logger.debugError(failure.getError(), "GlanceLayout.dataLoadingFailed()");
            setVisibility(GONE);
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Only the first summary of the given service type is read. It returns the remaining amount
     * when the consumption is LIMITED, -1.0 for any other consumption type, and 0 when that
     * summary has no consumption or no summary has the type. Example: a DATA summary with LIMITED
     * consumption and 1024 remaining gives 1024; the same summary with another consumption type
     * gives -1.0.
     */
    private static double getLimit(RemainingConsumptionList consumptionList, ServiceType type) {
        for (ServiceUsageSummary summary : consumptionList.getRemainingList()) {
            if (summary.getServiceType() != type) {
                continue;
            }

            double remainingAmount = 0; //default

            if (summary.getConsumption() != null) {
                RemainingConsumption consumption = summary.getConsumption();
                if (consumption.getConsumptionType() == ConsumptionType.LIMITED) {
                    remainingAmount = consumption.getRemainingAmount();
                } else {
                    remainingAmount = -1.0;
                }
            }

            return remainingAmount;
        }
        return 0.0;
    }

    /**
     * True only when the first summary of that type has a non-empty warning list; with no matching
     * summary there is no warning. A null warning list would throw here.
     */
    private static boolean hasWarning(RemainingConsumptionList consumptionList, ServiceType type) {
        for (ServiceUsageSummary summary : consumptionList.getRemainingList()) {
            if (summary.getServiceType() == type) {
                return !summary.getWarnings().isEmpty();
            }
        }
        return false;
    }

    @Override
    public Func1<Observable<RemainingConsumptionList>, Subscription> getUserGlanceAction() {
        return RxTransformers.subscribeWith(remaining -> {
            Logger.debug("GlanceLayout.userGlance()");
            double data = getLimit(remaining, ServiceType.DATA);
            double airTime = getLimit(remaining, ServiceType.AIR_TIME);
            double sms = getLimit(remaining, ServiceType.SMS);

            // A -1.0 from getLimit selects the localized unlimited text; any other value,
            // including 0 for a missing service, is formatted with the medium and light style pair
            // in the default locale.
            CharSequence dataTxt = data == -1.0 ? getContext().getString(R.string.selfcare_dashboard_glance_unlimited) : UsageTextFormatter.formatDataVolume(getContext(), data,
                    R.style.Veon_Text_Medium_12sp,
                    R.style.Veon_Text_Light_12sp,
                    Locale
                            .getDefault());
            CharSequence airTimeTxt = airTime == -1.0 ? getContext().getString(R.string.selfcare_dashboard_glance_unlimited) : UsageTextFormatter.formatCallMinutes(getContext(), airTime,
                    R.style.Veon_Text_Medium_12sp, R.style.Veon_Text_Light_12sp, Locale.getDefault());
            CharSequence smsTxt = sms == -1.0 ? getContext().getString(R.string.selfcare_dashboard_glance_unlimited) : UsageTextFormatter.formatSms(getContext(), sms, R.style.Veon_Text_Medium_12sp,
                    R.style.Veon_Text_Light_12sp,
                    Locale.getDefault());

            mData.setText(dataTxt);
            mMinutes.setText(airTimeTxt);
            mSms.setText(smsTxt);

            // Each marker is set afresh on every emission, so a cleared warning disappears on the
            // next update.
            mDataWarning.setVisibility(hasWarning(remaining, ServiceType.DATA) ? VISIBLE : GONE);
            mMinutesWarning.setVisibility(hasWarning(remaining, ServiceType.AIR_TIME) ? VISIBLE : GONE);
            mSmsWarning.setVisibility(hasWarning(remaining, ServiceType.SMS) ? VISIBLE : GONE);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<BalanceInfo>, Subscription> getUserBalanceAction() {
        return RxTransformers.subscribeWith(balance -> {
            Logger.debug("GlanceLayout.userBalance()");
            // Only PREPAID shows the balance row; the amount is turned into a BigDecimal and
            // formatted with the line's currency code.
            if (balance.getSubscriptionType() == SubscriptionType.PREPAID) {
                // For prepaid subscription type, display balance
                mBalanceContainer.setVisibility(VISIBLE);
                CharSequence currencyTxt = UsageTextFormatter.formatAmount(
                        new BigDecimal(balance.getBalance()), balance.getCurrencyCode(), Locale.getDefault()
                );
                mBalance.setText(currencyTxt);
            } else {
                // Don't display the balance for other subscription types
                mBalanceContainer.setVisibility(GONE);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> getVisibilityAction() {
        // The only path that makes the card visible; the presenter emits true when there is any
        // remaining item or the line is prepaid.
        return RxTransformers.subscribeWith(visible -> setVisibility(visible ? VISIBLE : GONE), AndroidSchedulers.mainThread());
    }

    private void setupClicks() {
        // A click anywhere on the card opens the breakdown screen; the subscription goes into the
        // shared composite, so detaching stops it.
        subscriptions.add(
                com.jakewharton.rxbinding.view.RxView.clicks(this)
                        .subscribe(v -> VeonActivity.openBreakdownFirst(getContext()))
        );
    }
}
