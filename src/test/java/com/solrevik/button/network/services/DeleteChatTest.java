package com.solrevik.button.network.services;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.stories.common.dialogs.ClearConversationDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;

/**
 * A chat's history cleared (the clear-history dialog): its messages are marked deleted, the chat server drops them
 * for this user (DELETE_MESSAGES), and then they go from the phone. The message comes with the login-time sync, and the
 * home's chat list shows its chat, as it shows one that a live message starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.deletechat", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class DeleteChatTest {

    private SignedInApp program;

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void clearedMessagesGoFromServerAndPhone() throws Exception {
        program = new SignedInApp("390000000501");
        JsonNode friend = program.signUp("device-friend", "390000000502");
        program.messageFrom(friend, "msg-deleted", "soon gone");
        program.launchHome();
        program.await("the message", () -> MessageItemStore.getMessageItemByKey(program.app, "msg-deleted") != null);
        // it came with the login-time sync, and the home's chat list shows its chat
        program.await("the chat listed", () -> find(content(program.homeController.get()).getView(), "soon gone") != null);
        // and a live message from someone whose number this phone does not hold
        program.messageFrom(program.signUp("device-stranger", "390000000503"), "msg-live", "hello there");
        program.await("the live chat listed", () -> find(content(program.homeController.get()).getView(), "hello there") != null);

        // the chat's "clear history" (as the chat info screen shows it): the dialog clears the chat on its own
        long chatId = MessageItemStore.getMessageItemByKey(program.app, "msg-deleted").getConversationId();
        ClearConversationDialog.newInstance(chatId, false)
                .show(((FragmentActivity) program.home).getSupportFragmentManager(), "CLEAR_CONVERSATION_DIALOG");
        program.await("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        program.await("the message deleted", () -> MessageItemStore.getMessageItemByKey(program.app, "msg-deleted") == null);
    }
}
