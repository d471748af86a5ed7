package com.solrevik.button.stories.assistance;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.solrevik.button.Button;
import com.solrevik.button.SignedInApp;
import com.solvarel.chat.details.support.SupportChatFragment;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;

import ru.brivarix.feed_sdk.FeedTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.action;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.open;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.withText;
import static com.solrevik.button.stories.SignedInHome.back;
import static com.solrevik.button.stories.SignedInHome.clickable;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static org.junit.Assert.assertNotNull;

/**
 * P6 from the start: for a user linked to Wind, with the assistance chat on in remote config, the home's start-up
 * operator update creates the support chat, whose contact the Contacts tab lists; a tap on it opens the chat in the
 * home, its address from the chat server's login answer, with its back arrow and More (the chat's menu) in the
 * toolbar. A question typed there reaches the support stand-in's agent
 * side, and the agent's answer comes back over the CometD long poll into the chat. The chat with support of a
 * self-care toolbar (the line info's) opens the same chat, where a text sent reaches the agent. A sandbox of its own (the
 * application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solrevik.button.stories.assistance", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class SupportChatTest {

    private SignedInApp program;

    @After
    public void tearDown() {
        if (program != null) program.stop();
    }

    @Test
    public void questionReachesTheAgentAndTheAnswerShows() throws Exception {
        program = new SignedInApp("393330000661");
        String base = "http://127.0.0.1:" + program.server.port();
        program.remoteConfig("wind_assistance_enabled", "true");
        VeonDagger.getInstance(program.app).get(AppComponent.class).identityManager().saveIdentity(new Identity.Builder()
                .setVeonId("veon-393330000661").setMsisdn("3330000661").setAssociatedOpCo(Opco.WIND.getValue()).setOpCo(true)
                .setAssociationStatus(AssociationStatus.ASSOCIATION_DONE.toValue()).setKeepLoggedIn(true)
                .setCountryPrefix("39").setCountryCodeIso("IT").build());
        program.launchHome();

        // the home's start-up operator update creates the support chat and its contact, listed in the Contacts tab;
        // a tap on it opens the chat
        Fragment main = content(program.homeController.get());
        ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).select();
        String support = program.app.getString(R.string.assistance_chat_name);
        program.await("the support contact listed", () -> find(main.getView(), support) != null);
        clickable(find(main.getView(), support)).performClick();
        program.await("the support chat", () -> content(program.homeController.get()) instanceof SupportChatFragment
                && content(program.homeController.get()).getView() != null);
        // the chat opens a support session at the stand-in and connects to its transcript
        String open = program.app.getString(R.string.service_open);
        program.await("the session", () -> find(chat().findViewById(R.id.veon_toolbar), open) != null);
        // toolbar on top, the messages taking the rest, then the input, all inside the window
        FeedTestSupport.inWindowInOrder(chat().findViewById(R.id.veon_toolbar), chat().findViewById(R.id.messages_list),
                chat().findViewById(R.id.inputText));
        // the toolbar's back shows its arrow, and its More opens the chat's menu
        back(chat());
        touch(withText(chat(), "More"));
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
        EditText input = chat().findViewById(R.id.inputText);
        input.setText("How do I top up?");
        chat().findViewById(R.id.send).performClick();
        program.await("the question at the agent", () -> http(base + "/support/agent", null).contains("How do I top up?"));

        http(base + "/support/agent", "{\"text\":\"Dial the top-up code\"}");
        program.await("the agent's answer", () -> find(chat(), "Dial the top-up code") != null);

        // a self-care toolbar's chat with support (the line info's) opens the same support chat, where a text is sent
        android.app.Activity info = open(() -> VeonActivity.openSubscriptionInfo(program.home));
        touch(action(info.findViewById(R.id.selfcare_subscriptions_info_toolbar), R.id.component_toolbar_right_nav_button));
        program.homeController = Robolectric.buildActivity(Button.class, program.awaitActivity()).setup();
        program.await("the support chat from self-care", () -> content(program.homeController.get()) instanceof SupportChatFragment
                && content(program.homeController.get()).getView() != null);
        FeedTestSupport.inWindowInOrder(chat().findViewById(R.id.messages_list), chat().findViewById(R.id.inputText));
        ((EditText) chat().findViewById(R.id.inputText)).setText("And my line?");
        chat().findViewById(R.id.send).performClick();
        program.await("the text at the agent", () -> http(base + "/support/agent", null).contains("And my line?"));
    }

    private android.view.View chat() {
        return content(program.homeController.get()).getView();
    }

    private static String http(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (json != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
