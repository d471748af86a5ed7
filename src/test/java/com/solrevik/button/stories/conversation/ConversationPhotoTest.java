package com.solrevik.button.stories.conversation;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.stories.conversation.adapters.ConversationAdapter;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;
import com.solrevik.button.stories.common.viewer.ViewerActivity;
import com.solrevik.button.stories.media.SelectMediaActivity;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C2 and C5 as the program joins them, touched as a user does in a 360x800 window: A picks a picture from an album of the phone's gallery through the chat's media
 * panel and picker, crops it and sends it; it is uploaded to the chat stand-in's storage and B gets the message that
 * names it and downloads the picture. B sends it back; A's app downloads it and opens it in the media viewer, which
 * saves it to the phone's downloads; the message menu's save puts it there again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.conversationphoto", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ConversationPhotoTest extends ChatStandTest {

    @Test
    public void pickedPhotoReachesBAndOpensInTheViewer() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        stand.signIn(a, b);
        stand.launch();
        addFriend(b); // B is in A's phone book: the chat offers its editor
        ConversationFragment screen = openChatFrom(b, a, "Send me a photo");

        // the phone's gallery holds one picture in its camera album
        File picture = Gallery.addPicture(stand.app, "beach");

        // A opens the media panel (more, media) and the picker from its plus button
        View view = screen.getView();
        SelfcareScreens.touch(view.findViewById(R.id.more_keyboard));
        await("the more panel", () -> SelfcareScreens.withText(view, "Gallery") != null);
        SelfcareScreens.touch(SelfcareScreens.withText(view, "Gallery"));
        await("the media panel", () -> SelfcareScreens.withText(view, "From gallery") != null
                && SelfcareScreens.withText(view, "From gallery").getHeight() > 0);
        SelfcareScreens.touch(SelfcareScreens.withText(view, "From gallery"));
        ShadowActivity home = shadowOf(stand.home.get());
        ShadowActivity.IntentForResult pick = started(SelectMediaActivity.class.getName());

        // the picker: the album, then the picture in it, then send
        ActivityController<SelectMediaActivity> picker = Robolectric.buildActivity(SelectMediaActivity.class, pick.intent).setup();
        RecyclerView albums = picker.get().findViewById(R.id.albums_view);
        await("the gallery's album", () -> albums.getAdapter().getItemCount() == 1 && albums.getChildCount() == 1);
        SelfcareScreens.touch(albums.getChildAt(0));
        await("the album's pictures", () -> list(picker.get()) != null && list(picker.get()).getChildCount() == 1);
        tap(list(picker.get()), 0);
        await("the picture marked picked and the picker's Send", () -> list(picker.get()).getChildAt(0).findViewById(R.id.mark).isShown()
                && SelfcareScreens.withText(picker.get().getWindow().getDecorView(), "Send") != null);
        SelfcareScreens.touch(SelfcareScreens.withText(picker.get().getWindow().getDecorView(), "Send"));
        assertTrue(picker.get().isFinishing());
        ShadowActivity chosen = shadowOf(picker.get());
        home.receiveResult(pick.intent, chosen.getResultCode(), chosen.getResultIntent());
        stand.home.pause().resume();

        // the crop screen (uCrop's own) opens on the picture; its result is the whole picture, as the user keeps it
        ShadowActivity.IntentForResult crop = started(UCropActivity.class.getName());
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(picture.toPath(), new File(output.getPath()).toPath());
        home.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        // B gets the message that names the uploaded picture, and downloads it
        await("B gets the photo", () -> b.event(5, "\"id\"") != null);
        JsonNode sent = b.event(5, "\"id\"");
        JsonNode media = sent.path("message");
        JsonNode url = b.request(52, ChatStand.object().put("bucket", media.path("bucket").asText())
                .put("file_name", media.path("id").asText()));
        try (InputStream in = new URL(url.path("signed_url").asText()).openStream()) {
            assertNotNull("B's download is a picture", ImageIO.read(in));
        }

        // B sends it back; A's app downloads it and opens it in the media viewer
        ObjectNode back = ((ObjectNode) sent.deepCopy()).put("msg_id", "msg-b-2");
        back.remove("from");
        back.remove("ts");
        back.putArray("to").add(a.seq);
        ((ObjectNode) back.path("message")).put("text", "Nice one");
        b.request(5, back);
        await("A's app shows the photo", () -> shown(screen, "Nice one") != null);
        RecyclerView messages = screen.getView().findViewById(R.id.messages_list);
        ConversationAdapter adapter = (ConversationAdapter) messages.getAdapter();
        int last = adapter.getItemCount() - 1;
        assertEquals("Nice one", adapter.getMessageItem(last).getText());
        messages.scrollToPosition(last);
        await("the photo's row", () -> messages.findViewHolderForAdapterPosition(last) != null);
        stand.settle(1);
        SelfcareScreens.touch(messages.findViewHolderForAdapterPosition(last).itemView);
        Intent[] open = new Intent[1];
        await("the media viewer", () -> (open[0] = shadowOf(stand.app).getNextStartedActivity()) != null
                && ViewerActivity.class.getName().equals(open[0].getComponent().getClassName()));
        ActivityController<ViewerActivity> viewer = Robolectric.buildActivity(ViewerActivity.class, open[0]).setup();
        await("the photo in the viewer", () -> {
            ImageView photo = viewer.get().findViewById(R.id.image_preview);
            return photo != null && photo.getDrawable() != null;
        });

        // its toolbar's back shows its arrow, not the empty placeholder
        Drawable arrow = viewer.get().findViewById(R.id.component_toolbar_left_nav_button).getBackground();
        Drawable empty = ContextCompat.getDrawable(stand.app, R.drawable.toolbar_drawable_empty);
        assertFalse("the back is a blank box", ((BitmapDrawable) arrow).getBitmap().sameAs(((BitmapDrawable) empty).getBitmap()));

        // A saves it: the viewer puts the photo in the phone's downloads and has the media scanner add it
        shadowOf(stand.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View save = viewer.get().findViewById(R.id.component_toolbar_right_nav_button);
        await("the save action", () -> save.isShown() && save.getHeight() > 0);
        SelfcareScreens.touch(save);
        String downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        await("the photo saved", () -> ShadowMediaScannerConnection.getSavedPaths().stream().anyMatch(path -> path.startsWith(downloads)));
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertNotNull("the saved file is a picture", ImageIO.read(saved));

        // taken out of the downloads, it is saved again from the message menu: a long press on the photo, then save
        assertTrue(saved.delete());
        assertTrue(messages.findViewHolderForAdapterPosition(last).itemView.performLongClick());
        tapAction(R.id.save);
        await("the photo saved from the menu", () -> screen.getFragmentManager().findFragmentByTag("MEDIA_SAVED") != null);
        assertNotNull("the menu's saved file is a picture", ImageIO.read(saved));
    }

    /** C5: the phone turned while the picker is open, the picker made again lists the gallery's album again. */
    @Test
    @Config(instrumentedPackages = "sandbox.pickerturn")
    public void pickerStillListsTheAlbumAfterThePhoneTurns() throws Exception {
        stand.start();
        ChatStand.Peer a = stand.signUp("+390000000001");
        ChatStand.Peer b = stand.signUp("+390000000002").login();
        stand.signIn(a, b);
        stand.launch();
        addFriend(b);
        ConversationFragment screen = openChatFrom(b, a, "Send me a photo");
        Gallery.addPicture(stand.app, "beach");

        View view = screen.getView();
        SelfcareScreens.touch(view.findViewById(R.id.more_keyboard));
        await("the more panel", () -> SelfcareScreens.withText(view, "Gallery") != null);
        SelfcareScreens.touch(SelfcareScreens.withText(view, "Gallery"));
        await("the media panel", () -> SelfcareScreens.withText(view, "From gallery") != null
                && SelfcareScreens.withText(view, "From gallery").getHeight() > 0);
        SelfcareScreens.touch(SelfcareScreens.withText(view, "From gallery"));
        ShadowActivity.IntentForResult pick = started(SelectMediaActivity.class.getName());
        ActivityController<SelectMediaActivity> picker = Robolectric.buildActivity(SelectMediaActivity.class, pick.intent).setup();
        await("the gallery's album", () -> ((RecyclerView) picker.get().findViewById(R.id.albums_view)).getChildCount() == 1);

        // the phone turns to landscape: the picker is made again and lists the album again
        Configuration turned = new Configuration(picker.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        picker.configurationChange(turned).visible();
        RecyclerView albums = picker.get().findViewById(R.id.albums_view);
        await("the album after turning", () -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 1
                && albums.getChildCount() == 1);
    }

    /** The picker's list of an album's pictures and videos. */
    public static RecyclerView list(Activity picker) {
        return picker.findViewById(R.id.all_media);
    }

    /** A finger's tap on the list's item. */
    public static void tap(RecyclerView list, int position) {
        SelfcareScreens.touch(list.getChildAt(position));
    }
}
