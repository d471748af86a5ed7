package com.jaldatro.veon.sdk.selfcare.subscriptions.info;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.solvarel.identity.Opco;
import com.solvarel.veon.common.lines.LineApi;
import com.solvarel.veon.common.lines.LinesPresenter;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.LinesServiceImpl;
import com.solvarel.veon.common.lines.LinesView;
import com.solvarel.veon.common.lines.model.LineDetails;
import com.solvarel.veon.common.lines.model.SimInfo;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.solvarel.veon.common.lines.presenter.LinesBindingView;
import com.solvarel.veon.common.lines.presenter.LinesViewBinder;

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
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;

/**
 * S2 lines switcher and line info: the switcher lists the subscriber's lines with the first as the current one;
 * picking the other line makes it current, and the line info screen then shows that line's own details (the home
 * internet line's contact and address, where the mobile line shows its SIM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LineSwitchTest {

    private final List<Object> shown = new CopyOnWriteArrayList<>();

    @Test
    public void anotherLineIsPickedAndItsInfoShows() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            LinesServiceImpl service = new LinesServiceImpl(backend.retrofit.create(LineApi.class), Schedulers.io());
            LinesRepository lines = new LinesRepository(service);
            PublishSubject<SubscriptionLine> picked = PublishSubject.create();
            List<List<SubscriptionLine>> others = new CopyOnWriteArrayList<>();
            new LinesPresenter(lines).bind(new LinesView() {
                public Func1<Observable<SubscriptionLine>, Subscription> getPrimaryLineAction() { return o -> o.subscribe(shown::add); }
                public Func1<Observable<List<SubscriptionLine>>, Subscription> getOtherLinesAction() { return o -> o.subscribe(others::add); }
                public Func1<Observable<Failure>, Subscription> getLinesStateAction() { return o -> o.subscribe(f -> shown.add(f.getError())); }
                public Observable<SubscriptionLine> getSelectedLine() { return picked; }
            });
            WalletBackend.await(() -> !others.isEmpty(), () -> shown);
            assertEquals("393330000001", ((SubscriptionLine) shown.get(0)).getName());
            SubscriptionLine home = others.get(0).get(0);
            assertEquals("390612345678", home.getName());

            shown.clear();
            picked.onNext(home);
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            assertEquals(home.getId(), ((SubscriptionLine) shown.get(shown.size() - 1)).getId());

            shown.clear();
            new LinesViewBinder(lines, service).bind(new LinesBindingView() {
                public Observable<Void> getRefreshSignal() { return Observable.just(null); }
                public Func1<Observable<Failure>, Subscription> getLinesError() { return o -> o.subscribe(f -> shown.add(f.getError())); }
                public Func1<Observable<LineDetails>, Subscription> getHomeInternetInfoCompleted() { return o -> o.subscribe(shown::add); }
                public Func1<Observable<SimInfo>, Subscription> getMobileInfoCompleted() { return o -> o.subscribe(shown::add); }
                public Func1<Observable<Loading>, Subscription> getLineInfoStarted() { return o -> o.subscribe(); }
                public Func1<Observable<Failure>, Subscription> getLineInfoError() { return o -> o.subscribe(f -> shown.add(f.getError())); }
            });
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            LineDetails details = (LineDetails) shown.get(0);
            assertEquals("Via Esempio 1", details.getAddress().getStreet());
        }
    }
}
