/*
 * A screen for entering a new credit card. The number can be typed or filled in by a card.io scan,
 * and the card is handed to a storage presenter. On attach, bindViews wires several Rx
 * subscriptions into one composite: entry model to mCreditCard and the save button, focus area to
 * the title, scan clicks to card.io, the right toolbar action to going back, and the presenter
 * binding. A save click pushes mCreditCard into mCardPublisher, which the presenter reads through
 * storeCreditCard. The presenter's outcomes come back through the storing* and need* callbacks,
 * which stop the loader, reset the button and navigate.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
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
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.cardentry.views.CreditCardModel;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.state.HoldVerification;
import com.jaldatro.veon.sdk.finance.models.state.SilentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.TestPaymentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;
import com.jaldatro.veon.sdk.finance.paymentoptions.repo.PaymentOptionRepository;
import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStoragePresenter;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStorageView;
import com.jaldatro.veon.sdk.finance.verification.hold.HoldVerificationKey;
import com.jaldatro.veon.sdk.finance.verification.test.AddCreditCardSuccessTestKey;
import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureKey;
import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureStateRepository;
import com.jaldatro.veon.sdk.flow.ActivityResult;
import com.jaldatro.veon.sdk.flow.FlowActivity;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.WebDataCleaner;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import io.card.payment.CardIOActivity;

import java.util.regex.Pattern;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class AddNewCardLayout extends RelativeLayout
    implements ActivityResultReceiver, CreditCardStorageView {

  /**
   * Matches runs of whitespace so a formatted number such as "4111 1111 1111 1111" is reduced to
   * "4111111111111111" before it is stored.
   */
  private static final Pattern SPACE_PATTERN = Pattern.compile("\\s+");

  @Inject
  CreditCardStoragePresenter mPresenter;

  @Inject
  ThreeDSecureStateRepository mThreeDSecureStateRepository;

  @Inject
  PaymentOptionRepository mPaymentOptionRepository;

  @BindView(R.id.finance_paymentmeans_add_toolbar)
  VeonToolbar mVeonToolbar;

  @BindView(R.id.finance_paymentmeans_veon_add_card_entry)
  MultiCardEntryLayout mCardEntry;

  @BindView(R.id.finance_paymentmeans_add_progress_layout)
  VeonOverlayLoader mLoadingLayout;

  @BindView(R.id.finance_paymentmeans_add_save_card)
  Button mSaveCard;

  @BindView(R.id.finance_paymentmeans_add_title)
  TextView mViewTitle;

  /**
   * Holds every subscription made in bindViews. It is recreated on each attach and unsubscribed on
   * detach, so re-attaching never leaves the old subscribers running.
   */
  private CompositeSubscription mSubscription;
  /**
   * The last complete card from the entry. It is only overwritten when a non-null model arrives
   * and is read when save is clicked.
   */
  private CreditCard mCreditCard;

  /**
   * Carries save clicks to the presenter through storeCreditCard. A PublishSubject does not
   * replay, so a card emitted while nothing is subscribed is not delivered.
   */
  private final PublishSubject<CreditCard> mCardPublisher = PublishSubject.create();

  public AddNewCardLayout(Context context) {
    super(context);
    buildLayout(context);
  }

  public AddNewCardLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    buildLayout(context);
  }

  public AddNewCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    buildLayout(context);
  }

  /**
   * In the layout editor preview, where isInEditMode is true, only inflation runs; Dagger
   * injection and the background colour are skipped.
   */
  private void buildLayout(Context context) {
    LayoutUtils.inflateInto(R.layout.finance_paymentmeans_add_layout, this);
    if (!isInEditMode()) {
      VeonDagger.getInstance(context)
          .get(SelfcareComponent.class)
          .inject(this);
      setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_white));
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // bindViews needs the injected presenter, so it is skipped under the same editor-preview guard
    // that skips injection.
    if (!isInEditMode()) {
      bindViews();
    }
  }

  private void bindViews() {
    mSubscription = new CompositeSubscription();

    // The number field takes focus, and the keyboard is hidden just before the first draw, so the
    // screen opens focused but without the soft keyboard shown.
    mCardEntry.requestFocusOnCreditCardField();
    ViewUtils.runOnPreDraw(mCardEntry, new Runnable() {
      @Override
      public void run() {
        ActivityHelper.hideKeyboard(mCardEntry);
      }
    });

    // The map is used only for its side effects: each model toggles the save button, and the
    // mapped null value is discarded by the handler-less subscribe.
    mSubscription.add(mCardEntry.getCreditCard().map(new Func1<CreditCardModel, CreditCard>() {
      @Override
      public CreditCard call(CreditCardModel model) {
        mSaveCard.setEnabled(model != null);

        if (model != null) {
          String cardNumber = SPACE_PATTERN.matcher(model.getCardNumber()).replaceAll("");
          // The fifth CreditCard argument is always null here.
          mCreditCard = new CreditCard(cardNumber, model.getExpiryMonth(), model.getExpiryYear(),
              model.getCvv(), null);
        }

        return null;
      }
    }).subscribe());

    mSubscription.add(mCardEntry.getFocusArea().subscribe(new Action1<MultiCardEntryLayout.FocusArea>() {
      @Override
      public void call(MultiCardEntryLayout.FocusArea focusArea) {
        // Only the three listed focus areas change the title; any other value leaves the current
        // title in place.
        switch (focusArea) {
          case NUMBER_FIELD:
            mViewTitle.setText(R.string.finance_paymentmeans_add_number_title);
            break;
          case EXPIRY_FIELD:
            mViewTitle.setText(R.string.finance_paymentmeans_add_expiry_title);
            break;
          case CVV_FIELD:
            mViewTitle.setText(R.string.finance_paymentmeans_add_cvv_title);
            break;
          default:
            break;
        }
      }
    }));

    final ClickEvent scanEvent = new ClickEvent(getResources().getString(R.string.click_finance_add_new_card_scan_id),
            getResources().getString(R.string.click_finance_add_new_card_scan_name));
    mSubscription.add(mCardEntry.onScanClicks().subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        // start card.io activity
        Activity activity = ContextUtils.findActivity(getContext());
        // Without a host activity a scan click does nothing. The analytics event is logged before
        // the resolve check, so it is recorded even when card.io cannot be started.
        if (activity != null) {
          Analytics.getInstance().logContentSelection(scanEvent);
          Intent scanIntent = new Intent(activity, CardIOActivity.class);

          // These extras are keys read by the card.io activity to configure its screen.
          scanIntent.putExtra("io.card.payment.keepApplicationTheme", true);
          scanIntent.putExtra("io.card.payment.suppressManual", true);
          scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
          scanIntent.putExtra("io.card.payment.useCardIOLogo", true);

          if (IntentUtils.canResolve(activity, scanIntent)) {
            // The same 10000 request code is used in unpackActivityResultIfAvailable to find the
            // result, so the two must stay equal.
            activity.startActivityForResult(scanIntent, 10000);
          }
        }
      }
    }));

    final ClickEvent cancelEvent = new ClickEvent(getResources().getString(R.string.click_finance_add_new_card_cancel_id),
            getResources().getString(R.string.click_finance_add_new_card_cancel_name));
    mSubscription.add(mVeonToolbar.getActions()
        .filter(new Func1<VeonBaseToolbar.ToolbarAction, Boolean>() {
          @Override
          public Boolean call(VeonBaseToolbar.ToolbarAction action) {
            // Only the RIGHT toolbar action is treated as cancel; other actions are filtered out.
            return action == VeonBaseToolbar.ToolbarAction.RIGHT;
          }
        })
        .subscribe(new Action1<VeonBaseToolbar.ToolbarAction>() {
          @Override
          public void call(VeonBaseToolbar.ToolbarAction action) {
            Analytics.getInstance().logContentSelection(cancelEvent);
            ContextUtils.goBack(getContext());
          }
        }));

    // The presenter binding joins the composite, so it is released on detach with the rest. The
    // unpack call that follows picks up any scan result that arrived while the layout was
    // detached.
    mSubscription.add(mPresenter.bind(this));
    unpackActivityResultIfAvailable();
  }

  @Override
  protected void onDetachedFromWindow() {
    // This also releases the presenter binding. The loader is stopped in case a store was still in
    // progress.
    RxUtils.unsubscribe(mSubscription);
    mLoadingLayout.stop();
    super.onDetachedFromWindow();
  }

  @Override
  public void onActivityResultReceived(int requestCode, int resultCode, Intent intent) {
    // The request and result codes passed in are not checked; the scan result is looked up by
    // request code 10000 instead.
    unpackActivityResultIfAvailable();
  }

  @OnClick(R.id.finance_paymentmeans_add_save_card)
  public void onSaveCardButtonClick() {
    ActivityHelper.hideKeyboard(getContext());
    // Sends whatever card was stored last, even if the current entry no longer forms a complete
    // card.
    mCardPublisher.onNext(mCreditCard);
  }

  @Override
  public Observable<CreditCard> storeCreditCard() {
    ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_finance_add_new_card_id),
            getResources().getString(R.string.click_finance_add_new_card_name));
    // Each emitted card passes through the analytics transformer tagged with the save-card click
    // event.
    return mCardPublisher.asObservable().compose(AnalyticsTransformers.analyticsTransformer(clickEvent));
  }

  @Override
  public Func1<Observable<Loading>, Subscription> storingStarted() {
    // Each callback gives the presenter a function that subscribes the action to its stream with
    // the main-thread scheduler, so the view changes below run on the UI thread.
    return RxTransformers.subscribeWith(new Action1<Loading>() {
      @Override
      public void call(Loading loading) {
        Logger.log("Storing credit card process started.");
        // The repository's data is deleted at the start of every store attempt, before its outcome
        // is known.
        mPaymentOptionRepository.deleteData();
        mSaveCard.setEnabled(false);
        mLoadingLayout.start();
      }
    }, AndroidSchedulers.mainThread());
  }

  @Override
  public Func1<Observable<Failure>, Subscription> storingFailed() {
    return RxTransformers.subscribeWith(new Action1<Failure>() {
      @Override
      public void call(Failure failure) {
        Logger.log("Failed to store the credit card with result " + failure);
        // The button is re-enabled and the loader stopped before moving to the error screen, so
        // the form is usable again when the user returns.
        mSaveCard.setEnabled(true);
        mLoadingLayout.stop();
        FlowNavigator.goTo(
            getContext(),
            new AddCreditCardErrorKey(
                R.string.finance_paymentmeans_add_error_title,
                R.string.finance_paymentmeans_add_error_body));
      }
    }, AndroidSchedulers.mainThread());
  }

  @Override
  public Func1<Observable<HoldVerification>, Subscription> needHoldVerification() {
    return RxTransformers.subscribeWith(new Action1<HoldVerification>() {
      @Override
      public void call(HoldVerification holdVerification) {
        Logger.log("Storing credit result -> go trough hold verification process");
        FlowNavigator.goTo(getContext(), new HoldVerificationKey(holdVerification.getMaxAttempts()));
        mSaveCard.setEnabled(true);
        mLoadingLayout.stop();
      }
    }, AndroidSchedulers.mainThread());
  }

  @Override
  public Func1<Observable<ThreeDSecureVerification>, Subscription> needThreeDSecureVerification() {
    return RxTransformers.subscribeWith(new Action1<ThreeDSecureVerification>() {
      @Override
      public void call(ThreeDSecureVerification threeDSecureVerification) {
        Logger.log("Storing credit result -> go trough 3DSecure verification process");
        // The WebView cache and the 3-D Secure state are cleared before navigating, so the
        // verification flow does not start with data from an earlier attempt.
        WebDataCleaner.clearWebViewCache(getContext());

        mThreeDSecureStateRepository.clear();
        FlowNavigator.goTo(getContext(), new ThreeDSecureKey(threeDSecureVerification));
        mSaveCard.setEnabled(true);
        mLoadingLayout.stop();
      }
    }, AndroidSchedulers.mainThread());
  }

  @Override
  public Func1<Observable<SilentConfirmation>, Subscription> storingSuccessful() {
    return RxTransformers.subscribeWith(new Action1<SilentConfirmation>() {
      @Override
      public void call(SilentConfirmation silentConfirmation) {
        Logger.log("Storing credit card process was successful.");
        // Unlike the failure and verification paths, which call goTo, success uses replaceTop on
        // the flow.
        FlowNavigator.replaceTop(
            getContext(),
            new AddCreditCardSuccessKey(
                R.string.finance_paymentmeans_add_success_title,
                R.string.finance_paymentmeans_add_success_body));
        mSaveCard.setEnabled(true);
        mLoadingLayout.stop();
      }
    }, AndroidSchedulers.mainThread());
  }

  @Override
  public Func1<Observable<TestPaymentConfirmation>, Subscription> storingSuccessfulWithTest() {
    return RxTransformers.subscribeWith(new Action1<TestPaymentConfirmation>() {
      @Override
      public void call(TestPaymentConfirmation payment) {
        Logger.log("Storing credit card process was successful with test verification.");
        FlowNavigator.replaceTop(
            getContext(),
            new AddCreditCardSuccessTestKey(
                payment.getAmount()));
        mSaveCard.setEnabled(true);
        mLoadingLayout.stop();
      }
    }, AndroidSchedulers.mainThread());
  }

  private void unpackActivityResultIfAvailable() {
    // Returns nothing when no result is stored for request 10000, in which case the entry is left
    // untouched.
    ActivityResult activityResult =
        FlowActivity.getActivityResult(getContext(), 10000);
    if (activityResult != null) {
      Intent resultData = activityResult.getIntent();
      // When the result has no scan extra, nothing changes. Only the card number is copied from a
      // scan; its other fields are not used.
      if (resultData != null && resultData.hasExtra("io.card.payment.scanResult")) {
        io.card.payment.CreditCard scanResult =
            (io.card.payment.CreditCard) resultData.getParcelableExtra("io.card.payment.scanResult");
        mCardEntry.setScannedCardNumber(scanResult.cardNumber);
      }
    }
  }
}
