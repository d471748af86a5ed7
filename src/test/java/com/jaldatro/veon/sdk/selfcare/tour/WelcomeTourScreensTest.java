package com.jaldatro.veon.sdk.selfcare.tour;

import android.app.Activity;
import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jaldatro.veon.R;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solvarel.identity.Opco;
import com.solvarel.myveon.MyVeonLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;
import static org.junit.Assert.assertTrue;

/**
 * S6 welcome tour from the start: once the operator account is linked (the association screen marks the tour as not
 * yet shown), the MyVeon tab's header offers the tour; taking it opens the tour's pages, whose next button walks to
 * the last page and closes the tour there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s6.tour")
@LooperMode(LooperMode.Mode.PAUSED)
public class WelcomeTourScreensTest {

    @Test
    public void linkedUserTakesTheTour() {
        Application app = signedIn(Opco.WIND);
        PrefUtils.getPreferences(app).edit().putBoolean("MY_VEON_WELCOME_TOUR_WAS_SHOWN", false).commit();
        UserItem user = new UserItem();
        user.setFirstName("Ada");
        user.setType(4);
        PrefUtils.getPreferences(app).edit().putLong("com.solrevik.button.pref.MAIN_USER_ID", UserStore.insertUser(app, user)).commit();

        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyVeonLayout tab = new MyVeonLayout(home);
        home.setContentView(tab);
        View takeTour = tab.findViewById(R.id.my_veon_header_welcome_take_tour);
        settle(takeTour::isShown, home);

        Activity tour = open(() -> touch(takeTour));
        View decor = tour.getWindow().getDecorView();
        settle(() -> "WelcomeTourKey".equals(screen(tour))
                && texts(decor).contains(app.getString(R.string.selfcare_tour_welcome_item_title_1)), tour);
        // the page reads its title, then what it is about
        assertTrue(texts(decor).contains("Your line\nSee your balance and usage at a glance\n"));
        View next = tour.findViewById(R.id.selfcare_tour_welcome_next);
        for (int page = 2; page <= 4; page++) {
            touch(next);
            String title = app.getString(page == 4 ? R.string.selfcare_tour_welcome_item_title_4 : page == 3
                    ? R.string.selfcare_tour_welcome_item_title_3 : R.string.selfcare_tour_welcome_item_title_2);
            settle(() -> texts(decor).contains(title), tour);
        }
        settle(() -> texts(next).contains(app.getString(R.string.success_done)), tour);
        touch(next);
        settle(tour::isFinishing, tour);
        assertTrue(tour.isFinishing());
    }
}
