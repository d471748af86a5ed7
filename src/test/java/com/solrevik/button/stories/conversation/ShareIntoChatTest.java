package com.solrevik.button.stories.conversation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;
import com.solrevik.button.stories.share.SelectConversationActivity;
import com.solrevik.button.stories.share.ShareActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import ru.brivarix.feed_sdk.FeedTestSupport;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C4 as the program joins it, touched as a user does in a 360x800 window: another app shares a text (ACTION_SEND, text/plain) with ShareActivity, which opens the
 * conversation picker; the chat with B (made by B's first message through the chat stand-in) is listed, A finds it by
 * B's first and last name and picks it,
 * the home opens that conversation with the shared text in its editor, and A's send brings it to B. A shared picture
 * goes the same way (the chat, its last message A's own, still listed), through the crop screen, to B.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.shareintochat", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareIntoChatTest extends ChatStandTest {

    @Test
    public void sharedTextLandsInTheChosenChat() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        stand.signIn(a, b);
        b.item.setLastName("Rossi");
        addFriend(b); // the picker lists a one-to-one chat only with a friend (ConversationSearch)
        stand.launch();

        // B writes to A: the chat between them
        String chatId = "p2p_" + b.seq + "_" + a.seq;
        ObjectNode hello = ChatStand.object().put("chat_id", chatId).put("msg_id", "msg-b-1");
        hello.putArray("to").add(a.seq);
        hello.putObject("message").put("type", "text").put("text", "Hello A");
        b.request(5, hello);
        stand.await(() -> MessageItemStore.getMessageItemByKey(stand.app, "msg-b-1") != null);
        ConversationItem chat = ConversationStore.getConversationByUserKey(stand.app, chatId);
        assertNotNull(chat);

        // another app shares a text; A finds the chat with B in the picker by B's first and last name and picks it, and
        // the home opens it with the text in its editor; A sends it to B
        shadowOf(stand.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Fragment screen = shareInto(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this"), chat, "Bea Rossi");
        EditText editor = screen.getView().findViewById(R.id.inputText);
        stand.await(() -> "Look at this".equals(editor.getText().toString()));
        stand.settle(1);
        SelfcareScreens.touch(screen.getView().findViewById(R.id.send));
        stand.await(() -> b.event(5, "Look at this") != null);

        // another app shares a picture: the picker lists the chat, whose last message is now A's own text; A picks it,
        // keeps the whole picture in the crop screen, and B gets the message that names the uploaded picture
        File picture = Gallery.addPicture(stand.app, "sunset");
        shareInto(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)), chat, null);
        ShadowActivity.IntentForResult crop = started(UCropActivity.class.getName());
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(picture.toPath(), new File(output.getPath()).toPath());
        shadowOf(stand.home.get()).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        await("B gets the picture", () -> b.event(5, "\"id\"") != null);
    }

    private static boolean lists(RecyclerView list, long id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) return true;
        }
        return false;
    }

    private static EditText editor(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = editor(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Another app shares this with ShareActivity; A picks the chat in the conversation picker (after searching for the
     * given name, if any: a name no one has empties the list first); the home opens it.
     */
    private Fragment shareInto(Intent send, ConversationItem chat, String search) throws Exception {
        shadowOf(stand.app).clearNextStartedActivities();
        ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class, send).setup();
        stand.await(() -> shadowOf(share.get()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(share.get()).getNextStartedActivityForResult();
        assertEquals(SelectConversationActivity.class.getName(), pick.intent.getComponent().getClassName());

        // the chat is listed; A picks it
        ActivityController<SelectConversationActivity> picker = Robolectric.buildActivity(SelectConversationActivity.class, pick.intent).setup();
        ViewPager pages = picker.get().findViewById(R.id.view_pager);
        RecyclerView recent = (RecyclerView) pages.getChildAt(0);
        stand.await(() -> recent.findViewHolderForAdapterPosition(0) != null && recent.getChildCount() > 0);
        if (search != null) {
            SelfcareScreens.touch(picker.get().findViewById(R.id.action_search));
            stand.settle(1);
            EditText field = editor(picker.get().findViewById(R.id.toolbar));
            field.setText("Zoe");
            stand.await(() -> !lists(recent, chat.getId()));
            field.setText(search);
            stand.await(() -> lists(recent, chat.getId()) && recent.findViewHolderForAdapterPosition(0) != null);
        }
        assertEquals(chat.getId().longValue(), recent.getAdapter().getItemId(0));
        stand.settle(1);
        FeedTestSupport.inWindowInOrder(picker.get().findViewById(R.id.toolbar), picker.get().findViewById(R.id.tab_layout), pages);
        SelfcareScreens.touch(recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_conversation));
        assertTrue(picker.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        shadowOf(share.get()).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());

        // the home opens the chat
        Intent next = shadowOf(stand.app).getNextStartedActivity();
        assertNotNull(next);
        stand.home.newIntent(next);
        stand.settle(20);
        Fragment screen = stand.home.get().getSupportFragmentManager().findFragmentById(R.id.main_content_place);
        assertTrue(String.valueOf(screen), screen instanceof ConversationFragment);
        return screen;
    }
}
