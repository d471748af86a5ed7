package com.solrevik.button.stories.search;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.solrevik.button.Button;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.stories.search.fragments.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;



import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.solrevik.button.stories.SignedInHome.await;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static com.solrevik.button.stories.SignedInHome.openHome;
import static com.solrevik.button.stories.SignedInHome.signIn;

/**
 * P3 as the program joins it: the Chats tab's search action opens the global search; a typed name finds a chat by
 * its name and a phone-book contact by the first word of the name. A sandbox of its own (process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solrevik.button.stories.search", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class GlobalSearchTest {

    @Test
    public void findsAChatAndAContactByTheFirstWordOfTheName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app, "Ada", "Lovelace");

        ConversationItem chat = new ConversationItem();
        // a group chat as the chat server's updates store it: the search reads the name, the list shows the text
        chat.setName("Lindy hop club");
        chat.setText("Lindy hop club");
        chat.setType(0);
        chat.setVisibleInChatList(true);
        ConversationStore.insertConversation(app, chat);
        MessageItem message = new MessageItem();
        message.setConversationId(chat.getId());
        message.setType(0);
        message.setText("see you at eight");
        chat.setLastMessageId(MessageItemStore.insertMessageItem(app, message));
        chat.update();
        long bookId = DatabaseManager.getInstance(app).getDaoSession().getInternalContactDao().insert(new InternalContact(
                null, "lookup-1", "Lina Wertmuller", 7L, false, 0, "Lina", "Wertmuller", true, null, null, null));
        CombinedContact contact = new CombinedContact();
        contact.setContactId(-1L);
        contact.setProfileId(bookId);
        contact.setStatus(1);
        contact.setFirstName("Lina");
        contact.setLastName("Wertmuller");
        contact.setDisplayName("Lina Wertmuller");
        DatabaseManager.getInstance(app).getDaoSession().getCombinedContactDao().insert(contact);

        ActivityController<Button> home = openHome();
        Fragment main = content(home.get());
        touch(main.getView().findViewById(R.id.component_toolbar_left_nav_button));
        await(() -> content(home.get()) instanceof SearchFragment && content(home.get()).getView() != null);
        EditText query = content(home.get()).getView().findViewById(R.id.search_edit_text);
        query.setText("Lin");
        await(() -> find(content(home.get()).getView(), "Lindy hop club") != null
                && find(content(home.get()).getView(), "Lina") != null);
    }
}
