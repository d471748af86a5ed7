/*
 * Declares what the selfcare graph exposes: members-injection entry points for the top-up, auto
 * top-up, payment option, verification, amount-entry and receipt views, plus four objects handed
 * out directly. Callers pass an already-created view to the inject overload for its type. The
 * interface extends Model, and its nested Builder, a ModelSource of this component, produces the
 * finished instance through build().
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;
import com.jaldatro.veon.sdk.finance.TopUpLayout;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpLayout;
import com.jaldatro.veon.sdk.finance.auto.create.CreateAutoTopUpLayout;
import com.jaldatro.veon.sdk.finance.auto.create.sheet.StrategySheet;
import com.jaldatro.veon.sdk.finance.auto.create.success.CreateAutoTopUpSuccessLayout;
import com.jaldatro.veon.sdk.finance.auto.current.CurrentAutoTopUpLayout;
import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpLinesSheet;
import com.jaldatro.veon.sdk.finance.auto.subscriptions.AutoTopUpStrategySubscriptionsLayout;
import com.jaldatro.veon.sdk.finance.history.TopUpHistoryLayout;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;
import com.jaldatro.veon.sdk.finance.paymentoptions.add.AddNewCardLayout;
import com.jaldatro.veon.sdk.finance.paymentoptions.add.EvlabexAddCardEntry;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.PaymentOptionManagementLayout;
import com.jaldatro.veon.sdk.finance.paymentoptions.selected.PaymentOptionLayout;
import com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionLayout;
import com.jaldatro.veon.sdk.finance.single.SingleTopUpLayout;
import com.jaldatro.veon.sdk.finance.single.paypal.PayPalLayout;
import com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessLayout;
import com.jaldatro.veon.sdk.finance.single.threedsecure.SingleTopUpThreeDSecureLayout;
import com.jaldatro.veon.sdk.finance.single.usecard.UseCardLayout;
import com.jaldatro.veon.sdk.finance.single.usecard.EvlabexTransactionCardEntry;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.verification.hold.HoldAfterPaymentLayout;
import com.jaldatro.veon.sdk.finance.verification.hold.HoldLayout;
import com.jaldatro.veon.sdk.finance.verification.mpin.MpinVerificationAlert;
import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentLayout;
import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureLayout;
import com.jaldatro.veon.sdk.finance.widget.PhoneNumberLayout;
import com.jaldatro.veon.sdk.finance.widget.amountentry.AmountRestrictionRepository;
import com.jaldatro.veon.sdk.finance.widget.amountentry.FixedAmountEntry;
import com.jaldatro.veon.sdk.finance.widget.amountentry.FreeAmountEntry;
import com.jaldatro.veon.sdk.finance.widget.sheet.LinesBottomSheet;
import com.jaldatro.veon.sdk.widget.receipt.ReceiptDetailLayout;
import com.jaldatro.veon.sdk.widget.receipt.ReceiptPreferenceWidgetLayout;

/**
 * Carries the same runtime-retained Selfcare annotation as the module's provider methods.
 */
@Selfcare
public interface SelfcareComponent extends Model {

    /**
     * Overloads are chosen by the argument's static type at compile time, so a view held through a
     * supertype reference reaches none of these methods unless an overload for that declared type
     * exists.
     */
    void inject(TopUpLayout topUpLayout);

    void inject(AutoTopUpLayout autoTopUpLayout);

    void inject(CreateAutoTopUpLayout createAutoTopUpLayout);

    void inject(StrategySheet strategySheet);

    void inject(CreateAutoTopUpSuccessLayout createAutoTopUpSuccessLayout);

    void inject(CurrentAutoTopUpLayout currentAutoTopUpLayout);

    void inject(AutoTopUpLinesSheet autoTopUpLinesSheet);

    void inject(AutoTopUpStrategySubscriptionsLayout autoTopUpStrategySubscriptionsLayout);

    void inject(TopUpHistoryLayout topUpHistoryLayout);

    /**
     * AddNewCardLayout and EvlabexAddCardEntry are separate overloads, so each instance needs its
     * own inject call to get its fields filled.
     */
    void inject(AddNewCardLayout addNewCardLayout);

    void inject(EvlabexAddCardEntry evlabexAddCardEntry);

    void inject(PaymentOptionManagementLayout paymentOptionManagementLayout);

    void inject(PaymentOptionLayout paymentOptionLayout);

    void inject(PaymentOptionSelectionLayout paymentOptionSelectionLayout);

    void inject(SingleTopUpLayout singleTopUpLayout);

    void inject(PayPalLayout payPalLayout);

    void inject(SingleTopUpSuccessLayout singleTopUpSuccessLayout);

    void inject(SingleTopUpThreeDSecureLayout singleTopUpThreeDSecureLayout);

    void inject(UseCardLayout useCardLayout);

    /**
     * UseCardLayout and EvlabexTransactionCardEntry likewise each need their own inject call.
     */
    void inject(EvlabexTransactionCardEntry evlabexTransactionCardEntry);

    void inject(HoldAfterPaymentLayout holdAfterPaymentLayout);

    void inject(HoldLayout holdLayout);

    void inject(MpinVerificationAlert mpinVerificationAlert);

    void inject(ThreeDSecureAfterPaymentLayout threeDSecureAfterPaymentLayout);

    void inject(ThreeDSecureLayout threeDSecureLayout);

    void inject(PhoneNumberLayout phoneNumberLayout);

    /**
     * Fixed and free amount entries are distinct types with distinct overloads; a new entry type
     * needs a new method here.
     */
    void inject(FixedAmountEntry fixedAmountEntry);

    void inject(FreeAmountEntry freeAmountEntry);

    void inject(LinesBottomSheet linesBottomSheet);

    /**
     * Unlike the inject methods, these four return objects from the graph, letting code that holds
     * the component fetch them without being injected itself.
     */
    AmountRestrictionRepository provideAmountRestrictionRepository();

    PaymentMeansService providePaymentMeanService();

    AutoTransactionDataProvider provideAutoTransactionDataProvider();

    SingleTransactionDataProvider provideSingleTransactionDataProvider();

    /**
     * Receipt layouts come from the shared widget package yet are injected through this finance
     * component as well.
     */
    void inject(ReceiptDetailLayout receiptDetailLayout);

    void inject(ReceiptPreferenceWidgetLayout receiptPreferenceWidgetLayout);

    /**
     * Builder narrows ModelSource to SelfcareComponent and adds build(), which returns the
     * assembled component.
     */
    interface Builder extends ModelSource<SelfcareComponent> {
        SelfcareComponent build();
    }
}
