package com.solrevik.button.stories.me;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.bumptech.glide.Priority;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.media.SignedUrlDataFetcher;
import com.solrevik.button.stories.ShadowPostingResultReceiver;
import com.solrevik.button.stories.conversation.ConversationPhotoTest;
import com.solrevik.button.stories.conversation.Gallery;
import com.solrevik.button.stories.me.fragments.SetUserFragment;
import com.solrevik.button.events.me.ShowVerifyEmailDialog;
import com.solrevik.button.stories.me.fragments.VerifyEmailFragment;
import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solrevik.button.utils.MediaUris;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import ru.brivarix.feed_sdk.FeedTestSupport;

import standin.ChatServer;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.dialog;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.readsInOrder;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.withText;
import static com.solrevik.button.stories.SignedInHome.arrow;
import static com.solrevik.button.stories.SignedInHome.back;
import static com.solrevik.button.stories.SignedInHome.clickable;
import static com.solrevik.button.stories.SignedInHome.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P4 from the start: the MyVeon tab's settings button opens the settings list, whose profile row opens the profile
 * editor with the user's name; a new avatar from the phone's gallery (picker, crop, converter) is uploaded to the chat
 * stand-in, saved to the profile and shown; a changed first name and e-mail go through the chat service to the chat server, and
 * its answer shows, with a relationship picked from its list, which the server and an editor opened again keep, and a birthday set in the date picker, shown and kept by the server as set. Its verification starts: the server mails a code: an empty code is not sent, the mailed one
 * verifies the address. A sandbox of its own (the application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.ownprofile", qualifiers = "w360dp-h800dp", shadows = ShadowPostingResultReceiver.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OwnProfileTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000621");
        program.me.setFirstName("Ada");
        program.me.setLastName("Lovelace");
        program.me.setEmail("ada@example.org");
        UserStore.updateUser(program.app, program.me);
        UserStore.refreshMainUser(program.app);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void nameSavesAndTheMailedCodeVerifiesTheEmail() throws Exception {
        program.openSettingsItem(R.id.settings_all_profile_item);
        Intent open = program.awaitActivity();
        assertEquals(SetUserActivity.class.getName(), open.getComponent().getClassName());

        SetUserActivity editor = Robolectric.buildActivity(SetUserActivity.class, open).setup().get();
        EditText firstName = editor.findViewById(R.id.first_name_edit);
        program.await("the name", () -> "Ada".contentEquals(firstName.getText()));
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SetUserFragment);

        // a new avatar: the gallery's picture, chosen in the picker, kept whole on uCrop's crop screen (which answers
        // with its result: it loads no picture under Robolectric), converted and uploaded to the chat stand-in
        File picture = Gallery.addPicture(program.app, "me");
        touch(withText(editor.getWindow().getDecorView(), "Add photo"));
        program.await("the avatar sheet", () -> editor.getSupportFragmentManager().findFragmentByTag("avatarPicker") != null
                && editor.getSupportFragmentManager().findFragmentByTag("avatarPicker").getView() != null);
        View avatarSheet = editor.getSupportFragmentManager().findFragmentByTag("avatarPicker").getView();
        readsInOrder(avatarSheet, "Take photo", "From gallery", "Cancel");
        touch(withText(avatarSheet, "From gallery"));
        ShadowActivity shown = shadowOf(editor);
        ShadowActivity.IntentForResult pick = started(shown, SelectMediaActivity.class);
        ActivityController<SelectMediaActivity> picker = Robolectric.buildActivity(SelectMediaActivity.class, pick.intent).setup();
        RecyclerView albums = picker.get().findViewById(R.id.albums_view);
        program.await("the gallery's album", () -> albums.getChildCount() == 1);
        albums.getChildAt(0).performClick();
        program.await("the album's picture", () -> ConversationPhotoTest.list(picker.get()) != null
                && ConversationPhotoTest.list(picker.get()).getChildCount() == 1);
        ConversationPhotoTest.tap(ConversationPhotoTest.list(picker.get()), 0);
        shown.receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        ShadowActivity.IntentForResult crop = started(shown, UCropActivity.class);
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(picture.toPath(), new File(cropped.getPath()).toPath());
        shown.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        shadowOf(program.app).clearNextStartedActivities(); // the picker and crop screens, handled above
        program.await("the avatar saved", () -> UserStore.getCurrentUser().getAvatarUrl() != null);
        ImageView avatar = editor.findViewById(R.id.avatar);
        program.await("the new avatar shown", () -> avatar.isShown() && avatar.getDrawable() instanceof BitmapDrawable);
        // the picture (re-encoded on the way: its colour within a few steps)
        assertEquals(200, Color.blue(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(5, 5)), 12);
        // the chat stand-in holds it: another device's download (the app's own signed-URL fetch) gets the picture
        UserItem me = UserStore.getCurrentUser();
        try (InputStream in = new SignedUrlDataFetcher(MediaUris.buildMediaUri(me.getGender(), me.getAvatarUrl())).loadData(Priority.NORMAL)) {
            assertEquals(64, ImageIO.read(in).getWidth());
        }

        // the relationship from its option list, saved with the name below
        editor.findViewById(R.id.relationship_text).performClick();
        program.await("the relationship options", () -> options(editor) != null && find(options(editor), "Engaged") != null);
        FeedTestSupport.inWindowInOrder(options(editor).findViewById(R.id.veon_toolbar), options(editor).findViewById(R.id.option_recycler));
        clickable(find(options(editor), "Engaged")).performClick();
        program.await("the relationship chosen", () -> "Engaged".contentEquals(((TextView) editor.findViewById(R.id.relationship_text)).getText()));
        // the birthday turned to 23 May 1988 in the date picker and set
        editor.findViewById(R.id.birthday_edit).performClick();
        program.await("the date picker", () -> editor.getSupportFragmentManager().findFragmentByTag("datePicker") != null
                && ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog() != null);
        DatePickerDialog datePicker = (DatePickerDialog) ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        datePicker.getDatePicker().updateDate(1988, 4, 23);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        program.await("the birthday shown", () -> "May 23, 1988".contentEquals(((TextView) editor.findViewById(R.id.birthday_edit)).getText()));
        firstName.setText("Augusta");
        ((EditText) editor.findViewById(R.id.email_edit)).setText("augusta@example.org");
        // the toolbar names the screen, its back (with its arrow) and Save; each choice reads below its label
        View window = editor.getWindow().getDecorView();
        back(window);
        readsInOrder(window, "Edit profile", "Birthday", "May 23, 1988", "Relationship", "Engaged", "Gender", "City");
        touch(withText(window, "Save"));
        program.await("the update confirmed", () -> "Augusta".equals(UserStore.getCurrentUser().getFirstName()) && find(editor.getWindow().getDecorView(), editor.getString(R.string.info_updated)) != null);
        assertEquals("Augusta", UserStore.getCurrentUser().getFirstName());
        assertEquals("engaged", program.profileAtServer().path("extra").path("relationship").asText());
        assertEquals("1988-05-23 00:00:00 UTC", program.profileAtServer().path("extra").path("birthday").asText());

        // the changed e-mail's verification starts at once: the server mails a code; an empty one is refused without a
        // request, the mailed one verifies
        program.await("the code screen", () -> editor.getSupportFragmentManager().findFragmentById(R.id.content) instanceof VerifyEmailFragment);
        assertTrue(find(editor.getWindow().getDecorView(), "We have sent a code to your e-mail address.") != null);
        ChatServer chat = ChatServer.of(program.server);
        String[] code = new String[1];
        program.await("the mailed code", () -> {
            List<String> mails = chat.takeMails("augusta@example.org");
            Matcher digits = Pattern.compile("\\d{6}").matcher(mails.isEmpty() ? "" : mails.get(0));
            return digits.find() && (code[0] = digits.group()) != null;
        });
        // the code screen's back shows its arrow; Continue has its word
        arrow(editor.findViewById(R.id.back_key));
        touch(withText(editor.getWindow().getDecorView(), "Continue"));
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started : shadowOf(program.app).getAllStartedServices()) {
            assertNotEquals("VERIFY_EMAIL_PIN", started.getAction());
        }
        EditText pin = editor.findViewById(R.id.pin_edittext);
        for (char digit : code[0].toCharArray()) {
            pin.append(String.valueOf(digit));
        }
        touch(withText(editor.getWindow().getDecorView(), "Continue"));
        Intent verified = program.awaitActivity();
        assertEquals(EmailVerifiedActivity.class.getName(), verified.getComponent().getClassName());
        assertEquals("augusta@example.org", verified.getCharSequenceExtra(Intent.EXTRA_EMAIL).toString());
        // the verified address, then Done inside the window, which closes the screen
        EmailVerifiedActivity done = Robolectric.buildActivity(EmailVerifiedActivity.class, verified).setup().get();
        readsInOrder(done.getWindow().getDecorView(), "augusta@example.org", "Done");
        touch(withText(done.getWindow().getDecorView(), "Done"));
        assertTrue(done.isFinishing());
        // a profile editor opened again shows the relationship
        SetUserActivity again = Robolectric.buildActivity(SetUserActivity.class, open).setup().get();
        program.await("the relationship kept", () -> "Engaged".contentEquals(((TextView) again.findViewById(R.id.relationship_text)).getText()));
    }

    /**
     * P4 e-mail verification dialog, as the home's e-mail reminder and the profile editor show it (ShowVerifyEmailDialog):
     * it reads its title, the address and Verify, inside the window; the address touched is edited in place, and Verify
     * saves it, has the chat server mail it a code and opens the code screen. Three wrong codes bring the resend offer
     * at once; a code sent again through it keeps the offer away for its own 30 s, not for what is left of the first.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.verifyemaildialog")
    public void verifyDialogMailsTheCode() throws Exception {
        program.openSettingsItem(R.id.settings_all_profile_item);
        SetUserActivity editor = Robolectric.buildActivity(SetUserActivity.class, program.awaitActivity()).setup().get();
        EventBus.getDefault().post(new ShowVerifyEmailDialog());
        program.await("the dialog", () -> dialog() != null && withText(dialog(), "ada@example.org") != null);
        View shown = dialog();
        readsInOrder(shown, "Verify your email", "ada@example.org", "Verify");
        View verify = withText(shown, "Verify");
        int[] at = new int[2];
        verify.getLocationInWindow(at);
        assertTrue("Verify ends at y " + (at[1] + verify.getHeight()), at[1] + verify.getHeight() <= shown.getHeight());

        // the address touched turns into its field; a new one typed there is saved at the server, which mails it a code
        touch(withText(shown, "ada@example.org"));
        EditText field = shown.findViewById(R.id.email_edit);
        assertTrue(field.isShown());
        field.setText("ada@lovelace.org");
        touch(verify);
        List<String> mailed = new ArrayList<>();
        program.await("the mailed code", () -> mailed.addAll(ChatServer.of(program.server).takeMails("ada@lovelace.org")));
        program.await("the code screen", () -> editor.getSupportFragmentManager().findFragmentById(R.id.content) instanceof VerifyEmailFragment);
        long opened = SystemClock.uptimeMillis();

        // the code screen mails its own code too; a code that no mail holds, sent three times, is refused each time
        program.await("the screen's code", () -> {
            mailed.addAll(ChatServer.of(program.server).takeMails("ada@lovelace.org"));
            return mailed.size() >= 2;
        });
        String wrong = "000000";
        for (int n = 1; String.join(" ", mailed).contains(wrong); n++) wrong = String.format("%06d", n);
        View window = editor.getWindow().getDecorView();
        EditText pin = editor.findViewById(R.id.pin_edittext);
        for (char digit : wrong.toCharArray()) {
            pin.append(String.valueOf(digit));
        }
        View resend = editor.findViewById(R.id.resend_pin);
        View next = withText(window, "Continue");
        for (int i = 0; i < 3; i++) {
            touch(next);
            program.await("the wrong code refused", next::isEnabled);
        }
        assertTrue(resend.isShown());
        touch(resend);
        program.await("the new code sent", () -> find(window, "We have sent you a new code.") != null);
        assertFalse(resend.isShown());
        // 30 s after the screen opened the offer stays away; 30 s after the new code it is back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(opened + 30_000 - SystemClock.uptimeMillis()));
        assertFalse(resend.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(resend.isShown());
    }

    /** The open option list's view, if any. */
    private static View options(SetUserActivity editor) {
        Fragment picker = editor.getSupportFragmentManager().findFragmentByTag("optionPicker");
        return picker == null ? null : picker.getView();
    }

    /** The screen the activity started for its result. */
    private ShadowActivity.IntentForResult started(ShadowActivity activity, Class<?> screen) throws Exception {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        program.await(screen.getSimpleName(), () -> {
            for (ShadowActivity.IntentForResult next; found[0] == null && (next = activity.getNextStartedActivityForResult()) != null; ) {
                if (screen.getName().equals(next.intent.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
