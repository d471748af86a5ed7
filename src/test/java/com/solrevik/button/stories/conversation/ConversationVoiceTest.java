package com.solrevik.button.stories.conversation;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.stories.conversation.adapters.ConversationAdapter;
import com.solrevik.button.stories.conversation.audio.AudioPlaybackManager;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C2 voice message as the program joins it, in a 360x800 window: A touches the chat's voice control and holds the
 * record button of its voice panel for two seconds and lets go; the recording is packed, uploaded to the chat stand-in's storage and sent, and B downloads the same
 * sound. B sends it back; A taps it in the conversation and the app's player plays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.conversationvoice", qualifiers = "w360dp-h800dp", shadows = ShadowRecordingMediaRecorder.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConversationVoiceTest extends ChatStandTest {

    @Test
    public void recordedVoiceReachesBAndPlaysBack() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        stand.signIn(a, b);
        stand.launch();
        addFriend(b); // B is in A's phone book: the chat offers its editor
        ConversationFragment screen = openChatFrom(b, a, "Say something");
        // the device's decoder knows each recording as two seconds of sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2_000, 0));
        shadowOf(stand.app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // A opens the voice panel and holds the record button for two seconds
        View view = screen.getView();
        SelfcareScreens.touch(view.findViewById(R.id.audio_keyboard));
        await("the voice panel", () -> view.findViewById(R.id.record_audio_button) != null
                && view.findViewById(R.id.record_audio_button).isShown() && view.findViewById(R.id.record_audio_button).getHeight() > 0);
        View button = view.findViewById(R.id.record_audio_button);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        assertTrue("the record button lies inside the window", at[1] + button.getHeight() <= view.getRootView().getHeight());
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long pressed = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(pressed, pressed, MotionEvent.ACTION_DOWN, x, y, 0));
        await("two seconds of recording", () -> SystemClock.uptimeMillis() - pressed > 2_000);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(pressed, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));

        // B gets the voice message and downloads the same sound
        await("B gets the voice message", () -> b.event(5, "duration") != null);
        JsonNode sent = b.event(5, "duration");
        JsonNode voice = sent.path("message");
        JsonNode url = b.request(52, ChatStand.object().put("bucket", voice.path("bucket").asText())
                .put("file_name", voice.path("id").asText()));
        try (ZipInputStream in = new ZipInputStream(new URL(url.path("signed_url").asText()).openStream())) {
            assertNotNull("the upload is a packed recording", in.getNextEntry());
            assertArrayEquals(ShadowRecordingMediaRecorder.VOICE, readAll(in));
        }

        // B sends it back; A taps it and the player plays it
        ObjectNode back = ((ObjectNode) sent.deepCopy()).put("msg_id", "msg-b-2");
        back.remove("from");
        back.remove("ts");
        back.putArray("to").add(a.seq);
        b.request(5, back);
        RecyclerView messages = view.findViewById(R.id.messages_list);
        ConversationAdapter adapter = (ConversationAdapter) messages.getAdapter();
        await("A's app shows B's voice message", () -> adapter.getItemCount() == 3
                && "msg-b-2".equals(adapter.getMessageItem(2).getSender()));
        messages.scrollToPosition(2);
        await("the voice message's row", () -> messages.findViewHolderForAdapterPosition(2) != null);
        stand.settle(1);
        SelfcareScreens.touch(messages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.audio_progress));
        await("the voice message playing", () -> {
            MediaPlayer player = AudioPlaybackManager.getInstance().getPlayer();
            return player != null && player.isPlaying();
        });
        assertTrue(AudioPlaybackManager.getInstance().getCurrentPath() != null);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
