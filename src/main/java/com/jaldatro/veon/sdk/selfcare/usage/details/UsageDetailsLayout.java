/*
 * Shows the itemized usage list and totals for one usage summary, with a title picked from the
 * usage type in the current navigation key. The view hands itself to UsageDetailsPresenter, which
 * reads the refresh and summary-id streams and pushes results back through the five binder
 * methods, each running its updates on the Android main thread. A bottom-sheet period filter and
 * an email-report panel share one set of merged loading, failure and success streams that drive
 * the overlay loader and navigate to the report result screens. Setup runs on each attach, and
 * every subscription made in subscribeActions goes into one CompositeSubscription that is released
 * on detach.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvarel.common.Strings;
import com.solvarel.common.android.ext.ContextKt;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.solvarel.features.FeatureSet;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.selfcare.usage.details.UsageDetailsPresenter;
import com.solvarel.selfcare.usage.details.UsageDetailsResponse;
import com.solvarel.selfcare.usage.details.UsageDetailsView;
import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.solvarel.selfcare.usage.models.AmountItem;
import com.solvarel.selfcare.usage.models.DetailItem;
import com.solvarel.selfcare.usage.models.TotalCreditItem;
import com.solvarel.selfcare.usage.models.TotalItem;
import com.solvarel.selfcare.usage.models.UsageType;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.usage.details.delegates.StickyHeaderDecoration;
import com.jaldatro.veon.sdk.selfcare.usage.di.UsageView;
import com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportErrorKey;
import com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportLayout;
import com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportSuccessKey;
import com.jaldatro.veon.sdk.selfcare.usage.filter.CustomUsagePeriodAlert;
import com.jaldatro.veon.sdk.selfcare.usage.filter.UsagePeriodFilterLayout;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;
import com.jaldatro.veon.sdk.widget.bindings.SwipeRefreshBindings;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public final class UsageDetailsLayout extends FrameLayout implements UsageDetailsView {

    @Inject
    IdentityRepository identityManager;
    @Inject
    UsageDetailsPresenter presenter;
    @Inject
    OpcoConfigFactory logoProvider;
    @BindView(R.id.selfcare_usage_details_content_total_cost_wrapper)
    LinearLayout mContentTotalCostWrapper;
    @BindView(R.id.selfcare_usage_details_toolbar)
    VeonLogoToolbar mVeonLogoToolbar;
    @BindView(R.id.selfcare_usage_details_content_items)
    RecyclerView mRecyclerView;
    @BindView(R.id.selfcare_usage_details_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.selfcare_usage_details_no_data_layout)
    ViewGroup mNoDataLayout;
    @BindView(R.id.selfcare_usage_details_no_data_info)
    TextView mNoDataText;
    @BindView(R.id.selfcare_usage_details_total_cost_wrapper)
    LinearLayout mTotalCostWrapper;
    @BindView(R.id.selfcare_usage_details_content_total_other_cost_wrapper)
    LinearLayout mOtherAmountWrapper;
    @BindView(R.id.selfcare_usage_details_content_total_other_credit_wrapper)
    LinearLayout mOtherCreditAmountWrapper;
    @BindView(R.id.selfcare_usage_details_content_total_cost_value)
    TextView mTotalCostValue;
    @BindView(R.id.selfcare_usage_details_content_title)
    TextView mDetailsTitle;
    @BindView(R.id.selfcare_usage_details_content_filter_days)
    TextView mDetailsFilterDays;
    @BindView(R.id.selfcare_usage_details_send_email)
    EmailReportLayout mEmailReportLayout;
    @BindView(R.id.selfcare_usage_details_loading)
    VeonOverlayLoader mLoadingLayout;
    @BindView(R.id.selfcare_usage_details_error)
    OverlayErrorLayout mError;
    @BindView(R.id.selfcare_usage_details_content_total_credit_wrapper)
    LinearLayout mTotalCreditWrapper;
    @BindView(R.id.selfcare_usage_details_content_total_credit_value)
    TextView mTotalCreditValue;

    /**
     * One adapter serves the whole life of the view; responses replace its items, and the sticky
     * header decoration is built around it.
     */
    private final UsageDetailsAdapter adapter = new UsageDetailsAdapter();
    /**
     * Final, so every constructor must create it; its content is replaced on each attach and it is
     * dismissed on detach so it is not left showing.
     */
    private final BottomSheetDialog filterDialog;
    /**
     * Replaced on every attach, because an unsubscribed CompositeSubscription at once unsubscribes
     * anything added to it later.
     */
    private CompositeSubscription subscriptions;
    /**
     * Rebuilt on each attach with the current summaryId; subscribeActions subscribes to its
     * selection, dismiss, loading, error and success streams.
     */
    private UsagePeriodFilterLayout periodFilterLayout;
    /**
     * Taken from the current UsageDetailsKey; if the current key is some other type it keeps its
     * previous value, which is null on the first attach.
     */
    private String summaryId;
    /**
     * Last chosen period, set by a filter selection or by periodFilterBinder.
     */
    private UsagePeriod selectedPeriod;
    /**
     * Set by handleFailure for each failure: the message on HTTP 422, otherwise null. That null is
     * passed to the error screen.
     */
    private String apiErrorMessage;
    /**
     * Kept so a later attach can remove the old decoration before adding a new one.
     */
    private StickyHeaderDecoration stickyHeader;

    public UsageDetailsLayout(Context context) {
        super(context);
        // Each constructor creates the dialog and then inflates the content into this view, so the
        // child views exist before the view is attached.
        filterDialog = new BottomSheetDialog(getContext());
        inflateLayout();
    }

    public UsageDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterDialog = new BottomSheetDialog(getContext());
        inflateLayout();
    }

    public UsageDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        filterDialog = new BottomSheetDialog(getContext());
        inflateLayout();
    }

    /**
     * Appends one row per AmountItem to wrapper, showing the item's description and formatted
     * amount; it never clears the wrapper, so callers do that first.
     */
    private static void addOtherAmounts(LinearLayout wrapper, List<AmountItem> items) {
        Preconditions.checkNotBlank(wrapper, "wrapper");
        Preconditions.checkNotBlank(items, "items");

        for (AmountItem amountItem : items) {
            View view = LayoutInflater.from(wrapper.getContext())
                    .inflate(R.layout.selfcare_usage_summaty_total_item_other_amount, wrapper, false);

            TextView labelText = (TextView) view.findViewById(R.id.selfcare_usage_summary_item_other_amount_label);
            labelText.setText(amountItem.getDescription());

            TextView valueText = (TextView) view.findViewById(R.id.selfcare_usage_summary_item_other_amount_value);
            // Uses the default Locale, while the totals in usageDetailsBinder use the application
            // context's locale.
            CharSequence costValue = UsageTextFormatter.formatAmount(amountItem.getAmount(), amountItem.getCurrency(), Locale.getDefault());
            valueText.setText(costValue);

            wrapper.addView(view);
        }
    }

    private void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.selfcare_usage_details_layout, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Skipped in the layout editor preview, where injection, navigation keys and subscriptions
        // are unavailable.
        if (!isInEditMode()) {
            subscriptions = new CompositeSubscription();
            // Injection has to come first, because the next lines use identityManager and
            // logoProvider and subscribeActions uses presenter.
            VeonDagger.getInstance(getContext())
                    .get(UsageView.class)
                    .inject(this);

            Opco currentOpco = identityManager.getIdentity().getOpco();
            OpcoBranding opcoBranding = logoProvider.forOpco(currentOpco);
            mVeonLogoToolbar.setVeonTitleLogo(opcoBranding.smallLogoRes());


            // The email-report panel is shown only when the current opco's feature set allows
            // documents.
            boolean isDocumentsAllowed = FeatureSet.forOpco(currentOpco).isDocumentsAllowed();
            mEmailReportLayout.setVisibility(isDocumentsAllowed ? VISIBLE : GONE);

            LayoutKey key = FlowNavigator.getCurrentKey(getContext());
            // For any other key type the title keeps its layout default and summaryId is left
            // unchanged.
            if (key instanceof UsageDetailsKey) {
                UsageDetailsKey usageDetailsKey = (UsageDetailsKey) key;
                String usageDetailsType = usageDetailsKey.getUsageDetailsType();
                summaryId = usageDetailsKey.getUsageSummaryId();

                if (Strings.isBlank(usageDetailsType)) {
                    mDetailsTitle.setText(R.string.selfcare_usage_details_title_all_transactions);
                } else {
                    // Enum valueOf throws IllegalArgumentException for a non-blank string that
                    // names no UsageType; for example "DATA" selects the internet title, and MMS
                    // and SMS share the messages title.
                    switch (UsageType.valueOf(usageDetailsType)) {
                        case AIRTIME:
                            mDetailsTitle.setText(R.string.selfcare_usage_details_title_calls_consumption);
                            break;
                        case DATA:
                            mDetailsTitle.setText(R.string.selfcare_usage_details_title_internet_consumption);
                            break;
                        case MMS:
                        case SMS:
                            mDetailsTitle.setText(R.string.selfcare_usage_details_title_messages_consumption);
                            break;
                        case ADDITIONAL:
                            mDetailsTitle.setText(R.string.selfcare_usage_details_title_additional_consumption);
                            break;
                        case TOPUP:
                            mDetailsTitle.setText(R.string.selfcare_usage_details_title_topup);
                            break;
                        // Every UsageType constant not listed above falls back to the
                        // all-transactions title.
                        default:
                            mDetailsTitle.setText(R.string.selfcare_usage_details_title_all_transactions);
                    }
                }
            }

            // Has to exist before subscribeActions, which subscribes to its streams, and it
            // receives the summaryId just read from the key.
            periodFilterLayout = new UsagePeriodFilterLayout(getContext(), summaryId);
            filterDialog.setContentView(periodFilterLayout);

            // Without this removal each re-attach would stack another sticky header decoration on
            // the same RecyclerView.
            if (stickyHeader != null) {
                mRecyclerView.removeItemDecoration(stickyHeader);
            }
            stickyHeader = new StickyHeaderDecoration(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.addItemDecoration(stickyHeader);
            mRecyclerView.setAdapter(adapter);

            // Runs last, once the filter layout, adapter and decoration are in place.
            subscribeActions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends every stream started in subscribeActions, the presenter binding included.
        RxUtils.unsubscribe(subscriptions);
        filterDialog.dismiss();
    }

    private void subscribeActions() {
        final Context context = getContext();
        final ClickEvent backEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_usage_details_back_id),
                getResources().getString(R.string.click_selfcare_usage_details_back_name));
        final ClickEvent cwsEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_usage_details_cws_id),
                getResources().getString(R.string.click_selfcare_usage_details_cws_name));

        // share lets both filtered streams below use one subscription to the toolbar's actions.
        final Observable<VeonBaseToolbar.ToolbarAction> toolbarClicks = mVeonLogoToolbar
                .getActions()
                .share();

        Observable<VeonBaseToolbar.ToolbarAction> leftClicks = toolbarClicks.filter(new ToolbarActionFilter());
        // Toolbar actions that pass the default-constructed filter are recorded with the back
        // click event.
        subscriptions.add(leftClicks.subscribe(new ToolbarAnalyticsListener(context, backEvent)));

        // Only the Italy app build sends right-action clicks through analytics with the cws event
        // and then to the bridge's open-CWS action.
        if (BuildProvider.isItalyApp(getContext())) {
            Observable<VeonBaseToolbar.ToolbarAction> rightClicks = toolbarClicks
                    .filter(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT));
            subscriptions.add(rightClicks.compose(AnalyticsTransformers.analyticsTransformer(cwsEvent))
                    .subscribe(SdkBridge.getInstance().openCwsAction()));
        } else {
            // keeps the left action and hides the right one
            mVeonLogoToolbar.setActionVisibility(View.VISIBLE, View.GONE);
        }

        // Tapping the period label opens the filter bottom sheet.
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mDetailsFilterDays)
                .subscribe((Object v) -> filterDialog.show()));

        subscriptions.add(periodFilterLayout.getDismisses()
                .subscribe((Object v) -> filterDialog.dismiss()));

        // The presenter's binding is kept with the other subscriptions so that detach ends it too.
        subscriptions.add(presenter.bind(this));

        subscriptions.add(periodFilterLayout.getSelectedItems()
                .subscribe(pair -> {
                    selectedPeriod = pair.getUsagePeriod();

                    // A period with a max range shows the custom-period alert and leaves the label
                    // unchanged; any other period writes its name into the label, and the dialog
                    // closes in both cases.
                    if (selectedPeriod.hasMaxRange()) {
                        DialogHelper.showConfirmDialog(getContext(), new CustomUsagePeriodAlert(getContext()));
                    } else {
                        mDetailsFilterDays.setText(selectedPeriod.getName());
                    }

                    filterDialog.dismiss();
                })
        );

        // summaryId is null here when the current key was not a UsageDetailsKey on the first
        // attach.
        mEmailReportLayout.setUsageId(summaryId);

        // Loading from either the email report or the period filter starts the overlay loader and
        // hides the error overlay.
        subscriptions.add(
                Observable.merge(
                        mEmailReportLayout.loadingStates(),
                        periodFilterLayout.getLoadingEvents()
                ).subscribe(loading -> {
                    Logger.debug("EmailReport fetching started");
                    mLoadingLayout.start();
                    mError.setVisibility(GONE);
                })
        );

        // doOnNext runs handleFailure before the merged subscriber below, so apiErrorMessage
        // already belongs to this failure when the error key is built.
        Observable<Failure> httpErrors = mEmailReportLayout.errorStates().doOnNext((Action1<Failure>) failure -> handleFailure(failure));
        Observable<Failure> validationEmptyErrors = periodFilterLayout.getErrorEvents().doOnNext((Action1<Failure>) failure -> handleFailure(failure));

        subscriptions.add(
                Observable.merge(
                        httpErrors,
                        validationEmptyErrors
                ).subscribe(failure -> {
                    // Both failure sources stop the loader, close the filter dialog and navigate
                    // to the email-report error screen.
                    Logger.debug("EmailReport fetching failed");
                    mLoadingLayout.stop();
                    filterDialog.dismiss();
                    // apiErrorMessage holds this failure's 422 message, or null for any other
                    // failure.
                    FlowNavigator.goTo(getContext(), new EmailReportErrorKey(apiErrorMessage));
                })
        );

        subscriptions.add(
                Observable.merge(
                        mEmailReportLayout.successStates(),
                        periodFilterLayout.getSuccessEvents()
                ).subscribe(success -> {
                    // Success from either source clears the loader and error overlay, closes the
                    // dialog and navigates to the email-report success screen.
                    Logger.debug("EmailReport fetching completed");
                    mLoadingLayout.stop();
                    mError.setVisibility(GONE);
                    filterDialog.dismiss();
                    FlowNavigator.goTo(getContext(), new EmailReportSuccessKey());
                })
        );
    }

    /**
     * Only HTTP 422 carries a message for the user. Other failures clear apiErrorMessage.
     */
    private void handleFailure(Failure failure) {
        Throwable error = failure.getError();

        // HTTP 422 carries a message meant for the user
        if (error instanceof VeonApiException && ((VeonApiException) error).getHttpCode() == 422) {
            apiErrorMessage = error.getMessage();
        } else {
            // The field outlives each failure, so clearing it stops an earlier 422 message from
            // reaching the error screen for a later, unrelated failure.
            apiErrorMessage = null;
        }
    }

    @Override
    public Observable<Void> refresh() {
        // Observable.just(null) emits once at subscription, so a load starts without user action;
        // a swipe also turns the spinner on, and error-subtitle clicks act as a retry.
        return Observable.merge(
                Observable.just(null),
                SwipeRefreshBindings.refreshes(mRefreshLayout).doOnNext((Action1<Void>) v -> mRefreshLayout.setRefreshing(true)),
                mError.getSubtitleClicks()
        );
    }

    @Override
    public Observable<String> getSummaryId() {
        // just captures summaryId at call time, so a later change to the field is not seen by this
        // observable.
        return Observable.just(summaryId);
    }

    @Override
    public Func1<Observable<UsageDetailsResponse>, Subscription> usageDetailsBinder() {
        return RxTransformers.subscribeWith(
                next -> {
                    List<DetailItem> usageItems = next.getUsages();
                    // An empty list shows the no-data layout and hides the list; inProgressBinder
                    // hides no-data again and successBinder shows the list again.
                    if (usageItems.isEmpty()) {
                        mNoDataLayout.setVisibility(VISIBLE);
                        mRecyclerView.setVisibility(GONE);
                    }

                    adapter.setItems(usageItems);

                    TotalItem totalItem = next.getTotalCost();
                    TotalCreditItem totalCreditItem = next.getTotalCredits();

                    // The totals section shows when either total is present; for example, with no
                    // cost total but a credit total, the cost row is hidden and the credit row
                    // shown.
                    if (totalItem != null || totalCreditItem != null) {
                        mTotalCostWrapper.setVisibility(VISIBLE);
                        mOtherAmountWrapper.setVisibility(VISIBLE);
                        // Old extra-amount rows are removed first, because addOtherAmounts only
                        // appends and a repeated response would otherwise duplicate them.
                        mOtherAmountWrapper.removeAllViews();

                        if (totalItem != null) {
                            mContentTotalCostWrapper.setVisibility(VISIBLE);

                            BigDecimal totalAmount = totalItem.getAmount();
                            // Totals are formatted with the locale of the application context.
                            Context context = getContext().getApplicationContext();
                            mTotalCostValue.setText(UsageTextFormatter.formatAmount(totalAmount, totalItem.getCurrency(), ContextKt.getLocale(context)));

                            addOtherAmounts(mOtherAmountWrapper, totalItem.getAmountItems());
                        } else {
                            mContentTotalCostWrapper.setVisibility(GONE);
                        }

                        mOtherCreditAmountWrapper.setVisibility(VISIBLE);
                        mOtherCreditAmountWrapper.removeAllViews();
                        if (totalCreditItem != null) {
                            mTotalCreditWrapper.setVisibility(VISIBLE);
                            BigDecimal totalAmount = totalCreditItem.getAmount();
                            Context context = getContext().getApplicationContext();
                            mTotalCreditValue.setText(UsageTextFormatter.formatAmount(totalAmount, totalCreditItem.getCurrency(), ContextKt.getLocale(context)));

                            addOtherAmounts(mOtherCreditAmountWrapper, totalCreditItem.getAmountItems());
                        } else {
                            mTotalCreditWrapper.setVisibility(GONE);
                        }
                    } else {
                        // With both totals absent the whole section is hidden, and the inner
                        // wrappers keep whatever state they had before.
                        mTotalCostWrapper.setVisibility(GONE);
                    }
                },
                AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> inProgressBinder() {
        return RxTransformers.subscribeWith(
                next -> {
                    // At the start of a load, the no-data and error overlays from the previous
                    // attempt are hidden.
                    Logger.debug("Details fetching started");
                    mLoadingLayout.start();
                    mNoDataLayout.setVisibility(GONE);
                    mError.setVisibility(GONE);
                },
                AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> errorBinder() {
        return RxTransformers.subscribeWith(
                next -> {
                    Logger.error(next.getError(),"Details fetching error");
                    Throwable throwable = next.getError();
                    // A 422 shows the exception's message in the no-data area; any other failure
                    // shows the general error overlay with its subtitle, whose clicks feed
                    // refresh.
                    if (throwable instanceof VeonApiException &&
                            ((VeonApiException) throwable).getHttpCode() == 422) {
                        mNoDataLayout.setVisibility(VISIBLE);
                        mNoDataText.setText(throwable.getMessage());
                    } else {
                        mError.setVisibility(VISIBLE);
                        mError.setTitleMessage(R.string.widget_overlay_error_general_error);
                        mError.setSubtitleVisible(true);
                    }
                    // Both kinds of failure hide the list and stop the overlay loader and the
                    // swipe spinner.
                    mRecyclerView.setVisibility(GONE);
                    mLoadingLayout.stop();
                    mRefreshLayout.setRefreshing(false);
                },
                AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Success>, Subscription> successBinder() {
        return RxTransformers.subscribeWith(
                next -> {
                    Logger.debug("Details fetching completed");
                    mLoadingLayout.stop();
                    mError.setVisibility(GONE);
                    mRefreshLayout.setRefreshing(false);
                    // The list is shown again here after an empty response or an error hid it.
                    mRecyclerView.setVisibility(VISIBLE);
                },
                AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Pair2<String, UsagePeriod>>, Subscription> periodFilterBinder() {
        return RxTransformers.subscribeWith(
                next -> {
                    // second holds the UsagePeriod of the pair; the first value is not used here.
                    selectedPeriod = next.second;
                    mDetailsFilterDays.setText(selectedPeriod.getName());

                    // The label is read back after setText, so the email report gets the same text
                    // the user sees, followed by the period itself.
                    mEmailReportLayout.setFilterText(mDetailsFilterDays.getText().toString());
                    mEmailReportLayout.setPeriod(selectedPeriod);
                },
                AndroidSchedulers.mainThread());
    }
}
