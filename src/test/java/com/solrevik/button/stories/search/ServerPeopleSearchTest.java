package com.solrevik.button.stories.search;

import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.stories.search.fragments.SearchFragment;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.core.SetUserMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;

/**
 * P3 people through the server, from the start: people who signed up at the chat server with a name show in the
 * global search once a typed name matches theirs (the search's name lookup at the chat server); one of them wrote a
 * text, whose chat shows in the Chats tab and is found by the text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.peoplesearch", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ServerPeopleSearchTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000601");
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void peopleOnlyTheServerKnowsAndAChatsTextShowInTheSearch() throws Exception {
        JsonNode ingrid = signUp("390000000602", "Ingrid", "Solberg");
        signUp("390000000603", "Ingmar", "Dahl");
        program.messageFrom(ingrid, "msg-fjord", "Shall we plan the fjord trip?");
        program.launchHome();
        program.await("Ingrid's chat in the Chats tab", () -> found("fjord trip"));

        content(program.homeController.get()).getView().findViewById(R.id.component_toolbar_left_nav_button).performClick();
        program.await("the search screen", () -> content(program.homeController.get()) instanceof SearchFragment
                && content(program.homeController.get()).getView() != null);
        EditText query = content(program.homeController.get()).getView().findViewById(R.id.search_edit_text);
        query.setText("Ing");
        program.await("the server's people in the results", () -> found("Ingmar Dahl") && found("fjord trip"));
        query.setText("fjord");
        program.await("the chat by its text alone", () -> found("fjord trip") && !found("Ingmar Dahl"));
    }

    private boolean found(String text) {
        return find(content(program.homeController.get()).getView(), text) != null;
    }

    /** Another person signs up at the chat server and names themselves, from a connection of their own; their account. */
    private JsonNode signUp(String msisdn, String first, String last) throws Exception {
        JsonNode account = program.signUp("device-" + msisdn, msisdn);
        WebsocketManager socket = program.connectAs(account, null);
        boolean[] named = new boolean[1];
        socket.sendEvent(new SetUserMessage.SetUserBuilder().setFrom(account.path("seq").asText()).setFirstName(first)
                .setLastName(last).build(socket.nextRequestId()), reply -> named[0] = true);
        program.await("the name of " + first, () -> named[0]);
        socket.suppressReconnect();
        socket.disconnect();
        return account;
    }
}
