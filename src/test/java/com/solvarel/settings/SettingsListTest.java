package com.solvarel.settings;

import android.app.Application;

import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.solvarel.settings.opco.OpcoChangeWatcher;
import com.solvarel.settings.opco.SettingsRepository;
import com.solvarel.settings.opco.UserChangeWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * P5 settings list: it shows the signed-in user with the state of the e-mail (verified when the verified address
 * is the user's, whatever the letter case), the linked operator with its unlink row, and a tapped row opens its
 * screen. The list's presenter, interactor and repository as SettingsAllLayout builds them. A sandbox of its own:
 * the current user it sets is process-wide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvarel.settings")
public class SettingsListTest {

    private final List<SettingsAllState> states = new CopyOnWriteArrayList<>();

    @Test
    public void listShowsUserVerifiedEmailAndLinkedOperatorAndOpensARow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInApp.awaitStart(app);
        UserItem user = new UserItem();
        user.setFirstName("Ada");
        user.setEmail("ada@example.org");
        UserStore.setCurrentUser(user);
        PrefUtils.getPreferences(app).edit().putString("VERIFIED_EMAIL", "ADA@example.org").commit();
        // the app's own identity store, as the settings screen gets it
        IdentityRepository identity = VeonDagger.getInstance(app).getAppComponent().identityManager();
        identity.saveIdentity(new Identity.Builder().setMsisdn("393330000001").setAssociatedOpCo(Opco.WIND.getValue())
                .setOpCo(true).setAssociationStatus(AssociationStatus.ASSOCIATION_DONE.toValue()).build());

        SettingsAllPresenter presenter = new SettingsAllPresenter(new SettingsAllInteractor(
                new SettingsRepository(app, identity, new OpcoConfigFactory()),
                new UserChangeWatcher(Schedulers.immediate()),
                new OpcoChangeWatcher(Schedulers.immediate()),
                Schedulers.immediate()));
        presenter.getStates().subscribe(states::add);
        PublishSubject<SettingsAllIntention> taps = PublishSubject.create();
        presenter.bindIntentions(() -> taps.startWith(new SettingsAllIntention.InitialIntention()));

        SettingsAllState shown = last();
        assertSame(user, shown.getUserItem());
        assertEquals(UserEmailVerificationState.VERIFIED, shown.getEmailVerificationState());
        assertEquals("Wind", shown.getOpcoName());
        assertTrue(shown.isUnlinkActionAvailable());

        taps.onNext(new SettingsAllIntention.NavigationIntention(SettingsAllNavigationItem.PRIVACY));
        assertEquals(SettingsAllNavigationItem.PRIVACY, last().getNavigateTo());
    }

    private SettingsAllState last() {
        assertTrue(states.toString(), !states.isEmpty());
        return states.get(states.size() - 1);
    }
}
