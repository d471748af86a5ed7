package ru.brivarix.feed_sdk.start;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.solrevik.button.offers.FeedRepository;
import com.solrevik.button.offers.OfferUtils;
import com.solvarel.di.VeonDagger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import ru.brivarix.feed_sdk.FeedTestSupport;
import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.data.offer.OfferItem;
import ru.brivarix.feed_sdk.di.AppComponent;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * R1 and R4 from the program's own start of the SDK: the manifest's application sets the feed SDK up (through
 * the offers store, BeelineOffersFetcherImpl); with the server url setting pointed at the stand-in, the store's
 * offer shows as the chats' embeddable view and opens, as the chats open it, on that same component. The instrumented-package setting gives this test a sandbox of its own (the
 * application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ru.brivarix.feed_sdk.start")
@LooperMode(LooperMode.Mode.PAUSED)
public class ProgramStartTest {

    @Test
    public void offerOpensOnTheComponentTheApplicationBuilt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent component = OfferSDK.getInstance().getComponent();
        assertNotNull("the application started the SDK", component);
        standin.StandInServer server = standin.StandInServer.start(0);
        try {
            component.networkClient().setValue("http://127.0.0.1:" + server.port() + "/feed/");
            FeedTestSupport.bindMusicService(app);
            // The chat's way (R4): the offers store's items, an offer's embeddable view, and a tap on it.
            FeedRepository store = VeonDagger.getInstance(app).getAppComponent().offersStore();
            store.refresh();
            FeedTestSupport.waitFor(() -> !store.getItems().isEmpty());
            OfferItem offer = store.getItems().stream().filter(o -> "of-1".equals(o.getInnerId())).findFirst().get();
            AppCompatActivity chat = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            FrameLayout parent = new FrameLayout(chat);
            chat.setContentView(parent);
            parent.addView(OfferSDK.getInstance().createOfferItemView(parent, offer));
            assertNotNull("the embedded offer shows", FeedTestSupport.findText(parent, "Coffee for two"));
            OfferUtils.openOffer(chat, offer);
            Intent intent = shadowOf(chat).getNextStartedActivity();
            OfferItemActivity activity = Robolectric.buildActivity(OfferItemActivity.class, intent).setup().get();

            FeedTestSupport.waitFor(() -> FeedTestSupport.findText(activity.getWindow().getDecorView(), "Coffee for two") != null);
            assertNotNull("the offer shows", FeedTestSupport.findText(activity.getWindow().getDecorView(), "Coffee for two"));
            assertNotNull("its promo code shows", FeedTestSupport.scrollToText(activity, "COFFEE2"));
            assertSame(component, OfferSDK.getInstance().getComponent());
        } finally {
            server.stop();
        }
    }
}
