package com.solrevik.button.stories.conversation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * C2's GIF search and stickers as the program joins them: in A's conversation the more panel opens the GIF panel, whose search asks
 * the GIF stand-in (remote config's Tenor addresses point at this machine), which answers from the GIFs it stores;
 * A picks the one found, it shows as the draft's preview, and the send button sends it: B gets the GIF message. A sticker
 * picked in the sticker panel reaches B by its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.conversationgif", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ConversationGifTest extends ChatStandTest {

    @Test
    public void searchedGifAndStickerReachB() throws Exception {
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
        SelfcareScreens.touch(view.findViewById(R.id.more_keyboard));
        await("the more panel", () -> SelfcareScreens.withText(view, "GIF") != null);
        SelfcareScreens.touch(SelfcareScreens.withText(view, "GIF"));
        await("the GIF panel", () -> view.findViewById(R.id.gif_search) != null && view.findViewById(R.id.gif_search).getHeight() > 0);
        SelfcareScreens.touch(view.findViewById(R.id.gif_search));
        ((EditText) view.findViewById(R.id.gif_search_text)).setText("rocket");
        RecyclerView grid = view.findViewById(R.id.gif_grid_view);
        await("the GIF found and shown", () -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null
                && cell(grid).getDrawable() != null && cell(grid).getHeight() > 0);

        // A picks it: the draft shows it, and send sends it
        SelfcareScreens.touch(cell(grid));
        assertEquals(View.VISIBLE, view.findViewById(R.id.gif_layout).getVisibility());
        View send = view.findViewById(R.id.send);
        await("the send control", () -> send.isShown() && send.getWidth() > 0);
        SelfcareScreens.touch(send);
        await("B gets the GIF", () -> b.event(5, "vmoji_rocket") != null);
        assertEquals("vmoji_rocket", b.event(5, "vmoji_rocket").path("message").path("tenor_id").asText());

        // a sticker from the more panel's sticker panel: B gets it by its name
        SelfcareScreens.touch(view.findViewById(R.id.more_keyboard));
        await("the more panel", () -> SelfcareScreens.withText(view, "Sticker") != null);
        SelfcareScreens.touch(SelfcareScreens.withText(view, "Sticker"));
        await("the stickers", () -> view.findViewById(R.id.chat_stickers_pager) != null
                && view.findViewById(R.id.chat_stickers_pager).findViewById(R.id.gif_image) != null
                && view.findViewById(R.id.chat_stickers_pager).findViewById(R.id.gif_image).getHeight() > 0);
        SelfcareScreens.touch(view.findViewById(R.id.chat_stickers_pager).findViewById(R.id.gif_image));
        await("B gets the sticker", () -> b.event(5, "vmoji_heart") != null);
        assertEquals("sticker", b.event(5, "vmoji_heart").path("message").path("type").asText());
    }

    private static ImageView cell(RecyclerView grid) {
        return grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gif_image);
    }
}

