package com.solrevik.button.stories.conversation;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.stories.common.viewer.ViewerActivity;
import com.solrevik.button.stories.conversation.activities.CropVideoActivity;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;
import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solrevik.button.stories.media.TrimVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import ru.brivarix.feed_sdk.FeedTestSupport;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C5's video crop and trim as the program joins them, touched as a user does in a 360x800 window: A picks a one-minute
 * video of 21 MB (over the 20 MB a message takes) from the phone's gallery through the chat's media panel and picker;
 * the trim screen opens on it, limited to the 52 s that fit, and cuts it; the crop screen then shows the clip (its
 * toolbar, the clip, the caption and Done in order inside the window), takes a caption and hands it back, and the clip
 * goes to B with its caption. A's clip in the conversation opens in the media viewer, which plays it inside the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.conversationvideo", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ConversationVideoTest extends ChatStandTest {

    @Test
    public void longVideoIsTrimmedCaptionedAndReachesB() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        stand.signIn(a, b);
        stand.launch();
        addFriend(b); // B is in A's phone book: the chat offers its editor
        ConversationFragment screen = openChatFrom(b, a, "Send me a video");

        // the phone's gallery holds a one-minute video of 21 MB in its camera album (its one track's samples are
        // what the phone's media extractor reads from it)
        File video = new File(stand.app.getExternalFilesDir(null), "DCIM/beach.mp4");
        video.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(video, "rw")) {
            out.setLength(21_000_000L);
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(stand.app, Uri.fromFile(video)),
                MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[]{0, 0, 0, 1, 103, 66, 0, 30});
        Robolectric.buildContentProvider(Gallery.class).create("media");
        ContentValues row = new ContentValues();
        row.put("_data", video.getPath());
        row.put("title", "beach");
        row.put("mime_type", "video/mp4");
        row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        row.put("bucket_id", "camera");
        row.put("bucket_display_name", "Camera");
        row.put("datetaken", 1_000L);
        row.put("date_added", 1L);
        row.put("_size", video.length());
        row.put("duration", 60_000L);
        stand.app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        shadowOf(stand.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // A opens the media panel and the picker, and picks the video in the album
        View view = screen.getView();
        SelfcareScreens.touch(view.findViewById(R.id.more_keyboard));
        await("the more panel", () -> SelfcareScreens.withText(view, "Gallery") != null);
        SelfcareScreens.touch(SelfcareScreens.withText(view, "Gallery"));
        await("the media panel", () -> SelfcareScreens.withText(view, "From gallery") != null
                && SelfcareScreens.withText(view, "From gallery").getHeight() > 0);
        SelfcareScreens.touch(SelfcareScreens.withText(view, "From gallery"));
        ShadowActivity home = shadowOf(stand.home.get());
        ShadowActivity.IntentForResult pick = started(SelectMediaActivity.class.getName());
        ActivityController<SelectMediaActivity> picker =
                Robolectric.buildActivity(SelectMediaActivity.class, pick.intent).setup();
        RecyclerView albums = picker.get().findViewById(R.id.albums_view);
        await("the gallery's album", () -> albums.getAdapter().getItemCount() == 1 && albums.getChildCount() == 1);
        SelfcareScreens.touch(albums.getChildAt(0));
        await("the album's video", () -> ConversationPhotoTest.list(picker.get()) != null
                && ConversationPhotoTest.list(picker.get()).getChildCount() == 1);
        ConversationPhotoTest.tap(ConversationPhotoTest.list(picker.get()), 0);
        await("the picker's Send", () -> SelfcareScreens.withText(picker.get().getWindow().getDecorView(), "Send") != null);
        SelfcareScreens.touch(SelfcareScreens.withText(picker.get().getWindow().getDecorView(), "Send"));
        ShadowActivity chosen = shadowOf(picker.get());
        home.receiveResult(pick.intent, chosen.getResultCode(), chosen.getResultIntent());
        stand.home.pause().resume();

        // too big to send: the trim screen opens on it, limited to the 52 s that fit in 20 MB, and cuts it
        ShadowActivity.IntentForResult trim = started(TrimVideoActivity.class.getName());
        assertEquals(52, trim.intent.getIntExtra("EXTRA_DURATION", 0));
        ActivityController<TrimVideoActivity> trimmer =
                Robolectric.buildActivity(TrimVideoActivity.class, trim.intent).setup();
        View ok = button(trimmer.get().findViewById(R.id.timeline), stand.app.getString(android.R.string.ok));
        String note = stand.app.getString(R.string.large_media_description);
        // the screen's note (a snackbar over its buttons) goes away after a while
        await("the trimmer's OK", () -> ok.isShown() && ok.getHeight() > 0
                && SelfcareScreens.withText(trimmer.get().getWindow().getDecorView(), note) == null);
        SelfcareScreens.touch(ok);
        await("the clip cut", () -> trimmer.get().isFinishing());
        ShadowActivity cut = shadowOf(trimmer.get());
        assertEquals(Activity.RESULT_OK, cut.getResultCode());
        home.receiveResult(trim.intent, cut.getResultCode(), cut.getResultIntent());

        // the crop screen shows the clip; A captions it and sends it: B gets it with the caption
        ShadowActivity.IntentForResult crop = started(CropVideoActivity.class.getName());
        assertEquals(cut.getResultIntent().getData(), crop.intent.getData());
        ActivityController<CropVideoActivity> cropper =
                Robolectric.buildActivity(CropVideoActivity.class, crop.intent).setup();
        View cropScreen = cropper.get().getWindow().getDecorView();
        await("the crop screen laid out", () -> cropper.get().findViewById(R.id.caption).getHeight() > 0);
        FeedTestSupport.inWindowInOrder(cropper.get().findViewById(R.id.veon_toolbar), cropper.get().findViewById(R.id.video_root),
                cropper.get().findViewById(R.id.caption), cropper.get().findViewById(R.id.doneButton));
        // a touch on the clip hides its shown controls, and the next touch shows them again
        SimpleExoPlayerView clip = cropper.get().findViewById(R.id.player_view);
        await("the clip's controls", clip::isControllerVisible);
        SelfcareScreens.touch(clip);
        assertFalse("the controls stay shown", clip.isControllerVisible());
        SelfcareScreens.touch(clip);
        assertTrue("the controls stay hidden", clip.isControllerVisible());
        ((EditText) cropper.get().findViewById(R.id.caption)).setText("The beach");
        SelfcareScreens.touch(SelfcareScreens.withText(cropScreen, "Done"));
        assertTrue(cropper.get().isFinishing());
        ShadowActivity captioned = shadowOf(cropper.get());
        home.receiveResult(crop.intent, captioned.getResultCode(), captioned.getResultIntent());
        await("B gets the clip", () -> b.event(5, "The beach") != null);

        // A's clip in the conversation opens in the media viewer, which plays it
        RecyclerView messages = screen.getView().findViewById(R.id.messages_list);
        await("the clip's row", () -> shown(screen, "The beach") != null);
        int last = messages.getAdapter().getItemCount() - 1;
        messages.scrollToPosition(last);
        await("the clip's row laid out", () -> messages.findViewHolderForAdapterPosition(last) != null);
        stand.settle(1);
        SelfcareScreens.touch(messages.findViewHolderForAdapterPosition(last).itemView);
        Intent[] open = new Intent[1];
        await("the media viewer", () -> (open[0] = shadowOf(stand.app).getNextStartedActivity()) != null
                && ViewerActivity.class.getName().equals(open[0].getComponent().getClassName()));
        ActivityController<ViewerActivity> viewer = Robolectric.buildActivity(ViewerActivity.class, open[0]).setup();
        await("the clip playing", () -> {
            SimpleExoPlayerView player = viewer.get().findViewById(R.id.player_view);
            return player != null && player.getPlayer() != null && player.isShown() && player.getHeight() > 0;
        });
        FeedTestSupport.inWindowInOrder(viewer.get().findViewById(R.id.player_view));
    }

    /** The trimmer's button with this label. */
    private static View button(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }
}
