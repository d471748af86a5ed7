package com.jaldatro.veon.sdk.finance.history;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareModule;
import com.jaldatro.veon.sdk.finance.history.models.HistoryItem;
import com.solvarel.identity.Opco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

import static org.junit.Assert.assertEquals;

/**
 * $3 top-up history through the history screen's presenter: empty before any top-up; an accepted top-up of the
 * line then shows with its amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TopUpHistoryTest {

    private final List<Object> shown = new CopyOnWriteArrayList<>();

    @Test
    public void acceptedTopUpShowsInTheHistory() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            SelfcareModule module = backend.module;
            TopUpHistoryService history = module.provideTopUpHistoryService(backend.apis.provideTopUpHistoryApi(backend.retrofit),
                    module.provideScheduler());
            new TopUpHistoryPresenter(history, backend.lines()).bind(screen());
            WalletBackend.await(() -> !shown.isEmpty());
            assertEquals("empty", shown.remove(0));

            String card = backend.savedCard("4242");
            backend.acceptPayments();
            backend.call("POST", "wallet/v02/topup", "{\"msisdn\":\"" + WalletBackend.MSISDN
                    + "\",\"amount\":{\"value\":12.5,\"currency\":\"EUR\"},\"paymentMeanId\":\"" + card + "\"}");
            new TopUpHistoryPresenter(history, backend.lines()).bind(screen());
            WalletBackend.await(() -> !shown.isEmpty());
            List<?> items = (List<?>) shown.get(0);
            assertEquals(1, items.size());
            HistoryItem item = (HistoryItem) items.get(0);
            assertEquals(12.5, item.getAmount(), 0.001);
        }
    }

    private TopUpHistoryView screen() {
        return new TopUpHistoryView() {
            public Func1<Observable<List<HistoryItem>>, Subscription> onHistoryLoaded() { return o -> o.subscribe(shown::add); }
            public Func1<Observable<List<HistoryItem>>, Subscription> onHistoryLoadedEmpty() { return o -> o.subscribe(l -> shown.add("empty")); }
            public Observable<Void> loadData() { return Observable.never(); }
            public Func1<Observable<Failure>, Subscription> loadTopUpHistoryFailed() { return o -> o.subscribe(f -> shown.add(f.getError())); }
            public Func1<Observable<Loading>, Subscription> loadTopUpHistoryStarted() { return o -> o.subscribe(); }
        };
    }
}
