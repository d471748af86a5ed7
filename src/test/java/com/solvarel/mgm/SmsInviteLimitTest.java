package com.solvarel.mgm;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jaldatro.veon.sdk.storage.preferences.SharedPreferenceStore;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.mgm.invite.InvitationEssentialData;
import com.solvarel.mgm.invite.VeonShareParams;
import com.solvarel.mgm.invite.sms.InvitationContactsPresenter;
import com.solvarel.mgm.invite.sms.InvitationSmsData;
import com.solvarel.mgm.invite.sms.InviteRequest;
import com.solvarel.mgm.invite.sms.limit.Intention;
import com.solvarel.mgm.invite.sms.limit.InvitationLimitInteractor_Factory;
import com.solvarel.mgm.invite.sms.limit.InvitationLimitPresenter;
import com.solvarel.mgm.invite.sms.limit.InvitationLimitPresenter_Factory;
import com.solvarel.mgm.invite.sms.limit.InvitationLimitStatus;
import com.solvarel.mgm.invite.sms.limit.data.InvitationLimit;
import com.solvarel.mgm.invite.sms.limit.data.InvitationLimitMapper_Factory;
import com.solvarel.mgm.invite.sms.limit.data.InvitationLimitStore_Factory;
import com.solvarel.mgm.invite.sms.limit.domain.InvitationLimitApi_Factory;
import com.solvarel.mgm.invite.sms.limit.domain.InvitationLimitRepository_Factory;
import com.solvarel.mgm.invite.sms.limit.domain.InvitationLimitUseCase_Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import rx.Observable;
import rx.subjects.PublishSubject;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P7 invites: an invitation is opened for the share link, the picked numbers get the server-sent SMS invite, and
 * the invitation limit the invite screen shows counts down by the numbers invited. The program's own MGM and
 * invitation-limit wiring (as its DI component joins them) against the stand-in's invitation server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = SmsInviteLimitTest.PlayServicesPresent.class)
public class SmsInviteLimitTest {

    /** The device: Google Play services are installed (an invitation link needs them). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private final List<InvitationLimitStatus> limits = new CopyOnWriteArrayList<>();

    @Test
    public void smsInviteIsSentAndTheLimitCountsDown() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            VeonRemoteConfig.INSTANCE.initWithDefaults(RuntimeEnvironment.getApplication());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + server.port() + "/")
                    .addConverterFactory(JacksonConverterFactory.create(new ObjectMapper()
                            .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE)
                            .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE)
                            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            MgmModule module = new MgmModule();
            MgmPresenter mgm = MgmPresenterFactory.create(module, DoubleCheck.provider(MgmApiFactory.create(module, () -> retrofit)),
                    MgmStateHolderFactory.create(module, () -> new SharedPreferenceStore(RuntimeEnvironment.getApplication())),
                    MgmLinkCreatorFactory.create(module), rx.schedulers.Schedulers::io).get();

            InvitationLimitPresenter limit = limitPresenter(retrofit);
            limit.states().subscribe(limits::add);
            limit.bind(io.reactivex.Observable.just(Intention.SetDefaultsIntention.INSTANCE, Intention.RequestIntention.INSTANCE));
            await(() -> !limits.isEmpty() && limits.get(limits.size() - 1).getLimit().equals(new InvitationLimit(10, 10)));
            assertTrue(limits.toString(), limits.get(limits.size() - 1) instanceof InvitationLimitStatus.Invisible);

            // the invitation behind the share link, then the SMS invite to two picked numbers
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<InvitationEssentialData> opened = new CopyOnWriteArrayList<>();
            mgm.createInvitation(activity, VeonShareParams.create(), "mgm-reward").subscribe(opened::add);
            await(() -> !opened.isEmpty());
            assertTrue(opened.get(0).getLink(), opened.get(0).getLink().contains(opened.get(0).getInvitationId()));

            PublishSubject<Void> send = PublishSubject.create();
            InvitationContactsPresenter invite = new InvitationContactsPresenter(send,
                    Observable.<Collection<String>>just(Arrays.asList("+393330000101", "+393330000102")),
                    new InvitationSmsData(opened.get(0), "Join me"), mgm);
            List<InviteRequest> sent = new CopyOnWriteArrayList<>();
            invite.getInvitationResults().subscribe(sent::add);
            invite.start();
            send.onNext(null);
            await(() -> !sent.isEmpty());
            assertEquals(2, sent.get(0).getInvitees().size());

            limit.bind(io.reactivex.Observable.just(Intention.RequestIntention.INSTANCE));
            await(() -> limits.get(limits.size() - 1).getLimit().getRemaining() == 8);
            assertTrue(limits.toString(), limits.get(limits.size() - 1) instanceof InvitationLimitStatus.SomeInvitationsWereSent);
        } finally {
            server.stop();
        }
    }

    /** The invitation-limit presenter as the program's InvitationLimitComponent builds it. */
    private static InvitationLimitPresenter limitPresenter(Retrofit retrofit) {
        final var store = DoubleCheck.provider(InvitationLimitStore_Factory.create());
        final var selection = DoubleCheck.provider(InvitationLimitMapper_Factory.create());
        final var api = DoubleCheck.provider(MgmApiFactory.create(new MgmModule(), () -> retrofit));
        return InvitationLimitPresenter_Factory.create(MembersInjectors.noOp(),
                InvitationLimitInteractor_Factory.create(io.reactivex.schedulers.Schedulers::io,
                        InvitationLimitApi_Factory.create(selection),
                        InvitationLimitUseCase_Factory.create(store, selection),
                        InvitationLimitRepository_Factory.create(store, api),
                        selection, store)).get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
