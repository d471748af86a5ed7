package ru.brivarix.feed_sdk;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on a free port, points the feed SDK's server url setting at it and
 * forgets the SDK component of an earlier test; and waits for the screens' network results.
 */
public final class FeedTestSupport {

    private FeedTestSupport() {
    }

    static standin.StandInServer startServer() throws Exception {
        standin.StandInServer server = standin.StandInServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("offers_sdk", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://127.0.0.1:" + server.port() + "/feed/")
                .putString("user_id", "test-user")
                .commit();
        Field component = OfferSDK.class.getDeclaredField("component");
        component.setAccessible(true);
        component.set(OfferSDK.getInstance(), null);
        bindMusicService(app);
        return server;
    }

    public static void bindMusicService(Application app) {
        // Robolectric binds a service only to a binder the test names: the music service's own.
        android.os.IBinder binder = org.robolectric.Robolectric.buildService(
                ru.brivarix.feed_sdk.player.service.MusicService.class).create().get()
                .onBind(new android.content.Intent(app, ru.brivarix.feed_sdk.player.service.MusicService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, ru.brivarix.feed_sdk.player.service.MusicService.class), binder);
    }

    /** Runs the main looper until the condition holds (network results arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a second pass and draws the window, as a device does: a pager scrolls to its new page as it draws. */
    public static void drawn(View view) {
        View window = view.getRootView();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(),
                window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 2; frame++) {
            window.draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets requests in flight finish and their results reach the screen. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen that {@code from} started, checks that it is a {@code type} and opens it. */
    public static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        org.junit.Assert.assertNotNull(type.getSimpleName() + " opens", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The views show top to bottom as listed, each wholly below the one before it and inside the window. */
    public static void inWindowInOrder(View... views) {
        int bottom = 0;
        for (View view : views) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            org.junit.Assert.assertTrue(view.getResources().getResourceEntryName(view.getId())
                    + " is not shown below what comes before it, inside the window: y " + at[1] + ", height " + view.getHeight(),
                    view.isShown() && view.getHeight() > 0 && at[1] >= bottom && at[1] + view.getHeight() <= view.getRootView().getHeight());
            bottom = at[1] + view.getHeight();
        }
    }

    public static TextView findText(View root, String text) {
        // Shown text only: an input field holding the text does not count.
        if (root instanceof TextView && !(root instanceof android.widget.EditText)
                && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the screen's list item by item until a view shows the text; null when none does. */
    public static TextView scrollToText(android.app.Activity activity, String text) {
        return scrollToText(activity.getWindow().getDecorView(), text);
    }

    /** The same within one part of a screen (its first list). */
    public static TextView scrollToText(View root, String text) {
        return (TextView) scrollTo(root, view -> findText(view, text));
    }

    /** Scrolls the screen's list item by item until a view with the id shows; null when none does. */
    public static View scrollToView(android.app.Activity activity, int id) {
        return scrollTo(activity.getWindow().getDecorView(), view -> view.findViewById(id));
    }

    private static View scrollTo(View root, java.util.function.Function<View, View> finder) {
        View found = finder.apply(root);
        android.support.v7.widget.RecyclerView list = findList(root);
        for (int i = 0; found == null && list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // A list in a placeholder layout that gave it no height is measured as tall as its items.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    list.getHeight() > 0 ? View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(4096, View.MeasureSpec.AT_MOST));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
            found = finder.apply(list);
        }
        return found;
    }

    static android.support.v7.widget.RecyclerView findList(View root) {
        if (root instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView list = findList(((ViewGroup) root).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
