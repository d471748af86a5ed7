package com.solrevik.button.stories.feature;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.Button;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.dao.MessageItemDao;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.SignedInHome;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P10 from the start: with VeonOut and SMS-out on (remote config, published before the application starts) for a
 * customer whose account is linked to an operator with SMS-out, the home opens on the chats, the self-care lines and
 * the VeonOut dashboard load from the stand-in, and the new-features dialog lists free SMS, then the free calls
 * with the minutes left; each "got it" is remembered, so the dialog does not come back. With SMS-out on, the SMS manager copies the
 * phone's SMS from an SMS-out chat's number into that chat. The home's state, with the shown dialog's features, is
 * written out when the home goes to the background, and the home made again from it shows the same feature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.p10.features", qualifiers = "w360dp-h800dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewFeaturesDialogTest {

    @Rule(order = 0)
    public final ExternalResource config = new ExternalResource() {
        @Override
        protected void before() {
            FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
            remote.setFetchedValues(Map.of("veon_out_enabled", "true", "sms_out_enabled", "true"));
            remote.fetch(0);
            remote.activateFetched();
        }
    };

    @Rule(order = 1)
    public final SelfcareScreens screens = new SelfcareScreens(Opco.KYIVSTAR);

    @Test
    public void newFeaturesShowOnceTheVeonOutDashboardLoads() throws Exception {
        UserItem me = new UserItem();
        me.setSeq("1");
        me.setFirstName("Ada");
        SignedInApp.signIn(SelfcareScreens.app(), me, new Identity.Builder().setMsisdn(SelfcareScreens.MSISDN)
                .setAssociatedOpCo(Opco.KYIVSTAR.getValue()).setOpCo(true)
                .setAssociationStatus(AssociationStatus.ASSOCIATION_DONE.toValue()));
        // an SMS-out chat with a number and the phone's SMS from that number, which the sync copies into it
        shadowOf(SelfcareScreens.app()).grantPermissions(Manifest.permission.READ_SMS);
        ConversationItem smsChat = new ConversationItem();
        smsChat.setType(10);
        smsChat.setExtNumber("380501234567");
        smsChat.setCreationDate(new Date());
        ConversationStore.insertConversation(SelfcareScreens.app(), smsChat);
        ContentValues sms = new ContentValues();
        sms.put("address", "+380 50 123 4567");
        sms.put("DATE", System.currentTimeMillis());
        sms.put("body", "see you at eight");
        sms.put("type", 1);
        Robolectric.buildContentProvider(PhoneSms.class).create("sms").get().insert(Uri.parse("content://sms"), sms);
        Button home = SignedInHome.openHome().get();

        // the two features, in the order their checks end; each tap comes in a frame of its own
        Set<String> seen = new HashSet<>();
        for (int shown = 0; shown < 2; shown++) {
            SignedInHome.await(() -> title(home) != null && !seen.contains(title(home)));
            seen.add(title(home));
            shadowOf(Looper.getMainLooper()).idle();
            View shownDialog = dialog(home).getDialog().getWindow().getDecorView();
            if (home.getString(R.string.new_free_calls).equals(title(home))) {
                // the VeonOut minutes left at the operator's stand-in, below the feature's words and above Got it
                SelfcareScreens.readsInOrder(shownDialog, "Free calls", "Call your friends on Messenger for free", "60", "Got it");
            } else {
                SelfcareScreens.readsInOrder(shownDialog, "Free SMS", "Send free SMS to your friends", "Got it");
            }
            SelfcareScreens.touch(SelfcareScreens.withText(shownDialog, "Got it"));
        }
        assertEquals(Set.of(home.getString(R.string.new_free_sms), home.getString(R.string.new_free_calls)), seen);
        SignedInHome.await(() -> dialog(home) == null);
        assertTrue("both features are remembered as shown",
                PrefUtils.getPreferences(home).getBoolean("SMS_WELCOME_SHOWN", false)
                        && PrefUtils.getPreferences(home).getBoolean("VEON_OUT_CALLS_WELCOME_SHOWN", false));
        SignedInHome.await(() -> DatabaseManager.getInstance(home).getDaoSession().getMessageItemDao().queryBuilder()
                .where(MessageItemDao.Properties.ConversationId.eq(smsChat.getId())).list().stream()
                .anyMatch(m -> "see you at eight".equals(m.getBody())));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.p10.statesave")
    public void theDialogOutlivesTheHomeGoingToTheBackground() throws Exception {
        UserItem me = new UserItem();
        me.setSeq("1");
        me.setFirstName("Ada");
        SignedInApp.signIn(SelfcareScreens.app(), me, new Identity.Builder().setMsisdn(SelfcareScreens.MSISDN)
                .setAssociatedOpCo(Opco.KYIVSTAR.getValue()).setOpCo(true)
                .setAssociationStatus(AssociationStatus.ASSOCIATION_DONE.toValue()));
        ActivityController<Button> home = SignedInHome.openHome();
        SignedInHome.await(() -> title(home.get()) != null);
        String shown = title(home.get());

        // the home goes to the background: its state, with the dialog's, is written out as the system keeps it
        Bundle state = new Bundle();
        home.pause().saveInstanceState(state).stop();
        Parcel kept = Parcel.obtain();
        state.writeToParcel(kept, 0);
        kept.setDataPosition(0);
        Bundle back = Bundle.CREATOR.createFromParcel(kept);
        kept.recycle();
        home.destroy();

        // the home is made again from that state and the dialog shows the same feature
        Button again = Robolectric.buildActivity(Button.class).setup(back).get();
        SignedInHome.await(() -> shown.equals(title(again)));
    }

    private static DialogFragment dialog(Button home) {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SMS_WELCOME_SHOWN");
    }

    private static String title(Button home) {
        View view = dialog(home) == null ? null : dialog(home).getView();
        return view == null ? null : ((TextView) view.findViewById(R.id.feature_welcome_title)).getText().toString();
    }
}
