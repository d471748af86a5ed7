package ru.brivarix.feed_sdk;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * R1: an offer opens from the stand-in server and its promo code is copied on tap.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = android.app.Application.class)
public class OfferScreenTest {

    private standin.StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void offerOpensAndItsPromoCodeIsCopied() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = OfferItemActivity.createIntent(context, "of-1", OfferSDK.OfferSource.UNKNOWN);
        OfferItemActivity activity = Robolectric.buildActivity(OfferItemActivity.class, intent).setup().get();

        FeedTestSupport.waitFor(() -> FeedTestSupport.findText(activity.getWindow().getDecorView(), "Coffee for two") != null);
        TextView code = FeedTestSupport.scrollToText(activity, "COFFEE2");
        assertNotNull("the promo code row shows", code);

        code.performClick();
        FeedTestSupport.settle();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("COFFEE2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
