package com.solrevik.button.stories.info;

import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.solrevik.button.stories.info.activities.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.dialog;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.readsInOrder;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.solrevik.button.stories.SignedInHome.back;
import static com.solrevik.button.stories.SignedInHome.find;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P5 about: a touch on the words Third-party licenses opens the licenses dialog, titled with them; the toolbar's back,
 * with its arrow, closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solrevik.button.stories.info", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class AboutScreenTest {

    @Test
    public void licensesOpenFromTheirRow() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        touch(find(screen.getWindow().getDecorView(), "Third-party licenses"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // the dialog's own title names it, above its OK
        readsInOrder(dialog(), "Third-party licenses", "OK");
        touch(back(screen.getWindow().getDecorView()));
        assertTrue(screen.isFinishing());
    }
}
