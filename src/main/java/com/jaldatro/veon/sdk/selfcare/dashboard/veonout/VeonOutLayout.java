/*
 * Bottom-sheet view that lists call options for a contact: each number row offers a cellular call,
 * a "veon out" call entry and, when allowed, an "sms out" entry. On attach it is injected and
 * bound to the presenter, which then pushes Loading, Success and Failure states and usage models
 * through the four action getters. showCallOptions or showGsmOnly builds the rows and records
 * holders for the call and SMS entries, and setupWithVeonOutModel redraws those holders each time
 * a model or a failure arrives. Each holder's status comes from listener observables that are
 * zipped on an io thread and applied on the main thread. Row clicks are forwarded to listener
 * actions through Bindings.bind, and those bindings live in one composite subscription that is
 * released on detach.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout;

import com.jaldatro.common.rx.binding.Bindings;
import com.solvarel.common.rx.util.RxTransformers;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.tuple.ValuePair;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.discovery.indicator.BottomLineDrawable;
import com.jaldatro.veon.sdk.selfcare.dashboard.di.DashboardComponent;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutSubscription;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;
import com.jaldatro.veon.sdk.utils.ViewUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class VeonOutLayout extends RelativeLayout implements VeonOutView {

    /**
     * Set only in onAttachedToWindow. The show methods call presenter.getUsageModel(), so they
     * need the view attached first.
     */
    @Inject
    VeonOutPresenter presenter;
    @BindView(R.id.bottom_sheet_cancel)
    TextView mBottomSheetCancel;
    /**
     * Supplies the status observables and click actions for every row. It is replaced on each show
     * call before any row is built, because building rows already reads it.
     */
    private VeonOutState listener;
    @BindView(R.id.bottom_sheet_list)
    ViewGroup mBottomSheetList;
    @BindView(R.id.bottom_sheet_title)
    TextView mBottomSheetTitleView;
    @BindView(R.id.root_bottom_sheet)
    ViewGroup mBottomSheetView;
    private final PublishSubject<Void> refreshSubject = PublishSubject.create();
    /**
     * Call rows that are redrawn on each model. They are filled while rows are built and emptied
     * by clearLists.
     */
    private List<CallHolder> callHolders = new ArrayList();
    private List<SmsHolder> smsHolders = new ArrayList();
    /**
     * The value -1 means no SMS entry. Any other value is emitted to the duration action when an
     * enabled SMS row is clicked.
     */
    private long smsOutRawId;
    /**
     * When false, addCallNumberRow hides the SMS entry and records no holder. showCallOptions
     * always sets it to false.
     */
    private boolean skipCheck;
    /**
     * Read only in bindSmsItem. showCallOptions does not reset it, so it keeps the value from the
     * last showGsmOnly call.
     */
    private boolean replaceCheck;
    /**
     * Decides whether a row's header toggles the call-type group and whether a call holder is
     * recorded for that row.
     */
    private boolean veonOutEnabled;
    /**
     * Created on attach and unsubscribed on detach. Every click binding, including the ones added
     * on each status redraw, stays here until detach.
     */
    private CompositeSubscription subscriptions;

    /**
     * Holds a row's call view weakly, along with the number and contact data used for click
     * payloads. getView returns null once the view has been collected, and bindCallItem then skips
     * the row.
     */
    private static class CallHolder {

        private WeakReference<View> view;
        private String number;
        private long contactId;
        private String name;

        CallHolder(View view, String number, long contactId, String name) {
            this.view = new WeakReference(view);
            this.number = number;
            this.contactId = contactId;
            this.name = name;
        }

        public View getView() {
            return this.view.get();
        }

        public String getNumber() {
            return this.number;
        }

        public long getContactId() {
            return this.contactId;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Result of zipping the listener's isLoading value with its limits pair. The loading flag is
     * stored as connected.
     */
    private static class SmsStatus {

        private boolean connected;
        private int limit;
        private int total;

        SmsStatus(boolean connected, int limit, int total) {
            this.connected = connected;
            this.limit = limit;
            this.total = total;
        }

        public boolean isConnected() {
            return connected;
        }

        public int getLimit() {
            return limit;
        }

        public int getTotal() {
            return total;
        }
    }

    /**
     * Holds an SMS row view weakly, so a row whose view has been collected yields null and is not
     * shown.
     */
    private static class SmsHolder {

        private WeakReference<View> view;
        private long rawId;

        SmsHolder(View view, long rawId) {
            this.view = new WeakReference(view);
            this.rawId = rawId;
        }

        public View getView() {
            return this.view.get();
        }
    }

    public VeonOutLayout(Context context) {
        super(context);
        this.initView();
    }

    public VeonOutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public VeonOutLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    private void initView() {
        LayoutUtils.inflateInto(R.layout.selfcare_veon_out_layout, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In edit mode (layout preview) there is no injection and no subscriptions, so presenter
        // and subscriptions stay null.
        if (!this.isInEditMode()) {
            VeonDagger.getInstance(this.getContext()).get(DashboardComponent.class).inject(this);
            this.initSubscriptions();
        }
    }

    private void initSubscriptions() {
        this.subscriptions = new CompositeSubscription();
        // The subscription returned by the presenter is kept here so that detaching ends it
        // together with the click bindings.
        this.subscriptions.add(this.presenter.bindView(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the holders, then ends every subscription gathered since attach.
        this.clearLists();
        RxUtils.unsubscribe(this.subscriptions);
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getLoaderAction() {
        return RxTransformers.subscribeWith(
                procList -> {
                    Logger.debug("VeonOutLayout.fetching start");
                    this.showSpinners();
                    this.hideInfoButtons();
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<Success>, Subscription> getResultAction() {
        return RxTransformers.subscribeWith(
                procList -> {
                    Logger.debug("VeonOutLayout.fetching completed");
                    this.hideSpinners();
                    this.showInfoButtons();
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getStatusAction() {
        return RxTransformers.subscribeWith(
                error -> {
                    Logger.debug("VeonOutLayout.fetching error: %s", error.getError().getMessage());
                    this.setupWithVeonOutModel(null);
                },
                AndroidSchedulers.mainThread()
        );
    }

    private void showSpinners() {
        Logger.debug("VeonOutLayout -> show spinners");
        ViewUtils.setViewsVisibility(View.VISIBLE, this, new int[]{R.id.veon_out_call_loading, R.id.sms_out_loading});
    }

    private void hideSpinners() {
        Logger.debug("VeonOutLayout -> hide spinners");
        ViewUtils.setViewsVisibility(View.GONE, this, new int[]{R.id.veon_out_call_loading, R.id.sms_out_loading});
    }

    private void hideInfoButtons() {
        Logger.debug("VeonOutLayout -> hide info buttons");
        ViewUtils.setViewsVisibility(View.GONE, this, new int[]{R.id.veon_out_call_info_button, R.id.sms_out_info_button});
    }

    private void showInfoButtons() {
        Logger.debug("VeonOutLayout -> show info buttons");
        ViewUtils.setViewsVisibility(View.VISIBLE, this, new int[]{R.id.veon_out_call_info_button, R.id.sms_out_info_button});
    }

    @Override
    public Func1<Observable<VeonOutUsageModel>, Subscription> getModelAction() {
        return RxTransformers.subscribeWith(
                procList -> {
                    Logger.debug("VeonOutLayout.data refreshed");
                    this.setupWithVeonOutModel(procList);
                },
                AndroidSchedulers.mainThread()
        );
    }

    /**
     * Common redraw path. It is called with a pushed model, with presenter.getUsageModel() when
     * the sheet opens, or with null on failure, and it always ends by clearing the loading UI.
     */
    private void setupWithVeonOutModel(VeonOutUsageModel model) {
        for (CallHolder callHolder : this.callHolders) {
            this.bindCallItem(callHolder, model);
        }

        for (SmsHolder smsHolder : this.smsHolders) {
            this.bindSmsItem(smsHolder, model);
        }

        this.hideSpinners();
        this.showInfoButtons();
    }

    /**
     * Opens the sheet with every number of a contact. phoneLabel is passed on as the contact name
     * stored in call holders, and sheetTitle becomes an optional clickable title row. Because
     * skipCheck is forced to false, no SMS entries appear in this sheet.
     */
    public void showCallOptions(List<Pair<String, String>> phoneList, long contactId, String phoneLabel, String sheetTitle, VeonOutState listener, boolean veonOutEnabled, long smsOutRawId) {
        // Holders from the previous sheet are dropped first, so only the new rows are redrawn.
        this.clearLists();
        this.mBottomSheetView.setVisibility(View.VISIBLE);
        this.mBottomSheetTitleView.setText(R.string.selfcare_veonout_how_do_you_want_call);
        this.listener = listener;
        this.smsOutRawId = smsOutRawId;
        this.skipCheck = false;
        this.veonOutEnabled = veonOutEnabled;
        this.populateCallList(phoneList, contactId, phoneLabel, sheetTitle);
        // Gives the new rows a status at once from the presenter's current model instead of
        // waiting for the next push.
        this.setupWithVeonOutModel(this.presenter.getUsageModel());
        this.refreshSubject.onNext(null);
    }

    /**
     * Opens the sheet for a single number titled with the contact name. skipCheck and replaceCheck
     * come from the caller and control the SMS entry.
     */
    public void showGsmOnly(Pair<String, String> number, long contactId, String contactName, VeonOutState listener, boolean veonOutEnabled, long smsOutRawId, boolean skipCheck, boolean replaceCheck) {
        Logger.info("VeonOut.showGsmOnly: contactId=%d, veonOutEnabled=%b, smsOutRawId=%d, skipCheck=%b, replaceCheck=%b", contactId, veonOutEnabled, smsOutRawId, skipCheck, replaceCheck);
        this.clearLists();
        this.mBottomSheetView.setVisibility(View.VISIBLE);
        this.listener = listener;
        this.smsOutRawId = smsOutRawId;
        this.skipCheck = skipCheck;
        this.replaceCheck = replaceCheck;
        this.veonOutEnabled = veonOutEnabled;
        this.showCallNumber(number, contactId, contactName, true);
        this.setupWithVeonOutModel(this.presenter.getUsageModel());
        this.refreshSubject.onNext(null);
    }

    private void populateCallList(List<Pair<String, String>> phoneList, long contactId, String contactName, String headerTitle) {
        this.mBottomSheetList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // The title row is added only for a non-empty title, because "^ true" negates isEmpty.
        if (TextUtils.isEmpty(headerTitle) ^ true) {
            this.addTitleRow(inflater, headerTitle);
        }

        // Each pair becomes one row, always with veonOutAllowed set to true.
        Iterator iterator = phoneList.iterator();

        while (iterator.hasNext()) {
            Pair phone = (Pair) iterator.next();
            this.addCallNumberRow(inflater, phone, contactId, true, contactName);
        }

    }

    /**
     * The snackbar path runs only when veonOutAllowed is false and the number is null. The only
     * caller shown passes true, so the row is always built.
     */
    private void showCallNumber(Pair<String, String> number, long contactId, String contactName, boolean veonOutAllowed) {
        this.mBottomSheetList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        if (!veonOutAllowed && number == null) {
            Snackbar.make(this.mBottomSheetView.getRootView(), this.getContext().getString(R.string.selfcare_call_not_available), Snackbar.LENGTH_LONG).show();
        } else {
            this.mBottomSheetView.setVisibility(View.VISIBLE);
            this.mBottomSheetTitleView.setText(contactName);
            this.addCallNumberRow(inflater, number, contactId, true, contactName);
        }

    }

    /**
     * Clicking the title row emits the title string to the listener's title action. This needs
     * subscriptions and listener to be set.
     */
    void addTitleRow(LayoutInflater inflater, String title) {
        View itemView = inflater.inflate(R.layout.selfcare_veon_call_list_item, this.mBottomSheetList, false);
        itemView.setBackground(new BottomLineDrawable(this.getContext(), R.dimen.height_1dp, R.color.veon_grey_divider));
        this.subscriptions.add(Bindings.bind(
                RxView.clicks(itemView).map(o -> title),
                this.listener.getTitleAction()
        ));
        this.mBottomSheetList.addView(itemView);
    }

    /**
     * Builds one number row from the pair: first is the label and second is the number. Clicking
     * the cellular part emits both as a ValuePair, and the call holder keeps the second as the
     * number it queries.
     */
    private void addCallNumberRow(LayoutInflater inflater, Pair<String, String> numberLabel, long contactId, boolean veonOutAllowed, String contactName) {
        View itemView = inflater.inflate(R.layout.selfcare_call_number_list_item, this.mBottomSheetList, false);
        ((TextView) ButterKnife.findById(itemView, R.id.label)).setText(numberLabel.first);
        ((TextView) ButterKnife.findById(itemView, R.id.number)).setText(numberLabel.second);
        View item = ButterKnife.findById(itemView, R.id.root);
        View icon = ButterKnife.findById(item, R.id.icon);
        View cellularLayout = ButterKnife.findById(itemView, R.id.cellular);
        LinearLayout callTypesLayout = (LinearLayout) ButterKnife.findById(itemView, R.id.call_types_layout);
        ImageView arrowImageView = (ImageView) ButterKnife.findById(itemView, R.id.arrow);
        // With veon out enabled, clicking the row header expands or collapses the call-type group.
        if (this.veonOutEnabled) {
            this.subscriptions.add(RxView.clicks(item).subscribe(empty -> {
                this.toggleGroup(callTypesLayout, arrowImageView);
            }));
        }

        this.subscriptions.add(Bindings.bind(
                RxView.clicks(cellularLayout).map(o -> new ValuePair(numberLabel.first, numberLabel.second)),
                this.listener.getStringPairAction()
        ));
        View veonOutLayout = ButterKnife.findById(itemView, R.id.veon_out_call);
        View smsOutLayout = ButterKnife.findById(itemView, R.id.sms_out);
        if (this.veonOutEnabled) {
            this.callHolders.add(new CallHolder(veonOutLayout, numberLabel.second, contactId, contactName));
        } else {
            veonOutLayout.setVisibility(View.GONE);
        }

        // The SMS entry is kept only when an id is present and skipCheck is true. For example,
        // showCallOptions always hides it because skipCheck is false there.
        if (this.smsOutRawId != -1 && this.skipCheck) {
            this.smsHolders.add(new SmsHolder(smsOutLayout, this.smsOutRawId));
        } else {
            smsOutLayout.setVisibility(View.GONE);
        }

        // Both callers pass true, so the call-type group starts visible and the icon hidden. The
        // first header click therefore collapses the group.
        if (veonOutAllowed) {
            callTypesLayout.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
        } else if (this.veonOutEnabled) {
            arrowImageView.setVisibility(View.VISIBLE);
        }

        Context ctx = this.getContext();
        item.setBackground(new BottomLineDrawable(ctx, R.dimen.height_1dp, R.color.veon_grey_divider));
        cellularLayout.setBackground(new BottomLineDrawable(ctx, R.dimen.height_1dp, R.color.veon_grey_divider));
        veonOutLayout.setBackground(new BottomLineDrawable(ctx, R.dimen.height_1dp, R.color.veon_grey_divider));
        smsOutLayout.setBackground(new BottomLineDrawable(ctx, R.dimen.height_1dp, R.color.veon_grey_divider));
        this.mBottomSheetList.addView(itemView);
    }

    /**
     * Skips a row whose view has been collected, and otherwise restores full opacity before the
     * status arrives. Pair.first is the enabled flag for this number and Pair.second is the
     * isLoading value, which updateCallStatus reads as availability.
     */
    private void bindCallItem(final VeonOutLayout.CallHolder holder, final VeonOutUsageModel model) {
        View callView = holder.getView();
        if (callView != null) {
            final String number = holder.getNumber();
            callView.setAlpha(1.0F);
            this.listener.isEnabled(number).zipWith(this.listener.isLoading(), (isEnabled, loading) -> new Pair<>(isEnabled, loading)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObservableAdapter() {
                @Override
                public void onNext(Object o) {
                    onResult((Pair) o);
                }

                public void onResult(Pair<Boolean, Boolean> status) {
                    VeonOutLayout.this.updateCallStatus(holder, status, model);
                }
            });
        }

    }

    /**
     * Picks the status text, colour, opacity, clickability and an info-button code from the model,
     * the two flags and roaming, then binds the detail and info clicks.
     */
    private void updateCallStatus(VeonOutLayout.CallHolder holder, Pair<Boolean, Boolean> status, VeonOutUsageModel model) {
        View callView = holder.getView();
        String contactName = holder.getName();
        String phoneNumber = holder.getNumber();
        long contactId = holder.getContactId();
        TextView statusTextView = (TextView) ButterKnife.findById(callView, R.id.veon_out_status);
        ImageView infoImageView = (ImageView) ButterKnife.findById(callView, R.id.veon_out_call_info_button);
        Context ctx = this.getContext();
        // A missing manager counts as not roaming.
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isInRoaming = tm != null && tm.isNetworkRoaming();
        boolean isEnabled = status.first;
        boolean isAvailable = status.second;
        // A missing model or a missing minute count both give a count of 0.
        Integer minutesLeft = model == null ? null : model.getMinutesLeftover();
        int count = minutesLeft == null ? 0 : minutesLeft;
        // status code handed to the info button action together with the minutes left
        int statusType = 1;
        // Each redraw adds another binding to the same view. A click emits the contact name, id
        // and number to the details action.
        this.subscriptions.add(Bindings.bind(
                RxView.clicks(callView).map(o -> new VeonOutSubscription(contactName, contactId, phoneNumber)),
                this.listener.getDetailsAction()
        ));
        // If any of these holds (no model, unavailable, not enabled, roaming), the row is dimmed
        // and made unclickable. For example, with a model present, available true, enabled false
        // and no roaming, the row shows the "unavailable for number" text with code 7; with a null
        // model, available and enabled and no roaming, it shows the off title with code 1.
        if (model == null || !isAvailable || !isEnabled || isInRoaming) {
            if (isAvailable) {
                if (isInRoaming) {
                    statusTextView.setText(R.string.selfcare_veonout_unavailable_roaming);
                    statusType = 8;
                } else if (isEnabled) {
                    statusTextView.setText(R.string.veon_out_off_title);
                    statusType = 1;
                } else {
                    statusTextView.setText(R.string.veon_out_unavaliable_for_number);
                    statusType = 7;
                }

                statusTextView.setTextColor(ContextCompat.getColor(ctx, R.color.veon_text));
                infoImageView.setVisibility(View.VISIBLE);
            } else {
                statusTextView.setText(R.string.selfcare_veonout_cant_make_calls_offline);
                statusTextView.setTextColor(ContextCompat.getColor(ctx, R.color.veon_text));
                infoImageView.setVisibility(View.GONE);
                statusType = 1;
            }

            callView.setAlpha(0.5F);
            callView.setClickable(false);
        } else {
            Boolean hasMinutes = model.getMinutesPresent();
            // Free calls need the minutes flag to be true and a positive count. For example, a
            // true flag with 0 minutes gives the red out-of-minutes text and code 2, while a true
            // flag with 5 minutes gives green text and code 3.
            boolean hasFreeCalls = hasMinutes != null && hasMinutes && count > 0;
            if (hasFreeCalls) {
                statusTextView.setText(R.string.selfcare_veonout_free_calls_outside);
                statusTextView.setTextColor(ContextCompat.getColor(ctx, R.color.veon_green_active));
            } else {
                statusTextView.setText(R.string.selfcare_veonout_out_of_minutes);
                statusTextView.setTextColor(ContextCompat.getColor(ctx, R.color.veon_red));
            }
            statusType = hasFreeCalls ? 3 : 2;

            infoImageView.setVisibility(View.VISIBLE);
            callView.setAlpha(1.0F);
            callView.setEnabled(true);
            callView.setClickable(true);
        }

        final int finalStatusType = statusType;
        final int finalCount = count;
        // The info button emits the final code and minute count, for example (3, 5).
        this.subscriptions.add(Bindings.bind(
                RxView.clicks(infoImageView).map(o -> new ValuePair(finalStatusType, finalCount)),
                this.listener.getLimitsAction()
        ));
    }

    /**
     * Decides whether SMS status is queried. skipSmsCheck starts false; with a model it takes
     * replaceCheck and becomes true if the SMS flag is true. For example, a model with the SMS
     * flag false and replaceCheck false leaves it false, so the query then depends on skipCheck
     * alone.
     */
    private void bindSmsItem(final VeonOutLayout.SmsHolder holder, VeonOutUsageModel model) {
        boolean skipSmsCheck = false;
        final View smsView = holder.getView();
        if (model != null) {
            skipSmsCheck = this.replaceCheck;
            Boolean hasMinutes = model.getSmsPresent();
            if (hasMinutes != null) {
                skipSmsCheck = hasMinutes || skipSmsCheck;
            }
        }

        if ((this.skipCheck || skipSmsCheck) && smsView != null) {
            // Zips the loading flag with the limits pair (first is the limit, second the total)
            // into an SmsStatus, fetched on an io thread and applied on the main thread.
            this.listener.isLoading().zipWith(this.listener.getLimitsState(), (isLoading, limitsState) -> new VeonOutLayout.SmsStatus(isLoading, limitsState.first, limitsState.second)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObservableAdapter() {
                @Override
                public void onNext(Object o) {
                    onResult((VeonOutLayout.SmsStatus) o);
                }

                public void onResult(VeonOutLayout.SmsStatus status) {
                    VeonOutLayout.this.updateSmsStatus(smsView, status);
                }
            });
        } else if (smsView != null) {
            ImageView infoImageView = (ImageView) ButterKnife.findById(smsView, R.id.sms_out_info_button);
            this.subscriptions.add(Bindings.bind(
                    RxView.clicks(infoImageView),
                    this.listener.getDismissAction()
            ));
        }

    }

    /**
     * When not connected, the title, status and icon are tinted light grey and the info button is
     * hidden. A limit of 0 always replaces the status with the red limit-reached text. For
     * example, connected with limit 3 and total 10 leaves the status empty, binds the info button
     * to emit (3, 10) and makes the row clickable; connected with limit 0 shows the red text and
     * dims the row to half opacity.
     */
    private void updateSmsStatus(View smsView, SmsStatus status) {
        TextView titleTextView = (TextView) ButterKnife.findById(smsView, R.id.sms_out_title);
        TextView statusTextView = (TextView) ButterKnife.findById(smsView, R.id.sms_out_status);
        ImageView infoImageView = (ImageView) ButterKnife.findById(smsView, R.id.sms_out_info_button);
        ImageView smsIcon = (ImageView) ButterKnife.findById(smsView, R.id.sms_out_icon);
        boolean isAvailable = status.isConnected();
        int limit = status.getLimit();
        int total = status.getTotal();
        Context ctx = this.getContext();
        Logger.debug("getSmsInfo: connected: %b, limit: %d, total; %d", isAvailable, limit, total);
        int color;
        if (isAvailable) {
            color = ContextCompat.getColor(ctx, R.color.veon_text);
            statusTextView.setText("");
            this.subscriptions.add(Bindings.bind(
                    RxView.clicks(infoImageView).map(o -> new ValuePair(limit, total)),
                    this.listener.getCountersAction()
            ));
        } else {
            color = ContextCompat.getColor(ctx, R.color.veon_light_grey);
            statusTextView.setText(R.string.veonout_sms_when_offline);
            infoImageView.setVisibility(View.GONE);
        }

        titleTextView.setTextColor(color);
        statusTextView.setTextColor(color);
        // Wrapping and then mutating lets the tint apply to this icon's drawable without changing
        // other drawables loaded from the same resource.
        Drawable wrappedDrawable = DrawableCompat.wrap(smsIcon.getDrawable());
        DrawableCompat.setTint(wrappedDrawable.mutate(), color);
        smsIcon.setImageDrawable(wrappedDrawable);
        smsView.setVisibility(View.VISIBLE);
        if (limit == 0) {
            statusTextView.setText(R.string.veonout_sms_limit_reached);
            statusTextView.setTextColor(ContextCompat.getColor(ctx, R.color.veon_red));
        }

        // The row click is bound only with a non-zero limit and a connection, and it emits
        // smsOutRawId.
        if (limit != 0 && isAvailable) {
            smsView.setAlpha(1.0F);
            this.subscriptions.add(Bindings.bind(
                    RxView.clicks(smsView).map(o -> this.smsOutRawId),
                    this.listener.getDurationAction()
            ));
        } else {
            smsView.setAlpha(0.5F);
        }

    }

    private void clearLists() {
        this.callHolders.clear();
        this.smsHolders.clear();
    }

    /**
     * The target height is the 60dp dimension times the number of visible children; for example,
     * two visible call types give twice that size in pixels. A GONE group expands and the arrow
     * turns 180 degrees about its x axis, otherwise the group collapses and the arrow turns back.
     */
    private void toggleGroup(final ViewGroup group, View arrow) {
        int visibleViewsCount = 0;

        for (int childIndex = 0; childIndex < group.getChildCount(); ++childIndex) {
            if (group.getChildAt(childIndex).getVisibility() == View.VISIBLE) {
                ++visibleViewsCount;
            }
        }

        int finalHeight = group.getContext().getResources().getDimensionPixelSize(R.dimen.height_60dp) * visibleViewsCount;
        if (group.getVisibility() == View.GONE) {
            this.animateExpand(group, finalHeight);
            arrow.animate().rotationXBy(180.0F);
        } else {
            this.animateCollapse(group);
            arrow.animate().rotationXBy(-180.0F);
        }

    }

    /**
     * Does nothing while the view still has an animation attached or is already visible, so a
     * click during a running animation is ignored.
     */
    private void animateExpand(final View v, final int finalHeight) {
        if (v.getAnimation() == null && v.getVisibility() != View.VISIBLE) {
            final int startHeight = finalHeight - 1;
            Animation anim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // The height follows (finalHeight - 1) * t + 1 and is set exactly at the end.
                    // For example, finalHeight 240 at t = 0.5 gives (int) 120.5 = 120.
                    v.getLayoutParams().height = interpolatedTime == 1.0F ? finalHeight : (int) ((float) startHeight * interpolatedTime + 1.0F);
                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility flips at the start so the growing height is drawn from the first
                    // frame.
                    v.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(300L);
            v.startAnimation(anim);
        }

    }

    private void animateCollapse(final View v) {
        if (v.getAnimation() == null && v.getVisibility() == View.VISIBLE) {
            // Shrinks linearly from the measured height. For example, 240 at t = 0.25 gives 240 -
            // 60 = 180. At the end the view is set GONE and keeps the last height it was given
            // until animateExpand sets it again.
            final int initialHeight = v.getMeasuredHeight();
            Animation anim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1.0F) {
                        v.setVisibility(View.GONE);
                    } else {
                        v.getLayoutParams().height = initialHeight - (int) ((float) initialHeight * interpolatedTime);
                        v.requestLayout();
                    }

                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            anim.setDuration(300L);
            v.startAnimation(anim);
        }

    }
}
