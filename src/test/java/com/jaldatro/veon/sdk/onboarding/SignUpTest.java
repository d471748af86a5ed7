package com.jaldatro.veon.sdk.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.stories.conversation.ConversationPhotoTest;
import com.solrevik.button.stories.conversation.Gallery;
import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solvarel.results.permissions.PermissionsManager;
import com.solvarel.utils.imagepicker.ImagePickerActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.readsInOrder;
import static org.robolectric.Shadows.shadowOf;

/**
 * O1: from the launcher with a fresh install, a new number signs up (number, SMS code, names, e-mail and password,
 * consents, appearance with an avatar picked from the phone's gallery) and lands on the home screen with a stored session,
 * against the stand-in identity server; each step's fields and controls lie in the 360x800 window, in reading order,
 * and take the touch on their words.
 */
@Config(instrumentedPackages = "sandbox.o1.signup")
public class SignUpTest extends OnboardingScreens {

    @Test
    public void newNumberSignsUpAndLandsHome() throws Exception {
        VeonActivity activity = openDiscovery();
        View screen = activity.getWindow().getDecorView();
        // a number the service refuses: its error lies below the toolbar, whose back arrow still goes back
        type(activity, R.id.onboarding_discovery_msisdn, "1234567");
        touch(activity, "Continue");
        await(() -> SelfcareScreens.withText(screen, "Tap to try again") != null, activity);
        View back = view(activity, R.id.onboarding_authentication_toolbar).findViewById(R.id.component_toolbar_left_nav_button);
        readsInOrder(screen, back, "Something went wrong. Please try again.", "Tap to try again");
        SelfcareScreens.touch(back);
        awaitScreen(activity, "WelcomeScreen");
        touch(activity, "Get started");
        awaitScreen(activity, "DiscoveryKey");
        String prefix = text(activity, R.id.onboarding_discovery_country_code);
        type(activity, R.id.onboarding_discovery_msisdn, "3471234567");
        readsInOrder(screen, view(activity, R.id.onboarding_discovery_msisdn), "We will send you a verification code by SMS.",
                "Continue");
        touch(activity, "Continue");

        // the code field has a slot for each of the code's six digits, and takes no seventh
        awaitScreen(activity, "VerificationScreen");
        String code = sentCode(prefix.replace("+", "") + "3471234567");
        type(activity, R.id.onboarding_verification_pin_entry, code.equals("000000") ? "111111" : "000000");
        touch(activity, "OK");
        await(() -> view(activity, R.id.onboarding_verification_error).isShown(), activity);
        type(activity, R.id.onboarding_verification_pin_entry, code + "7");
        assertEquals(code, text(activity, R.id.onboarding_verification_pin_entry));
        touch(activity, "OK");

        awaitScreen(activity, "CreateAccountKey");
        type(activity, R.id.onboarding_first_name, "Ada");
        type(activity, R.id.onboarding_last_name, "Lovelace");
        type(activity, R.id.onboarding_email_text_input, "ada@example.org");
        type(activity, R.id.onboarding_password_edit_text, "Secret-pass1");
        readsInOrder(screen, view(activity, R.id.onboarding_first_name), view(activity, R.id.onboarding_last_name),
                view(activity, R.id.onboarding_email_text_input), view(activity, R.id.onboarding_password_edit_text), "OK");
        touch(activity, "OK");

        awaitScreen(activity, "ConsentsKey");
        touch(activity, "Confirm");

        // the avatar: the phone's gallery picture, picked in the image picker and kept whole on the crop screen (which
        // answers with its result: it loads no picture under Robolectric)
        awaitScreen(activity, "AppearanceKey");
        File picture = Gallery.addPicture(activity.getApplication(), "ada");
        // the note before the contacts and microphone permissions are asked says what they are for
        readsInOrder(SelfcareScreens.dialog(), "Allow access to your contacts to find your friends on Messenger, and to your microphone to make calls.", "Continue");
        touch(SelfcareScreens.dialog(), "Continue");
        answer(activity);
        touch(activity, "Add a photo");
        ShadowActivity shown = shadowOf(activity);
        ShadowActivity.IntentForResult pick = started(activity, ImagePickerActivity.class);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DialogFragment choice = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("ImagePickerSelectorDialog");
        choice.getView().findViewById(R.id.fragment_image_picker_selector_from_gallery).performClick();
        settle();
        answer(picker); // the storage permission, granted with the gallery's picture
        ShadowActivity.IntentForResult media = started(picker, SelectMediaActivity.class);
        SelectMediaActivity gallery = Robolectric.buildActivity(SelectMediaActivity.class, media.intent).setup().get();
        RecyclerView albums = gallery.findViewById(R.id.albums_view);
        await(() -> albums.getChildCount() == 1, gallery);
        albums.getChildAt(0).performClick();
        await(() -> ConversationPhotoTest.list(gallery) != null && ConversationPhotoTest.list(gallery).getChildCount() == 1, gallery);
        ConversationPhotoTest.tap(ConversationPhotoTest.list(gallery), 0);
        shadowOf(picker).receiveResult(media.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        ShadowActivity.IntentForResult crop = started(picker, UCropActivity.class);
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(picture.toPath(), new File(cropped.getPath()).toPath());
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertTrue(picker.isFinishing());
        shown.receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ImageView avatar = (ImageView) view(activity, R.id.onboarding_appearance_layout_avatar);
        await(() -> avatar.getDrawable() instanceof BitmapDrawable, activity);
        touch(activity, "OK");

        // an operator's number is offered the account link first; skipping it goes home
        awaitScreen(activity, "AssociationProposalScreen");
        touch(activity, "Skip");
        awaitHome(activity);
    }

    /** The next screen the activity started for a result, of this class (the crop screen starts from a worker). */
    private static ShadowActivity.IntentForResult started(Activity activity, Class<?> screen) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await(() -> {
            for (ShadowActivity.IntentForResult next; found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && screen.getName().equals(next.intent.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        }, activity);
        return found[0];
    }

    /** The permission screen the screen started, answered as the system does. */
    private static void answer(Activity picker) {
        ShadowActivity.IntentForResult ask = started(picker, PermissionsManager.class);
        PermissionsManager permissions = Robolectric.buildActivity(PermissionsManager.class, ask.intent).setup().get();
        shadowOf(picker).receiveResult(ask.intent, shadowOf(permissions).getResultCode(), shadowOf(permissions).getResultIntent());
        settle();
    }
}
