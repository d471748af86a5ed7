package com.solrevik.button.stories.conversation;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaldatro.veon.R;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * C2's GIF search as the program joins it: in A's conversation the more panel opens the GIF panel, whose search asks
 * the GIF stand-in (remote config's Tenor addresses point at this machine), which answers from the GIFs it stores;
 * A picks the one found, it shows as the draft's preview, and the send button sends it: B gets the GIF message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.conversationgif")
@LooperMode(LooperMode.Mode.PAUSED)
public class ConversationGifTest extends ChatStandTest {

    @Test
    public void searchedGifReachesB() throws Exception {
        stand.start();
        String host = "http://127.0.0.1:" + stand.server.port();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setFetchedValues(Map.of("tenor_base_url", host + "/tenor/v1/", "tenor_media_url", host + "/tenor/media/"));
        config.fetch(0);
        config.activateFetched();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        stand.signIn(a, b);
        addFriend(b);
        stand.launch();
        ConversationFragment screen = openChatFrom(b, a, "Send me a GIF");

        // the more panel, then its GIF panel; A searches
        View view = screen.getView();
        view.findViewById(R.id.more_keyboard).performClick();
        await("the more panel", () -> view.findViewById(R.id.gif_keyboard) != null);
        view.findViewById(R.id.gif_keyboard).performClick();
        await("the GIF panel", () -> view.findViewById(R.id.gif_search) != null);
        view.findViewById(R.id.gif_search).performClick();
        ((EditText) view.findViewById(R.id.gif_search_text)).setText("rocket");
        RecyclerView grid = view.findViewById(R.id.gif_grid_view);
        await("the GIF found and shown", () -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null
                && cell(grid).getDrawable() != null);

        // A picks it: the draft shows it, and send sends it
        cell(grid).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // a tap's debounce ends on the main thread
        assertEquals(View.VISIBLE, view.findViewById(R.id.gif_layout).getVisibility());
        View send = view.findViewById(R.id.send);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        await("B gets the GIF", () -> b.event(5, "vmoji_rocket") != null);
        assertEquals("vmoji_rocket", b.event(5, "vmoji_rocket").path("message").path("tenor_id").asText());
    }

    private static ImageView cell(RecyclerView grid) {
        return grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gif_image);
    }
}

