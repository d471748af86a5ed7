package com.jaldatro.veon.sdk.finance.widget.amountentry;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareModule;
import com.jaldatro.veon.sdk.finance.models.FreeMoneyAmountRestriction;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;
import com.solvarel.identity.Opco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;

/**
 * $1 amount entry: the free amount is checked against the operator's top-up limits (1 to 100 EUR at the stand-in);
 * an amount above them is refused, one within them passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FreeAmountLimitsTest {

    private final List<Object> shown = new CopyOnWriteArrayList<>();

    @Test
    public void amountOutsideTheLimitsIsRefused() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            SelfcareModule module = backend.module;
            SingleTransactionDataProvider data = module.provideSingleTransactionDataProvider();
            FreeAmountEntryPresenter presenter = new FreeAmountEntryPresenter(module.provideAmountRestrictionRepository(
                    module.provideSingleTopUpService(backend.apis.provideSingleTopUpApi(backend.retrofit)),
                    module.provideAutoTopUpService(backend.apis.provideAutoTopUpApi(backend.retrofit), backend.lines()),
                    data, module.provideAutoTransactionDataProvider()), data);
            PublishSubject<MoneyAmount> typed = PublishSubject.create();
            PublishSubject<Void> validate = PublishSubject.create();
            List<Boolean> verdicts = new CopyOnWriteArrayList<>();
            presenter.bind(new FreeAmountEntryView() {
                public Observable<TransactionType> getTransactionType() { return Observable.just(TransactionType.SINGLE); }
                public Func1<Observable<Loading>, Subscription> getAmountRestrictionStart() { return o -> o.subscribe(); }
                public Func1<Observable<Failure>, Subscription> getAmountRestrictionError() { return o -> o.subscribe(f -> shown.add(f.getError())); }
                public Func1<Observable<FreeMoneyAmountRestriction>, Subscription> getAmountRestrictionCompleted() { return o -> o.subscribe(shown::add); }
                public Func1<Observable<MoneyAmount>, Subscription> amountStored() { return o -> o.subscribe(); }
                public Observable<Void> onTriggerValidation() { return validate; }
                public Observable<MoneyAmount> onAmountChanged() { return typed; }
                public Func1<Observable<Pair2<FreeMoneyAmountRestriction, Boolean>>, Subscription> validateAmountAction() {
                    return o -> o.subscribe(verdict -> verdicts.add(verdict.second));
                }
            });
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            FreeMoneyAmountRestriction limits = (FreeMoneyAmountRestriction) shown.get(0);
            assertEquals(100, limits.getMax().intValue());

            validate.onNext(null);
            typed.onNext(new MoneyAmount(new BigDecimal("150"), "EUR", null));
            WalletBackend.await(() -> !verdicts.isEmpty());
            assertEquals(Boolean.FALSE, verdicts.remove(0));
            typed.onNext(new MoneyAmount(new BigDecimal("50"), "EUR", null));
            WalletBackend.await(() -> !verdicts.isEmpty());
            assertEquals(Boolean.TRUE, verdicts.get(0));
        }
    }
}
