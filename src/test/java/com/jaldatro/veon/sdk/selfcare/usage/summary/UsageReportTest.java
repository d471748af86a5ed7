package com.jaldatro.veon.sdk.selfcare.usage.summary;

import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.solvarel.identity.Opco;
import com.solvarel.selfcare.usage.email.EmailReportApi;
import com.solvarel.selfcare.usage.email.EmailReportInteractor;
import com.solvarel.selfcare.usage.email.EmailReportPresenter;
import com.solvarel.selfcare.usage.email.EmailReportView;
import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.solvarel.selfcare.usage.filter.UsagePeriodApi;
import com.solvarel.veon.common.lines.LinesPresenter;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.LinesView;
import com.solvarel.veon.common.lines.model.SubscriptionLine;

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
 * S4 e-mail report's refusal (the job itself runs from the start in UsageScreensTest): a line without a contact
 * e-mail gets the operator's refusal (422) with its message, which the usage screen shows on its error screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s4.report")
public class UsageReportTest {

    private final List<Object> shown = new CopyOnWriteArrayList<>();

    @Test
    public void reportForALineWithoutEmailIsRefused() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            UsagePeriod lastWeek = backend.retrofit.create(UsagePeriodApi.class)
                    .getUsagePeriods(WalletBackend.MSISDN).toBlocking().single().body().get(0);
            LinesRepository lines = backend.lines();
            PublishSubject<Pair<String, UsagePeriod>> confirm = PublishSubject.create();
            new EmailReportPresenter(new EmailReportInteractor(backend.retrofit.create(EmailReportApi.class), Schedulers.io()), lines)
                    .bind(new EmailReportView() {
                        public Observable<Pair<String, UsagePeriod>> observeUsagePeriods() { return confirm; }
                        public Func1<Observable<Loading>, Subscription> getLoaderAction() { return o -> o.subscribe(); }
                        public Func1<Observable<Failure>, Subscription> getErrorAction() { return o -> o.subscribe(f -> shown.add(f.getError())); }
                        public Func1<Observable<Success>, Subscription> getSuccessAction() { return o -> o.subscribe(shown::add); }
                    });

            // The home internet line has no contact e-mail: its report is refused.
            PublishSubject<SubscriptionLine> picked = PublishSubject.create();
            List<List<SubscriptionLine>> others = new CopyOnWriteArrayList<>();
            new LinesPresenter(lines).bind(new LinesView() {
                public Func1<Observable<SubscriptionLine>, Subscription> getPrimaryLineAction() { return o -> o.subscribe(); }
                public Func1<Observable<List<SubscriptionLine>>, Subscription> getOtherLinesAction() { return o -> o.subscribe(others::add); }
                public Func1<Observable<Failure>, Subscription> getLinesStateAction() { return o -> o.subscribe(); }
                public Observable<SubscriptionLine> getSelectedLine() { return picked; }
            });
            WalletBackend.await(() -> !others.isEmpty());
            picked.onNext(others.get(0).get(0));
            confirm.onNext(new Pair<>(null, lastWeek));
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            VeonApiException refused = (VeonApiException) shown.get(shown.size() - 1);
            assertEquals(422, refused.getHttpCode());
            assertEquals("No e-mail address is set for this line", refused.getMessage());
        }
    }
}
