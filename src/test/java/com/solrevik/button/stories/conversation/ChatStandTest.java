package com.solrevik.button.stories.conversation;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.Button;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.conversation.adapters.ConversationAdapter;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the two-user conversation tests share: the chat stand-in started for each test and stopped after it, waits on a
 * condition with a budget (the app's services run as the system runs started services), B's first text that A opens
 * in the conversation screen, and a tap on the message menu's actions.
 */
abstract class ChatStandTest {

    final ChatStand stand = new ChatStand();
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    private int startId;

    @BeforeClass
    public static void beforeClass() {
        ChatStand.beforeClass();
    }

    @AfterClass
    public static void afterClass() {
        ChatStand.afterClass();
    }

    @After
    public void tearDown() throws Exception {
        stand.stop();
    }

    /** Runs the app until the condition holds; fails when 30 s have gone by without it. */
    void await(String what, BooleanSupplier condition) throws Exception {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
            // the app's clock moves with the time waited (the database thread's delayed work runs on it)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runServices();
        }
    }

    /** Each service start the app asked for, handed to the service as the system does (created on its first start). */
    @SuppressWarnings("unchecked")
    private void runServices() throws Exception {
        for (Intent intent; (intent = shadowOf(stand.app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<?> service = type == NetworkService.class ? stand.network : services.get(type);
            if (service == null) {
                services.put(type, service = Robolectric.buildService(type, intent).create());
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** B writes to A (the app), and A opens the conversation as a notification or the chats list does. */
    ConversationFragment openChatFrom(ChatStand.Peer b, ChatStand.Peer a, String text) throws Exception {
        String chatId = "p2p_" + b.seq + "_" + a.seq;
        ObjectNode hello = ChatStand.object().put("chat_id", chatId).put("msg_id", "msg-b-1");
        hello.putArray("to").add(a.seq);
        hello.putObject("message").put("type", "text").put("text", text);
        b.request(5, hello);
        await("B's text stored", () -> MessageItemStore.getMessageItemByKey(stand.app, "msg-b-1") != null);
        ConversationItem conversation = ConversationStore.getConversationByUserKey(stand.app, chatId);
        assertNotNull(conversation);
        stand.home.newIntent(new Intent(stand.app, Button.class).putExtra("EXTRA_CONVERSATION_ID", conversation.getId()));
        await("the conversation screen", () -> content() instanceof ConversationFragment && content().getView() != null);
        ConversationFragment screen = (ConversationFragment) content();
        await("B's text shown", () -> shown(screen, text) != null);
        return screen;
    }

    /** B made A's friend: the phone-book entry the contacts sync matched to B's user (what the chat screens list). */
    long addFriend(ChatStand.Peer peer) {
        peer.item.setUserState(1);
        UserStore.updateUserQuietly(stand.app, peer.item);
        CombinedContact contact = new CombinedContact();
        contact.setContact(peer.item);
        contact.setProfileId(peer.item.getId()); // the phone-book entry the sync matched
        contact.setStatus(1); // a friend, as a user update leaves the contact
        contact.setFirstName(peer.name);
        contact.setDisplayName(peer.name);
        CombinedContacts.insertContact(stand.app, contact);
        return peer.item.getId();
    }

    /** The next screen the home starts for a result, of this class (others it started before are passed over). */
    ShadowActivity.IntentForResult started(String screen) throws Exception {
        ShadowActivity home = shadowOf(stand.home.get());
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await(screen, () -> {
            for (ShadowActivity.IntentForResult next; found[0] == null && (next = home.getNextStartedActivityForResult()) != null; ) {
                if (screen.equals(next.intent.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    Fragment content() {
        return stand.home.get().getSupportFragmentManager().findFragmentById(R.id.main_content_place);
    }

    /** The message with this text in the conversation's list, or null. */
    static MessageItem shown(Fragment screen, String text) {
        RecyclerView list = screen.getView().findViewById(R.id.messages_list);
        ConversationAdapter adapter = (ConversationAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            MessageItem item = adapter.getMessageItem(i);
            if (item != null && text.equals(item.getText())) return item;
        }
        return null;
    }

    /** A finger's tap on the selection action bar's item. */
    void tapAction(int id) throws Exception {
        View[] item = new View[1];
        await("the action " + stand.app.getResources().getResourceEntryName(id), () -> (item[0] = find(stand.home.get().getWindow().getDecorView(), id)) != null);
        SelfcareScreens.touch(item[0]);
    }

    private static View find(View view, int id) {
        if (view instanceof ActionMenuItemView && view.isShown() && ((ActionMenuItemView) view).getItemData().getItemId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
