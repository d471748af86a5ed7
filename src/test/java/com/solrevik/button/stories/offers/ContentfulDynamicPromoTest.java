package com.solrevik.button.stories.offers;

import android.view.View;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.Button;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.stories.SignedInHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.brivarix.feed_sdk.FeedTestSupport;
import standin.StandInServer;

/**
 * P9's dynamic promo rule: an offer marked as a dynamic promo has no code of its own; "get" asks the server for
 * one, and the screen that follows shows the code the server issued. Own sandbox, as ContentfulOffersTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.p9.dynamicpromo", qualifiers = "w360dp-h800dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContentfulDynamicPromoTest {

    @Test
    public void getFetchesTheCodeTheServerIssues() throws Exception {
        StandInServer server = StandInServer.start(0);
        SignedInApp signedIn = ContentfulOffersTest.openChannels(server);
        try {
            Button home = (Button) signedIn.home;
            View channels = SignedInHome.content(home).getView().findViewById(R.id.channels_list);
            SignedInHome.await(() -> FeedTestSupport.scrollToText(channels, "Cinema nights") != null);
            SelfcareScreens.touch(FeedTestSupport.scrollToText(channels, "Cinema nights"));
            SignedInHome.await(() -> SignedInHome.content(home) instanceof OffersListFragment
                    && FeedTestSupport.scrollToText(SignedInHome.content(home).getView(), "Second ticket free") != null);
            SelfcareScreens.touch(FeedTestSupport.scrollToText(SignedInHome.content(home).getView(), "Second ticket free"));
            SignedInHome.await(() -> SignedInHome.content(home) instanceof OfferFragment
                    && SignedInHome.content(home).getView().findViewById(R.id.get).getVisibility() == View.VISIBLE);
            SelfcareScreens.touch(SignedInHome.content(home).getView().findViewById(R.id.get));
            SignedInHome.await(() -> SignedInHome.content(home) instanceof OfferGetFragment
                    && "FRIEND-2027".contentEquals(((TextView) SignedInHome.content(home).getView().findViewById(R.id.redeem_code)).getText()));
        } finally {
            signedIn.stop();
            server.stop();
        }
    }
}
