package com.jaldatro.veon.sdk.selfcare.dashboard.veonout;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;
import com.solvarel.identity.Opco;
import com.solvarel.veon.common.lines.LinesRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/**
 * S6 VeonOut sheet: the presenter loads the current line's VeonOut usage from the operator's stand-in and shows the
 * minutes and messages left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s6.veonout")
public class VeonOutUsageTest {

    private final List<Object> shown = new CopyOnWriteArrayList<>();

    @Test
    public void veonOutSheetShowsMinutesAndMessagesLeft() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            LinesRepository lines = backend.lines();
            VeonOutRepository repository = new VeonOutRepository();
            VeonOutDataLoader loader = new VeonOutDataLoader(backend.retrofit.create(VeonOutApi.class), repository, Schedulers.io());
            new VeonOutPresenter(repository, new VeonOutDataFetcher(lines, repository, loader), lines).bindView(new VeonOutView() {
                public Func1<Observable<Loading>, Subscription> getLoaderAction() { return o -> o.subscribe(); }
                public Func1<Observable<Success>, Subscription> getResultAction() { return o -> o.subscribe(); }
                public Func1<Observable<Failure>, Subscription> getStatusAction() { return o -> o.subscribe(f -> shown.add(f.getError())); }
                public Func1<Observable<VeonOutUsageModel>, Subscription> getModelAction() { return o -> o.subscribe(shown::add); }
            });
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            VeonOutUsageModel usage = (VeonOutUsageModel) shown.get(0);
            assertEquals(Integer.valueOf(60), usage.getMinutesLeftover());
            assertEquals(Integer.valueOf(20), usage.getSmsLeftover());
        }
    }
}
