package com.solrevik.button.stories.search;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.stories.search.fragments.SearchFragment;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.request.UserUpdateRequest;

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
 * P3 people through the server, from the start: a person who signed up at the chat server and is unknown to this
 * device shows in the global search once a typed name matches theirs (the search's name lookup at the chat server).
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
    public void aPersonOnlyTheServerKnowsShowsInTheSearch() throws Exception {
        program.launchHome();
        // another person signs up at the chat server with a name (any connection may carry a sign-up)
        WebsocketManager socket = WebsocketConnectionHolder.getInstance().getWebsocketManager();
        boolean[] signedUp = new boolean[1];
        socket.sendEvent(new UserUpdateRequest.UserUpdateRequestBuilder().setDevId("device-602").setMsisdn("390000000602")
                .setFname("Grace").setLname("Hopper").build(socket.nextRequestId()), reply -> signedUp[0] = true);
        program.await("the other person's sign-up", () -> signedUp[0]);

        Fragment main = content(program.homeController.get());
        main.getView().findViewById(R.id.component_toolbar_left_nav_button).performClick();
        program.await("the search screen", () -> content(program.homeController.get()) instanceof SearchFragment
                && content(program.homeController.get()).getView() != null);
        EditText query = content(program.homeController.get()).getView().findViewById(R.id.search_edit_text);
        query.setText("Gra");
        program.await("the server's person in the results", () -> find(content(program.homeController.get()).getView(), "Grace Hopper") != null);
    }
}
