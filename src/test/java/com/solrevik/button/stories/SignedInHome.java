package com.solrevik.button.stories;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.solrevik.button.Button;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.UserItem;
import com.solvarel.identity.model.Identity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for part P's jobs: the state a signed-in start leaves (onboarding done, identity and tokens, the
 * chat user as main user) and the home opened the way LaunchActivity opens it; view lookups by text; bounded
 * waits that run the main looper (and its frames) on the app's clock.
 */
public final class SignedInHome {

    private SignedInHome() {
    }

    public static UserItem signIn(Application app, String firstName, String lastName) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        SignedInApp.awaitStart(app);
        UserItem me = new UserItem();
        me.setSeq("1");
        me.setFirstName(firstName);
        me.setLastName(lastName);
        return SignedInApp.signIn(app, me, new Identity().toBuilder().setVeonId("veon-1").setMsisdn("3330000001")
                .setFirstName(firstName));
    }

    public static ActivityController<Button> openHome() throws InterruptedException {
        ActivityController<Button> home = Robolectric.buildActivity(Button.class).setup();
        settle();
        return home;
    }

    public static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_place);
    }

    /** The next service intent the app started with this action (earlier other ones are skipped). */
    public static Intent nextService(Application app, String action) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                 intent = shadowOf(app).getNextStartedService()) {
                if (action.equals(intent.getAction())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Answers a service request through its result receiver, as the service does. */
    public static void answer(Intent request, int code, Bundle data) {
        ((ResultReceiver) request.getParcelableExtra("RESULT_RECEIVER")).send(code, data);
    }

    public static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The screen's toolbar back, shown with the back arrow's picture (not the empty action's blank box). */
    public static View back(View screen) {
        return arrow(screen.findViewById(R.id.component_toolbar_left_nav_button));
    }

    /** The control, shown with the back arrow's picture. */
    public static View arrow(View control) {
        assertTrue("the back shows no arrow", control.isShown() && control.getBackground() != null
                && control.getBackground().getConstantState()
                == ContextCompat.getDrawable(control.getContext(), R.drawable.ic_arrow_back).getConstantState());
        return control;
    }

    /** The first shown text view under view whose text contains text. */
    public static TextView find(View view, String text) {
        if (view == null || !view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A second of the window's frames: what runs from its draw pass (a pager's or list's scroll to where it was sent)
     * gets there, as on a device, where the window draws every frame.
     */
    public static void frames(View window) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            window.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
