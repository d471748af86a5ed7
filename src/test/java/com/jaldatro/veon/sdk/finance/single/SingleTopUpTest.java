package com.jaldatro.veon.sdk.finance.single;

import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareApiModule;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareModule;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.models.state.PaymentFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.PinVerification;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansApi;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;
import com.jaldatro.veon.sdk.finance.paymentoptions.selected.PaymentOptionPresenter;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentOptionView;
import com.jaldatro.veon.sdk.finance.psp.transaction.TransactionServiceFactory;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;
import com.jaldatro.veon.sdk.finance.psp.transaction.SingleTransactionPresenter;
import com.jaldatro.veon.sdk.finance.psp.transaction.TransactionView;
import com.jaldatro.veon.sdk.finance.transactions.TransactionService;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.widget.models.SelectableLine;
import com.solvarel.identity.Opco;

import de.evlabex.paymentsdk.EvlabexClientBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * $1 single top-up, a branch of the payment-option and transaction presenters of the top-up screen (the job itself
 * runs from the screens in TopUpScreenTest): a Jazz wallet mean first asks for its PIN.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SingleTopUpTest {

    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final PublishSubject<Boolean> topUpTaps = PublishSubject.create();

    /** A wallet mean of the Jazz wallet asks for the PIN before anything is sent; with it the payment goes out. */
    @Test
    public void walletTopUpAsksForThePinFirst() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.JAZZ)) {
            backend.savedMean("WALLET", "JazzWallet", "7777");
            SingleTransactionDataProvider data = topUpScreen(backend);
            topUpTaps.onNext(false);
            WalletBackend.await(() -> !results.isEmpty());
            assertTrue(String.valueOf(results), results.remove(0) instanceof PinVerification);

            data.setChallenge("1234");
            topUpTaps.onNext(false);
            WalletBackend.await(() -> !results.isEmpty());
            assertEquals(402, ((VeonApiException) ((Failure) results.get(0)).getError()).getHttpCode());
        }
    }

    /** The top-up screen's presenters for the user's own line and 10 EUR, with the default saved mean picked. */
    private SingleTransactionDataProvider topUpScreen(WalletBackend backend) {
        SelfcareModule module = backend.module;
        SelfcareApiModule apis = backend.apis;
        Scheduler io = module.provideScheduler();
        PaymentMeansApi meansApi = apis.providesPaymentMeansApi(backend.retrofit);
        PaymentMeansService means = module.providesPaymentMeanService(meansApi, io, module.providesPaymentOptionRepository());
        TransactionService transactions = module.providesTransactionService(apis.providesTransactionApi(backend.retrofit), meansApi, io);
        TransactionServiceFactory partners = module.provideTransactionServiceFactory(backend.identity,
                module.provideEvlabexTransactionService(apis.provideEvlabexInitApi(backend.retrofit), io,
                        EvlabexClientBuilder.newInstance(RuntimeEnvironment.getApplication(), "testto").build()),
                module.providesMTopUpTransactionService(io, backend.retrofit.create(MtopupApi.class), module.provideReceiptPreferenceProvider()),
                module.provideWindTransactionService(io, backend.retrofit.create(WindFinanceApi.class), apis.provideWindInitApi(backend.retrofit)));
        SingleTransactionDataProvider data = module.provideSingleTransactionDataProvider();

        // The line and amount widgets: the user's own line, 10 EUR.
        data.setReceiver(new SelectableLine(WalletBackend.MSISDN, true, false));
        data.setAmount(new MoneyAmount(new BigDecimal("10"), "EUR", null));
        List<PaymentOption> found = new CopyOnWriteArrayList<>();
        new PaymentOptionPresenter(data, means).bind(new PaymentOptionView() {
            public Func1<Observable<PaymentOption>, Subscription> paymentOptionFound() { return o -> o.subscribe(found::add); }
            public Func1<Observable<Void>, Subscription> paymentOptionNotFound() { return o -> o.subscribe(); }
            public Func1<Observable<Loading>, Subscription> loadingStart() { return o -> o.subscribe(); }
            public Func1<Observable<Failure>, Subscription> loadingError() { return o -> o.subscribe(results::add); }
        }, TransactionType.SINGLE);
        WalletBackend.await(() -> !found.isEmpty(), () -> results);
        new SingleTransactionPresenter(partners, transactions, data).bind(view());
        return data;
    }

    private TransactionView view() {
        return new TransactionView() {
            public Func1<Observable<Failure>, Subscription> transactionFailed() { return o -> o.subscribe(results::add); }
            public Func1<Observable<Loading>, Subscription> transactionStarted() { return o -> o.subscribe(); }
            public Func1<Observable<com.jaldatro.veon.sdk.finance.models.state.PinVerification>, Subscription> needChallenge() { return o -> o.subscribe(results::add); }
            public Func1<Observable<PaymentFailed>, Subscription> onPaymentFailed() { return o -> o.subscribe(results::add); }
            public Func1<Observable<PaymentSuccessful>, Subscription> onPaymentSuccessful() { return o -> o.subscribe(results::add); }
            public Func1<Observable<com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification>, Subscription> needThreeDSecureVerification() { return o -> o.subscribe(results::add); }
            public Func1<Observable<com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing>, Subscription> needPaypalProcessing() { return o -> o.subscribe(results::add); }
            public Observable<Boolean> performTransaction() { return topUpTaps; }
            public Observable<Boolean> onSavePaymentOptionCheckedReceived() { return Observable.never(); }
            public Func1<Observable<Boolean>, Subscription> storedIsSavedPaymentOptionChecked() { return o -> o.subscribe(); }
            public Observable<Void> deleteData() { return Observable.never(); }
        };
    }
}
