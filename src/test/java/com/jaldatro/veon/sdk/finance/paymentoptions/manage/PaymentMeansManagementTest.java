package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareModule;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;
import com.solvarel.identity.Opco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * $4 payment means, a branch of the management screen's remove presenter (the job itself runs from the screen in
 * PaymentMeansScreenTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.fin.meansremove")
public class PaymentMeansManagementTest {

    private final List<List<SavedPaymentMean>> lists = new CopyOnWriteArrayList<>();
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /** Removing the only card asks the last-card confirmation, not the plain one, and leaves no card. */
    @Test
    public void onlyCardIsRemovedAfterTheLastCardConfirmation() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            backend.savedCard("1111");
            SelfcareModule module = backend.module;
            PaymentMeansService means = module.providesPaymentMeanService(backend.apis.providesPaymentMeansApi(backend.retrofit),
                    module.provideScheduler(), module.providesPaymentOptionRepository());
            SavedPaymentMean only = list(means).get(0);
            PublishSubject<SavedPaymentMean> tapRemove = PublishSubject.create();
            PublishSubject<SavedPaymentMean> confirmRemove = PublishSubject.create();
            List<SavedPaymentMean> asked = new CopyOnWriteArrayList<>();
            new RemovePaymentMeanPresenter(means).bind(new RemovePaymentMeanView() {
                public Observable<SavedPaymentMean> removePaymentMethod() { return tapRemove; }
                public Func1<Observable<SavedPaymentMean>, Subscription> displayRemoveActiveConfirmation() { return o -> o.subscribe(m -> events.add("active")); }
                public Func1<Observable<SavedPaymentMean>, Subscription> displayRemoveLastOneConfirmation() { return o -> o.subscribe(m -> { asked.add(m); events.add("last"); }); }
                public Func1<Observable<SavedPaymentMean>, Subscription> displayRemoveStandardConfirmation() { return o -> o.subscribe(m -> events.add("standard")); }
                public Observable<SavedPaymentMean> onRemovePaymentMethodConfirmed() { return confirmRemove; }
                public Func1<Observable<Loading>, Subscription> removePaymentMethodStarted() { return o -> o.subscribe(); }
                public Func1<Observable<Failure>, Subscription> removePaymentMethodFailed() { return o -> o.subscribe(events::add); }
                public Func1<Observable<Success>, Subscription> removePaymentMethodSuccessful() { return o -> o.subscribe(); }
                public Func1<Observable<Object>, Subscription> displayActivePaymentMethodRemovedSuccess() { return o -> o.subscribe(m -> events.add("active removed")); }
                public Func1<Observable<Object>, Subscription> displayLastPaymentMethodRemovedSuccess() { return o -> o.subscribe(m -> events.add("last removed")); }
                public Func1<Observable<Object>, Subscription> displayPaymentMethodRemovedSuccess() { return o -> o.subscribe(m -> events.add("removed")); }
            });
            // The user taps remove on the bound screen, then confirms the dialog it shows.
            tapRemove.onNext(only);
            WalletBackend.await(() -> !asked.isEmpty(), () -> events);
            confirmRemove.onNext(asked.get(0));
            WalletBackend.await(() -> events.contains("last removed"), () -> events);
            assertEquals(Arrays.asList("last", "last removed"), events);
            assertTrue(list(means).isEmpty());
        }
    }

    private List<SavedPaymentMean> list(PaymentMeansService means) {
        lists.clear();
        new ListPaymentMeansPresenter(means).bind(new ListPaymentMeansView() {
            public Func1<Observable<List<SavedPaymentMean>>, Subscription> getPaymentMethodsSuccessful() { return o -> o.subscribe(lists::add); }
            public Func1<Observable<Loading>, Subscription> getPaymentMethodsStarted() { return o -> o.subscribe(); }
            public Func1<Observable<Failure>, Subscription> getPaymentMethodsFailed() { return o -> o.subscribe(events::add); }
            public Observable<SavedPaymentMean> selectedPaymentMethod() { return Observable.never(); }
            public Func1<Observable<SavedPaymentMean>, Subscription> displayActivePaymentMethodOptions() { return o -> o.subscribe(); }
            public Func1<Observable<SavedPaymentMean>, Subscription> displayInactivePaymentMethodOptions() { return o -> o.subscribe(); }
        });
        WalletBackend.await(() -> !lists.isEmpty(), () -> events);
        return lists.get(0);
    }
}
