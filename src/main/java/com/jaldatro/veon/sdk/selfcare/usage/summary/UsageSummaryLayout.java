/*
 * Shows a usage summary screen and switches it among loader, error overlay, no-data text and list.
 * Dependencies, the period filter bottom sheet, the list adapter and all subscriptions are created
 * when the view is attached and dropped on detach, so a view attached again starts fresh. The
 * binder functions exposed through UsageSummaryView pair each handler with the main-thread
 * scheduler. Mutable state is shared across handlers: selectedPeriod comes from periodBinder and
 * feeds the adapter and the email report, and errorMessage is written by handleEmailError just
 * before the failure handler reads it.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.features.FeatureSet;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.solvarel.selfcare.usage.models.TotalItem;
import com.solvarel.selfcare.usage.summary.UsageSummaryPresenter;
import com.solvarel.selfcare.usage.summary.UsageSummaryResponse;
import com.solvarel.selfcare.usage.summary.UsageSummaryView;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.usage.di.UsageView;
import com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportErrorKey;
import com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportLayout;
import com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportSuccessKey;
import com.jaldatro.veon.sdk.selfcare.usage.filter.CustomUsagePeriodAlert;
import com.jaldatro.veon.sdk.selfcare.usage.filter.UsagePeriodFilterLayout;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.CurrencyType;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;
import com.jaldatro.veon.sdk.widget.bindings.SwipeRefreshBindings;

import java.math.BigDecimal;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings({"WeakerAccess", "unchecked", "SingleStatementInBlock"})
public final class UsageSummaryLayout extends FrameLayout implements UsageSummaryView {

    // UsageSummaryLayout_ViewBinding assigns these fields by id and sets them back to null in its
    // unbind.
    @BindView(R.id.selfcare_usage_summary_toolbar)
    VeonToolbar mVeonToolbar;

    @BindView(R.id.selfcare_usage_summary_loading)
    VeonOverlayLoader mLoadingLayout;


    @BindView(R.id.selfcare_usage_summary_error)
    OverlayErrorLayout mError;

    @BindView(R.id.selfcare_usage_summary_items)
    RecyclerView mRecyclerView;

    @BindView(R.id.selfcare_usage_summary_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.selfcare_usage_summary_no_data_layout)
    ViewGroup mNoDataLayout;

    @BindView(R.id.selfcare_usage_summary_no_data_info)
    TextView mNoDataText;

    @BindView(R.id.selfcare_usage_summary_filter_item_filter)
    TextView mSummaryFilter;

    @BindView(R.id.selfcare_usage_summary_filter_send_email)
    EmailReportLayout mEmailReportLayout;

    @Inject
    UsageSummaryPresenter presenter;

    @Inject
    IdentityRepository identity;

    @Inject
    OpcoConfigFactory configProvider;

    // Recreated on each attach, together with the bottom sheet dialog that hosts it.
    private UsagePeriodFilterLayout periodFilterLayout;
    private UsageSummaryAdapter adapter;
    // New on each attach; an unsubscribed CompositeSubscription unsubscribes anything added to it
    // later, so the old one cannot be reused.
    private CompositeSubscription subscriptions;
    // Written by handleEmailError and read by the failure subscriber for the same event; null
    // means there is no 422 message.
    private String errorMessage;
    // Set only by periodBinder; null until a period is first delivered, and passed as it stands to
    // the adapter and the email report.
    private UsagePeriod selectedPeriod;
    private BottomSheetDialog filterDialog;
    // Name of the branding's currency constant, or null when the currency is UNKNOWN.
    private String currencyCode;

    public UsageSummaryLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public UsageSummaryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public UsageSummaryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Edit mode is the layout-editor preview, where injection and subscriptions are skipped
        // and only the inflated layout is drawn.
        if (!isInEditMode()) {
            subscriptions = new CompositeSubscription();
            // Injection happens here rather than in the constructors, so presenter, identity and
            // configProvider stay null until the first attach.
            VeonDagger.getInstance(getContext()).get(UsageView.class).inject(this);
            final Context context = getContext();
            final Opco opco = identity.getIdentity().getOpco();
            final OpcoBranding opcoBranding = configProvider.forOpco(opco);
            mVeonToolbar.setVeonTitle(R.string.selfcare_usage_summary_toolabar_title);
            // The send-email row is hidden when the operator's feature set disables email reports.
            mEmailReportLayout.setVisibility(FeatureSet.forOpco(opco).isEmailReportEnabled() ? VISIBLE : GONE);
            periodFilterLayout = new UsagePeriodFilterLayout(getContext());
            filterDialog = new BottomSheetDialog(getContext());
            filterDialog.setContentView(periodFilterLayout);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter exists before the presenter is attached, so summaryBinder finds it when
            // results arrive.
            adapter = new UsageSummaryAdapter();
            mRecyclerView.setAdapter(adapter);

            subscriptions.add(presenter.attachView(this));
            CurrencyType currencyType = opcoBranding.currencyType();

            // UNKNOWN is logged and stored as null; any other constant's name becomes the code
            // passed to each summary row.
            if (CurrencyType.UNKNOWN == currencyType) {
                Logger.error("There is no default currency for OpCo '%s' there", opcoBranding.partnerNameRes());
                currencyCode = null;
            } else {
                currencyCode = currencyType.name();
            }

            // Runs after the filter layout and dialog exist, since setupActions subscribes to
            // their streams and shows the dialog.
            setupActions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        RxUtils.unsubscribe(subscriptions);
        // The dialog is null when the view was never attached or ran only in edit mode.
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }

    private void inflateLayout() {
        // Only inflation happens at construction; the bound views come from this layout.
        LayoutUtils.inflateInto(R.layout.selfcare_usage_summary_layout, this);
    }


    private void setupActions() {
        ClickEvent usageSummaryBackEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_usage_summary_back_id),
                getResources().getString(R.string.click_selfcare_usage_summary_back_name));

        ClickEvent cwsClickEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_usage_summary_cws_id),
                getResources().getString(R.string.click_selfcare_usage_summary_cws_name));

        // share() lets the back-action and right-action subscriptions use one upstream
        // subscription to the toolbar.
        Observable<VeonBaseToolbar.ToolbarAction> toolbarActions = mVeonToolbar.getActions().share();

        subscriptions.add(toolbarActions.filter(new ToolbarActionFilter())
                .subscribe(new ToolbarAnalyticsListener(getContext(), usageSummaryBackEvent)));

        if (BuildProvider.isItalyApp(getContext())) {
            subscriptions.add(toolbarActions.filter(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT))
                    .compose(AnalyticsTransformers.analyticsTransformer(cwsClickEvent))
                    .subscribe(SdkBridge.getInstance().openCwsAction()));
        } else {
            // Outside that build no right-action subscription exists, and the toolbar action at
            // index 0 is hidden.
            mVeonToolbar.setActionVisibility(0, GONE);
        }

        // doOnNext runs handleEmailError before the merged subscriber below sees the same failure,
        // so errorMessage always belongs to that failure.
        Observable<Failure> emailErrors =
                mEmailReportLayout.errorStates()
                        .doOnNext((Action1<Failure>) this::handleEmailError);

        Observable<Failure> periodFilterErrors =
                periodFilterLayout.getErrorEvents()
                        .doOnNext((Action1<Failure>) this::handleEmailError);

        // Loading from either the email report or the period filter shows the overlay loader and
        // hides the error overlay.
        subscriptions.add(Observable.merge(mEmailReportLayout.loadingStates(), periodFilterLayout.getLoadingEvents())
                .subscribe(event -> {
                    Logger.debug("EmailReport fetching started");
                    mLoadingLayout.start();
                    mError.setVisibility(GONE);
                }));

        // Any failure closes the filter sheet and opens the error screen with errorMessage: this
        // failure's 422 message, or null.
        subscriptions.add(Observable.merge(emailErrors, periodFilterErrors)
                .subscribe(event -> {
                    Logger.debug("EmailReport fetching failed");
                    mLoadingLayout.stop();
                    filterDialog.dismiss();
                    FlowNavigator.goTo(getContext(), new EmailReportErrorKey(errorMessage));
                }));

        // Success from either source stops the loader, hides the error, closes the sheet and opens
        // the success screen.
        subscriptions.add(Observable.merge(mEmailReportLayout.successStates(), periodFilterLayout.getSuccessEvents())
                .subscribe(event -> {
                    Logger.debug("EmailReport fetching completed");
                    mLoadingLayout.stop();
                    mError.setVisibility(GONE);
                    filterDialog.dismiss();
                    FlowNavigator.goTo(getContext(), new EmailReportSuccessKey());
                }));

        // Tapping the filter text opens the period sheet.
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mSummaryFilter).subscribe(v -> filterDialog.show()));

        // Dismiss requests from inside the filter layout close the sheet that hosts it.
        subscriptions.add(periodFilterLayout.getDismisses().subscribe(v -> filterDialog.dismiss()));
        subscriptions.add(periodFilterLayout.getSelectedItems().subscribe(model -> {
            final UsagePeriod usagePeriod = model.getUsagePeriod();

            // A period with a maximum range shows the custom-period alert and leaves the filter
            // text unchanged; in either branch the sheet closes afterwards.
            if (usagePeriod.hasMaxRange()) {
                DialogHelper.showConfirmDialog(getContext(),
                        new CustomUsagePeriodAlert(getContext()));
            } else {
                final String periodName = usagePeriod.getName();
                mSummaryFilter.setText(periodName);
                mEmailReportLayout.setFilterText(periodName);
                mEmailReportLayout.setPeriod(selectedPeriod);
            }

            filterDialog.dismiss();
        }));
    }

    // Only an HTTP 422 VeonApiException sets errorMessage. Every other failure clears it.
    private void handleEmailError(Failure failure) {
        Throwable err = failure.getError();
        // Cleared first, so a non-422 failure after a 422 one never reuses the older message.
        errorMessage = null;

        if (err instanceof VeonApiException) {
            VeonApiException apiErr = (VeonApiException) err;
            if (apiErr.getHttpCode() == 422)
                errorMessage = err.getMessage();
        }
    }

    @Override
    public Observable<Void> refreshes() {
        // Emits one event at once on subscription, then one per swipe-to-refresh and one per tap
        // on the error subtitle, which errorBinder shows for non-422 failures.
        return Observable.merge(Observable.just((Void) null),
                SwipeRefreshBindings.refreshes(mRefreshLayout)
                        .doOnNext((Action1<? super Void>) aVoid -> mRefreshLayout.setRefreshing(true)),
                mError.getSubtitleClicks()
        );
    }

    @Override
    public Func1<Observable<UsageSummaryResponse>, Subscription> summaryBinder() {
        return RxTransformers.subscribeWith(
                summaryResponse -> {
                    // Content is shown when the total cost is non-null and nonzero, or when there
                    // are summaries; otherwise the no-data text appears. BigDecimal.compareTo
                    // ignores scale, so an amount of 0.00 is treated as zero and does not count
                    // as content.
                    TotalItem totalCost = summaryResponse.getTotalCost();
                    if ((totalCost != null && totalCost.getAmount().compareTo(BigDecimal.ZERO) != 0) ||
                            !summaryResponse.getUsageSummaries().isEmpty()) {

                        adapter.setSummary(summaryResponse, selectedPeriod, currencyCode);
                        mNoDataLayout.setVisibility(GONE);
                        mRecyclerView.setVisibility(VISIBLE);
                    } else {
                        // The adapter is not updated in this branch, so earlier rows stay in it
                        // while the list is hidden.
                        mNoDataLayout.setVisibility(VISIBLE);
                        mNoDataText.setText(R.string.selfcare_usage_summary_no_data_alert_text);
                        mRecyclerView.setVisibility(GONE);
                    }
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<Loading>, Subscription> loadingBinder() {
        return RxTransformers.subscribeWith(
                loading -> {
                    // Loading leaves the list's visibility as it was.
                    mError.setVisibility(GONE);
                    mNoDataLayout.setVisibility(GONE);
                    mLoadingLayout.start();
                },
                AndroidSchedulers.mainThread()
        );

    }

    @Override
    public Func1<Observable<Failure>, Subscription> errorBinder() {
        return RxTransformers.subscribeWith(
                error -> {
                    Throwable err = error.getError();

                    // A 422 shows its server message in the no-data area; any other failure,
                    // including a non-API error, shows the general error overlay with its
                    // subtitle, whose taps feed refreshes() as a retry.
                    if (err instanceof VeonApiException && ((VeonApiException) err).getHttpCode() == 422) {
                        mNoDataLayout.setVisibility(VISIBLE);
                        mNoDataText.setText(err.getMessage());
                    } else {
                        mError.setVisibility(VISIBLE);
                        mError.setTitleMessage(R.string.widget_overlay_error_general_error);
                        mError.setSubtitleVisible(true);
                    }

                    // Both cases hide the list, stop the loader and end a swipe refresh.
                    mRecyclerView.setVisibility(GONE);
                    mLoadingLayout.stop();
                    mRefreshLayout.setRefreshing(false);
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<Success>, Subscription> contentBinder() {
        return RxTransformers.subscribeWith(
                success -> {
                    mLoadingLayout.stop();
                    mRefreshLayout.setRefreshing(false);
                    // Success resets every indicator and shows the list; summaryBinder separately
                    // chooses between the list and the no-data text.
                    mRecyclerView.setVisibility(VISIBLE);
                    mError.setVisibility(GONE);
                    mNoDataLayout.setVisibility(GONE);
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<Pair<String, UsagePeriod>>, Subscription> periodBinder() {
        return RxTransformers.subscribeWith(
                periodPair ->
                {
                    // Only the pair's period is kept; its name goes to the filter text and the
                    // email report, and the period becomes the one later passed to setSummary.
                    selectedPeriod = periodPair.second;
                    final String name = selectedPeriod.getName();
                    mSummaryFilter.setText(name);
                    mEmailReportLayout.setFilterText(name);
                    mEmailReportLayout.setPeriod(selectedPeriod);
                },
                AndroidSchedulers.mainThread()
        );
    }
}
