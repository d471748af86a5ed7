package com.solrevik.button.network.services;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.media.services.MediaFilesConverterService;
import com.solrevik.button.network.amazon.button.TransferManager;
import com.solrevik.button.network.amazon.button.TransferState;
import com.solrevik.button.utils.ConversationManager;
import com.solrevik.button.utils.MediaDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * M5 from the start: a picture picked in a chat goes through the converter service (full image and preview), the
 * sender service uploads both to the signed URLs the chat server hands out, and the message that names them is sent;
 * the media downloader then fetches the picture back from the chat server's storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.media")
@LooperMode(LooperMode.Mode.PAUSED)
public class MediaTransferTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000501");
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void pictureSentInAChatIsUploadedSentAndDownloadsAgain() throws Exception {
        JsonNode friend = program.signUp("device-friend-5", "390000000502");
        program.launchHome();
        UserItem other = new UserItem();
        other.setSeq(friend.path("seq").asText());
        UserStore.insertUser(program.app, other);
        ConversationItem chat = ConversationManager.getOrCreateConversation(program.app,
                Collections.singletonList(other.getSeq()), true);

        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 40, 40));
        File picked = new File(program.app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // what the chat screen starts for a picked picture
        program.app.startService(new Intent(program.app, MediaFilesConverterService.class)
                .setAction("REQUEST_CONVERT_FROM_URI").setData(Uri.fromFile(picked))
                .putExtra("CONVERSATION_ID", chat.getId()).putExtra("MEDIA_CAPTION", "look"));

        MessageItem[] sent = new MessageItem[1];
        program.await("the picture message sent", () -> {
            for (MessageItem message : DatabaseManager.getInstance(program.app).getDaoSession().getMessageItemDao().loadAll()) {
                if (chat.getId().equals(message.getConversationId()) && Integer.valueOf(4).equals(message.getState())) {
                    sent[0] = message;
                }
            }
            return sent[0] != null;
        });
        MediaContentItem media = MediaContentHelper.findById(program.app, sent[0].getMediaContentItemId());
        assertNotNull(media);
        MediaItem full = null;
        for (MediaItem item : media.getMediaItems()) {
            if (item.getPosition() == 4 && item.getTitle().equals(media.getExtMediaId())) full = item;
        }
        assertNotNull("the full picture uploaded", full);

        File downloaded = new File(MediaDownloader.getInstance().getCacheDir(), full.getTitle());
        MediaDownloader.getInstance().download(media.getBucket(), full, false);
        String key = full.getTitle();
        program.await("the picture downloaded",
                () -> TransferManager.getSharedInstance().getTransferState(key) == TransferState.COMPLETED);
        Bitmap fetched = BitmapFactory.decodeFile(downloaded.getPath());
        assertEquals(64, fetched.getWidth());
        assertEquals(48, fetched.getHeight());
    }
}
