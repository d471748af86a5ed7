package com.solrevik.button.stories.assistance;

import android.app.Application;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.solrevik.button.Button;
import com.solrevik.button.events.conversation.ConversationKey;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.utils.ConversationManager;
import com.solvarel.chat.details.support.SupportChatFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

import static com.solrevik.button.stories.SignedInHome.await;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static com.solrevik.button.stories.SignedInHome.openHome;
import static com.solrevik.button.stories.SignedInHome.signIn;

/**
 * P6 as the program joins it: the support chat opens in the home (as the Contacts tab's support contact opens
 * it); a question typed there reaches the support stand-in's agent side, and the agent's answer comes back over
 * the CometD long poll into the chat. A sandbox of its own (the application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solrevik.button.stories.assistance", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class SupportChatTest {

    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void questionReachesTheAgentAndTheAnswerShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0);
        String base = "http://127.0.0.1:" + server.port();
        signIn(app, "Ada", "Lovelace");

        ActivityController<Button> home = openHome();
        // the support chat of a Wind user (the home's start-up opco update has run), whose address comes with the
        // chat server's login answer
        long supportChat = ConversationManager.createAssistanceChat(app).getId();
        PrefUtils.getPreferences(app).edit().putString("WIND_CWS_URL", base + "/support/session").commit();
        EventBus.getDefault().post(new ConversationKey(supportChat));
        await(() -> content(home.get()) instanceof SupportChatFragment && content(home.get()).getView() != null);
        // the chat opens a support session at the stand-in and connects to its transcript
        String open = app.getString(R.string.service_open);
        await(() -> find(content(home.get()).getView().findViewById(R.id.veon_toolbar), open) != null);
        EditText input = content(home.get()).getView().findViewById(R.id.inputText);
        input.setText("How do I top up?");
        content(home.get()).getView().findViewById(R.id.send).performClick();
        await(() -> http(base + "/support/agent", null).contains("How do I top up?"));

        http(base + "/support/agent", "{\"text\":\"Dial the top-up code\"}");
        await(() -> find(content(home.get()).getView(), "Dial the top-up code") != null);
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
