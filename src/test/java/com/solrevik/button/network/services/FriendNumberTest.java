package com.solrevik.button.network.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.NetworkServiceController;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.InternalContactHelper;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A friend that the contacts scan found: the friends sync asks the chat server for the new friend's phone number
 * (REQUEST_GET_MSISDNS), and the number is stored with the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.friendnumber")
@LooperMode(LooperMode.Mode.PAUSED)
public class FriendNumberTest {

    private SignedInApp program;

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void newFriendsNumberComesFromTheServer() throws Exception {
        program = new SignedInApp("390000000401");
        JsonNode friend = program.signUp("device-friend", "+390000000402");
        String seq = friend.path("seq").asText();
        InternalContact contact = new InternalContact();
        contact.setDisplayName("Friend");
        contact.setPhone("+39 000 000 0402");
        contact.setCurrentScanIndex(0);
        InternalContactRaw number = new InternalContactRaw();
        number.setInternalContactId(InternalContactHelper.insert(program.app, contact));
        number.setMimeType("vnd.android.cursor.item/phone_v2");
        number.setPhone("+39 000 000 0402");
        number.setPrimary(false);
        number.setCurrentScanIndex(0);
        InternalContactRawHelper.insert(program.app, number);
        PrefUtils.getPreferences(program.app).edit().putBoolean("PREPARE_SEND_CONTACTS_COMPLETED", true).commit();

        program.launchHome();
        NetworkServiceController.sendContacts(program.app);
        program.await("the friend's number", () -> {
            UserItem user = UserStore.findByRemoteId(program.app, seq);
            return user != null && "+390000000402".equals(user.getReferralCode());
        });
    }
}
