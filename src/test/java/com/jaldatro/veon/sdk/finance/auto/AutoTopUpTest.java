package com.jaldatro.veon.sdk.finance.auto;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpItem;
import com.jaldatro.veon.sdk.finance.auto.sheet.BaseAutoTopUpItem;
import com.jaldatro.veon.sdk.finance.auto.sheet.LineItem;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareModule;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing;
import com.jaldatro.veon.sdk.finance.models.state.TaskCreationSuccessful;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansApi;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentOptionView;
import com.jaldatro.veon.sdk.finance.paymentoptions.selected.PaymentOptionPresenter;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.transactions.AutoTransactionPresenter;
import com.jaldatro.veon.sdk.finance.transactions.AutoTransactionView;
import com.jaldatro.veon.sdk.finance.transactions.TransactionDeleteAutoTopUpPresenter;
import com.jaldatro.veon.sdk.finance.transactions.TransactionDeleteAutoTopUpView;
import com.jaldatro.veon.sdk.finance.transactions.TransactionService;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;
import com.solvarel.identity.Opco;
import com.solvarel.veon.common.lines.LinesRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Collections;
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
 * $2 auto top-up through the auto tab's presenters: a line without one shows none; one is created with the saved
 * card, amount and the first strategy; the line then shows it; deactivating it removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoTopUpTest {

    private final PublishSubject<BaseAutoTopUpItem> picks = PublishSubject.create();
    private final List<BaseAutoTopUpItem> shown = new CopyOnWriteArrayList<>();
    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Test
    public void autoTopUpIsCreatedShownAndDeactivated() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            backend.savedCard("4242");
            SelfcareModule module = backend.module;
            Scheduler io = module.provideScheduler();
            LinesRepository lines = backend.lines();
            AutoTopUpService autoTopUps = module.provideAutoTopUpService(backend.apis.provideAutoTopUpApi(backend.retrofit), lines);
            PaymentMeansApi meansApi = backend.apis.providesPaymentMeansApi(backend.retrofit);
            TransactionService transactions = module.providesTransactionService(backend.apis.providesTransactionApi(backend.retrofit), meansApi, io);
            AutoTransactionDataProvider data = module.provideAutoTransactionDataProvider();

            new AutoTopUpPresenter(lines, autoTopUps, data).bind(autoTab());
            picks.onNext(new LineItem(WalletBackend.MSISDN, Collections.emptyList()));
            WalletBackend.await(() -> !shown.isEmpty(), () -> results.stream().map(r -> r instanceof Failure ? String.valueOf(((Failure) r).getError()) : String.valueOf(r)).collect(java.util.stream.Collectors.toList()));
            assertTrue(shown.get(0) instanceof LineItem);

            // The create form: saved default card, 10 EUR, the first strategy the backend offers.
            List<PaymentOption> card = new CopyOnWriteArrayList<>();
            new PaymentOptionPresenter(data, module.providesPaymentMeanService(meansApi, io, module.providesPaymentOptionRepository()))
                    .bind(optionWidget(card), TransactionType.AUTO);
            WalletBackend.await(() -> !card.isEmpty());
            data.setAmount(new MoneyAmount(new BigDecimal("10"), "EUR", null));
            PublishSubject<Void> activate = PublishSubject.create();
            new AutoTransactionPresenter(transactions, autoTopUps, data).bind(createForm(Observable.from(card), activate));
            WalletBackend.await(() -> results.stream().anyMatch(r -> r instanceof AutoTopUpStrategy));
            activate.onNext(null);
            WalletBackend.await(() -> results.stream().anyMatch(r -> r instanceof TaskCreationSuccessful || r instanceof Failure));
            assertTrue(String.valueOf(results), results.stream().anyMatch(r -> r instanceof TaskCreationSuccessful));

            shown.clear();
            picks.onNext(new LineItem(WalletBackend.MSISDN, Collections.emptyList()));
            WalletBackend.await(() -> !shown.isEmpty(), () -> results.stream().map(r -> r instanceof Failure ? String.valueOf(((Failure) r).getError()) : String.valueOf(r)).collect(java.util.stream.Collectors.toList()));
            AutoTopUpItem current = (AutoTopUpItem) shown.get(0);
            assertEquals(0, new BigDecimal("10").compareTo(current.getAmount().getValue()));

            List<Object> deleted = new CopyOnWriteArrayList<>();
            new TransactionDeleteAutoTopUpPresenter(transactions).bind(new TransactionDeleteAutoTopUpView() {
                public Observable<String> onDeleteAutoTopUp() { return Observable.just(current.getId()); }
                public Func1<Observable<Loading>, Subscription> onDeleteAutoTopUpStart() { return o -> o.subscribe(); }
                public Func1<Observable<Failure>, Subscription> onDeleteAutoTopUpError() { return o -> o.subscribe(deleted::add); }
                public Func1<Observable<Success>, Subscription> onDeleteAutoTopUpCompleted() { return o -> o.subscribe(deleted::add); }
            });
            WalletBackend.await(() -> !deleted.isEmpty());
            assertTrue(String.valueOf(deleted.stream().map(r -> r instanceof Failure ? String.valueOf(((Failure) r).getError()) : String.valueOf(r)).collect(java.util.stream.Collectors.toList())), deleted.get(0) instanceof Success);
            shown.clear();
            picks.onNext(new LineItem(WalletBackend.MSISDN, Collections.emptyList()));
            WalletBackend.await(() -> !shown.isEmpty(), () -> results.stream().map(r -> r instanceof Failure ? String.valueOf(((Failure) r).getError()) : String.valueOf(r)).collect(java.util.stream.Collectors.toList()));
            assertTrue(shown.get(0) instanceof LineItem);
        }
    }

    private AutoTopUpView autoTab() {
        return new AutoTopUpView() {
            public Observable<BaseAutoTopUpItem> onItemSelected() { return picks; }
            public Func1<Observable<BaseAutoTopUpItem>, Subscription> autoTopUpItemSelected() { return o -> o.subscribe(shown::add); }
            public Func1<Observable<String>, Subscription> msisdnSelected() { return o -> o.subscribe(); }
            public Func1<Observable<Boolean>, Subscription> enableMsisdnSelection() { return o -> o.subscribe(); }
            public Func1<Observable<Loading>, Subscription> loadAutoTopUpInfoStarted() { return o -> o.subscribe(); }
            public Func1<Observable<Failure>, Subscription> loadAutoTopUpInfoError() { return o -> o.subscribe(results::add); }
        };
    }

    private PaymentOptionView optionWidget(List<PaymentOption> found) {
        return new PaymentOptionView() {
            public Func1<Observable<PaymentOption>, Subscription> paymentOptionFound() { return o -> o.subscribe(found::add); }
            public Func1<Observable<Void>, Subscription> paymentOptionNotFound() { return o -> o.subscribe(); }
            public Func1<Observable<Loading>, Subscription> loadingStart() { return o -> o.subscribe(); }
            public Func1<Observable<Failure>, Subscription> loadingError() { return o -> o.subscribe(results::add); }
        };
    }

    private AutoTransactionView createForm(Observable<PaymentOption> option, Observable<Void> activate) {
        return new AutoTransactionView() {
            public Observable<PaymentOption> paymentOptionReceived() { return option; }
            public Observable<Void> onActivateButtonClicked() { return activate; }
            public Func1<Observable<Loading>, Subscription> createAutoTopUpStart() { return o -> o.subscribe(); }
            public Func1<Observable<Failure>, Subscription> createAutoTopUpError() { return o -> o.subscribe(results::add); }
            public Func1<Observable<TaskCreationSuccessful>, Subscription> createAutoTopUpCompleted() { return o -> o.subscribe(results::add); }
            public Func1<Observable<PaypalProcessing>, Subscription> needPaypalProcessing() { return o -> o.subscribe(results::add); }
            public Func1<Observable<AutoTopUpStrategy>, Subscription> displayStrategy() { return o -> o.subscribe(results::add); }
        };
    }
}
