/*
 * Screen where the user types or scans a payment card for a single top-up, working with a
 * UseCreditCardPresenter. On attach it binds the presenter, focuses the card number field and
 * subscribes to the card entry. Each non-null card model is stripped of whitespace, turned into a
 * CreditCard and pushed into mCreditCardSubject, which validCreditCardReceived exposes. A scan
 * click starts the card scanner under request code 10000, and the scanned number is read back both
 * on attach and whenever an activity result arrives. The use-card button logs an event and
 * navigates back; every subscription ends on detach.
 */
package com.jaldatro.veon.sdk.finance.single.usecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.results.ActivityResultReceiver;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.context.IntentUtils;
import com.jaldatro.common.context.ViewUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.finance.cardentry.views.CreditCardModel;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.paymentoptions.add.MultiCardEntryLayout;
import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.use.UseCreditCardPresenter;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.use.UseCreditCardView;
import com.jaldatro.veon.sdk.flow.ActivityResult;
import com.jaldatro.veon.sdk.flow.FlowActivity;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import io.card.payment.CardIOActivity;

import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class UseCardLayout extends RelativeLayout implements ActivityResultReceiver, UseCreditCardView {
    private static final Pattern SPACE_PATTERN = Pattern.compile("\\s+");

    @BindView(R.id.selfcare_topup_auto_single_usecard_toolbar)
    VeonToolbar mVeonToolbar;
    @BindView(R.id.selfcare_topup_auto_single_usecard_title)
    TextView mViewTitle;
    @BindView(R.id.selfcare_topup_auto_single_usecard_card_entry)
    TransactionCardEntryLayout mCardEntry;
    @BindView(R.id.selfcare_topup_auto_single_usecard_use_card)
    Button mUseCard;

    /**
     * Filled by the selfcare component in buildLayout and first used in bindViews; neither step
     * runs in the layout editor.
     */
    UseCreditCardPresenter mCardPresenter;

    /**
     * Keeps the latest valid card and replays it to any later subscriber, so a card typed before
     * someone subscribes is not lost.
     */
    private final BehaviorSubject<CreditCard> mCreditCardSubject = BehaviorSubject.create();
    private CompositeSubscription mSubscription;

    public UseCardLayout(Context context) {
        super(context);
        buildLayout(context);
    }

    public UseCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public UseCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_auto_single_usecard_layout, this);
        if (!isInEditMode()) {
            SelfcareComponent selfcareComponent = VeonDagger.getInstance(context).get(SelfcareComponent.class);

            // Injection happens at construction, so mCardPresenter is present before bindViews
            // runs on attach.
            selfcareComponent.inject(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            bindViews();
        }
    }

    private void bindViews() {
        mSubscription = new CompositeSubscription();
        // The presenter binding goes into the same composite as the card streams below, so it ends
        // together with them on detach.
        mSubscription.add(mCardPresenter.bind(this));

        mCardEntry.requestFocusOnCreditCardField();
        ViewUtils.runOnPreDraw(mCardEntry, new Runnable() {
            @Override
            public void run() {
                ActivityHelper.showSoftKeyboard(mCardEntry);
            }
        });

        // Valid cards are pushed to the subject as a side effect; the mapped value is unused
        mSubscription.add(mCardEntry.getCreditCard()
                .map(new Func1<CreditCardModel, CreditCard>() {
                    @Override
                    public CreditCard call(CreditCardModel cardModel) {

                        // The button is enabled exactly while the entry reports a card; a null
                        // model disables it but leaves the last pushed card in the subject.
                        mUseCard.setEnabled(cardModel != null);

                        if (cardModel != null) {

                            // For example, "4111 1111 1111 1111" becomes "4111111111111111" before
                            // the CreditCard is built.
                            String valid_card = SPACE_PATTERN.matcher(cardModel.getCardNumber()).replaceAll("");

                            CreditCard card = new CreditCard(valid_card,
                                    cardModel.getExpiryMonth(),
                                    cardModel.getExpiryYear(),
                                    cardModel.getCvv(),
                                    cardModel.getCardType().getName());

                            // Emitted only for non-null models, so subscribers of
                            // validCreditCardReceived never receive null.
                            mCreditCardSubject.onNext(card);
                        }

                        return null;
                    }
                })
                .subscribe());

        mSubscription.add(mCardEntry.getFocusArea()
                .subscribe(new Action1<MultiCardEntryLayout.FocusArea>() {
                    @Override
                    public void call(MultiCardEntryLayout.FocusArea focusArea) {
                        // Switches the screen title to match the focused field; there is no
                        // default branch, so any other value leaves the title unchanged.
                        switch (focusArea) {
                            case CVV_FIELD:
                                mViewTitle.setText(R.string.finance_paymentmeans_add_cvv_title);
                                break;
                            case NUMBER_FIELD:
                                mViewTitle.setText(R.string.finance_paymentmeans_add_number_title);
                                break;
                            case EXPIRY_FIELD:
                                mViewTitle.setText(R.string.finance_paymentmeans_add_expiry_title);
                                break;
                        }
                    }
                }));

        final ClickEvent scanEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_topup_single_usecard_scan_id),
                getResources().getString(R.string.click_selfcare_topup_single_usecard_scan_name));

        mSubscription.add(mCardEntry.onScanClicks()
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // If the context has no Activity, the click does nothing, not even
                        // logging.
                        Activity activity = ContextUtils.findActivity(getContext());
                        if (activity != null) {
                            Analytics.getInstance().logContentSelection(scanEvent);

                            Intent intent = new Intent(activity, CardIOActivity.class);

                            // Configures the card.io scanner to keep the app theme, hide its
                            // manual-entry fallback and show its own logo instead of a PayPal
                            // action bar icon.
                            intent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true);
                            intent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
                            intent.putExtra(CardIOActivity.EXTRA_USE_PAYPAL_ACTIONBAR_ICON, false);
                            intent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);

                            // The scanner starts only when some activity can handle the intent;
                            // otherwise the click only logs the event.
                            if (IntentUtils.canHandle(activity, intent)) {
                                // The scan result is read back under this request code
                                activity.startActivityForResult(intent, 10000);
                            }
                        }
                    }
                }));

        final ClickEvent cancelEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_topup_single_usecard_toolbar_cancel_id),
                getResources().getString(R.string.click_selfcare_topup_single_usecard_toolbar_cancel_name));

        // Only right-hand toolbar actions are forwarded, and ToolbarAnalyticsListener reports each
        // one with the cancel event.
        mSubscription.add(mVeonToolbar.getFilteredActions(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT))
                .subscribe(new ToolbarAnalyticsListener(getContext(), cancelEvent)));

        // Also runs on attach, not only in onActivityResultReceived, so a result that
        // FlowActivity.getActivityResult already holds for code 10000 is applied once the streams
        // exist.
        unpackActivityResultIfAvailable();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the presenter binding and every stream from bindViews before the superclass detach
        // runs.
        RxUtils.unsubscribe(mSubscription);
        super.onDetachedFromWindow();
    }

    @Override
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data are ignored; the result is looked up again under code
        // 10000, so only scanner results take effect.
        unpackActivityResultIfAvailable();
    }

    @OnClick(R.id.selfcare_topup_auto_single_usecard_use_card)
    public void onUseCardButtonClick() {
        final ClickEvent useCardEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_topup_single_usecard_use_card_id),
                getResources().getString(R.string.click_selfcare_topup_single_usecard_use_card_name));

        Analytics.getInstance().logContentSelection(useCardEvent);

        // The card itself is not passed here, because it has already gone out through
        // mCreditCardSubject; this method only logs and leaves the screen.
        ContextUtils.goBack(getContext());
    }

    @Override
    public Observable<CreditCard> validCreditCardReceived() {
        // asObservable hides the subject, so callers can subscribe but cannot push cards into it.
        return mCreditCardSubject.asObservable();
    }

    private void unpackActivityResultIfAvailable() {
        ActivityResult activityResult = FlowActivity.getActivityResult(getContext(), 10000);
        // Each step is checked, so a missing result, a missing intent or an intent without scan
        // data leaves the entry untouched.
        if (activityResult != null && activityResult.getIntent() != null
                && activityResult.getIntent().hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            io.card.payment.CreditCard scanResult = activityResult.getIntent().getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            // Only the number is taken from the scan; TransactionCardEntryLayout drops it when
            // EVLABEX_CARD_ENTRY is active.
            mCardEntry.setScannedCardNumber(scanResult.cardNumber);
        }
    }
}
