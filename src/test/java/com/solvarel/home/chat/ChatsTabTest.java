package com.solvarel.home.chat;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.conversation.fragments.ConversationsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * C1 chats tab as the program joins it, in a 360x800 window: the tab's fragment gets its presenter from the chats-list
 * component that VeonDagger builds, and lists a stored chat with its last message and unread count in a row as wide as
 * the list; a touch on the row's Mark read clears the count in the store and in the list. The application keeps
 * process-wide singletons, so this test has a sandbox (class loader) of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvarel.home.chat", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatsTabTest {

    @Test
    public void storedChatIsListedAndMarkingItReadClearsItsUnreadCount() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The application, booted without a session, clears the stored data; the chat is stored after that.
        settle(40);
        DaoSession session = DatabaseManager.getInstance(app).getDaoSession();
        UserItem me = new UserItem();
        me.setFirstName("Me");
        long myId = session.getUserItemDao().insert(me);
        PrefUtils.getPreferences(app).edit().putLong("com.solrevik.button.pref.MAIN_USER_ID", myId).commit();
        UserStore.setCurrentUser(me);
        UserItem ada = new UserItem();
        ada.setFirstName("Ada");
        long adaId = session.getUserItemDao().insert(ada);

        ConversationItem chat = new ConversationItem();
        chat.setName("Ada");
        chat.setPersonal(true);
        chat.setDATA1("393330000002");
        chat.setUserId(adaId);
        chat.setUnreadMessages(2);
        chat.setVisibleInChatList(true);
        chat.setLastMessageDate(new Date());
        long chatId = session.getConversationItemDao().insert(chat);
        MessageItem message = new MessageItem();
        message.setConversationId(chatId);
        message.setSenderUserId(adaId);
        message.setType(0);
        message.setState(5);
        message.setText("Hello from Ada");
        message.setDate(new Date());
        session.getMessageItemDao().insert(message);
        chat.setMessageItem(message);
        session.getConversationItemDao().update(chat);

        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ConversationsListFragment tab = ConversationsListFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        ChatSummaryViewModel row = awaitRow(host.get(), chatId, 2);
        assertEquals("Hello from Ada", row.getText());

        // the row spans the list, and a touch on its Mark read marks it read
        RecyclerView list = host.get().findViewById(R.id.list);
        View shown = SelfcareScreens.rowOf(SelfcareScreens.withText(list, "Hello from Ada"));
        assertEquals("the row is as wide as the list", list.getWidth(), shown.getWidth());
        SelfcareScreens.touch(SelfcareScreens.withText(shown, "Mark read"));
        awaitRow(host.get(), chatId, 0);
        assertEquals(Integer.valueOf(0), session.getConversationItemDao().load(chatId).getUnreadMessages());
    }

    /** The list's row of the chat once it shows the given unread count. */
    private static ChatSummaryViewModel awaitRow(AppCompatActivity activity, long chatId, int unread)
            throws InterruptedException {
        ChatSummaryViewModel found = null;
        for (int i = 0; i < 100; i++) {
            settle(1);
            RecyclerView list = activity.findViewById(R.id.list);
            found = list == null ? null : rowOf((ChatAdapter) list.getAdapter(), chatId);
            if (found != null && found.getUnreadCount() == unread) {
                return found;
            }
        }
        assertNotNull("The chat is not listed", found);
        assertEquals(unread, found.getUnreadCount());
        return found;
    }

    private static void settle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ChatSummaryViewModel rowOf(ChatAdapter adapter, long chatId) {
        if (adapter == null) {
            return null;
        }
        List<Object> items = adapter.getItems();
        for (Object item : items) {
            if (item instanceof ChatSummaryViewModel && ((ChatSummaryViewModel) item).getId() == chatId) {
                return (ChatSummaryViewModel) item;
            }
        }
        return null;
    }
}
