package com.jaldatro.veon.sdk.flow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordKeyScreen;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordSuccessCloseKey;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordSuccessKey;
import com.jaldatro.veon.sdk.widget.success.SuccessKey;
import com.zhuinden.simplestack.navigator.Navigator;
import com.zhuinden.simplestack.Backstack;
import com.zhuinden.simplestack.KeyContextWrapper;

import java.util.LinkedList;
import java.util.List;

/**
 * The casts to T in this class are unchecked, so a caller expecting the wrong key type fails only
 * where the result is used.
 */
@SuppressWarnings("unchecked")
public final class FlowNavigator {

    /**
     * Returns top key
     *
     * @param context activity context
     * @param <T>     expected layout key type
     * @return required layout key
     */
    @Nullable
    public static <T extends LayoutKey> T getCurrentKey(@NonNull Context context) {
        Preconditions.checkNotBlank(context, "context");
        return (T) Nullables.cast(KeyContextWrapper.getKey(context));
    }

    /**
     * Provides high level method to go to a layout key
     *
     * @param context   from an activity basically
     * @param layoutKey to show
     */
    public static void goTo(@NonNull Context context, @NonNull LayoutKey layoutKey) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(layoutKey, "layoutKey");
        Navigator.getBackstack(context).goTo(layoutKey);
    }

    /**
     * Sets the history with a single/first layout key
     *
     * @param context   from an activity basically
     * @param layoutKey next layout to show
     */
    public static void setHistory(@NonNull Context context, @NonNull LayoutKey layoutKey) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(layoutKey, "layoutKey");
        // The new list holds exactly one key, so every earlier key is dropped.
        final List<Object> newHistory = new LinkedList<>();
        newHistory.add(layoutKey);
        Navigator.getBackstack(context).setHistory(newHistory, 0);
    }

    /**
     * Used to replace the current screen on screen change.
     *
     * @param context from an activity basically
     * @param key     The key to be displayed.
     */
    public static void replaceTop(@NonNull Context context, @NonNull LayoutKey key) {
        FlowNavigator.replaceTopKeys(context, 1, key);
    }

    /**
     * Replaces keys in stack.
     *
     * @param context from an activity basically
     * @param count   number of keys from top of stack to remove
     * @param key     which added to stack
     */
    public static void replaceTopKeys(@NonNull Context context, int count, @NonNull LayoutKey key) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(key, "layoutKey");
        // count must be between 1 and the current list size. For example, a list [A, B, C] with
        // count 2 and key D becomes [A, D].
        Preconditions.checkArgument(count > 0, "Keys to remove must be greater than zero");

        // Removals act on this LinkedList copy. The result is passed back as a whole through
        // setHistory(newHistory, 0).
        final List<Object> newHistory = new LinkedList<>(Navigator.getBackstack(context).getHistory());
        Preconditions.checkArgument(newHistory.size() >= count, "Keys to remove cannot be bigger than the number of keys in the stack");

        // The loop runs count times, each time removing the last element.
        for (int index = count - 1; index >= 0; index--) {
            newHistory.remove(newHistory.size() - 1);
        }


        newHistory.add(key);
        Navigator.getBackstack(context).setHistory(newHistory, 0);
    }

    /**
     * Removes top key in stack if the stack size more than one
     *
     * @param context from an activity basically
     */
    public static void goBack(@NonNull Context context) {
        Preconditions.checkNotBlank(context, "context");
        final List<Object> newHistory = new LinkedList<>(Navigator.getBackstack(context).getHistory());
        // A single remaining key is kept, and the list is still passed back unchanged.
        if (newHistory.size() > 1) {
            newHistory.remove(newHistory.size() - 1);
        }
        Navigator.getBackstack(context).setHistory(newHistory, 0);
    }

    /**
     * Goes back to the nearest earlier key of the same class as key, dropping every key above it.
     * When the history holds none, the history becomes key alone.
     *
     * @param context from an activity basically
     * @param key     the screen to go back to
     */
    public static void goBack(@NonNull Context context, @NonNull LayoutKey key) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(key, "key");
        final List<Object> newHistory = new LinkedList<>(Navigator.getBackstack(context).getHistory());
        newHistory.remove(newHistory.size() - 1);
        while (!newHistory.isEmpty() && newHistory.get(newHistory.size() - 1).getClass() != key.getClass()) {
            newHistory.remove(newHistory.size() - 1);
        }
        if (newHistory.isEmpty()) {
            newHistory.add(key);
        }
        Navigator.getBackstack(context).setHistory(newHistory, 0);
    }

    /**
     * Pops the top key, plus the one below it when the top is the change password screen,
     * and pushes the matching success key.
     *
     * @param context from an activity basically
     */
    public static void popAndReplaceWithPasswordStep(@NonNull Context context) {
        Preconditions.checkNotBlank(context, "context");

        final Backstack backstack = Navigator.getBackstack(context);
        final List<Object> newHistory = new LinkedList<>(backstack.getHistory());
        SuccessKey nextKey = new ChangePasswordSuccessKey();

        // Start from the last element. If a ChangePasswordKeyScreen is on top, the element beneath
        // it is also removed.
        int index  = newHistory.size() - 1;

        // For example, [A, B, ChangePasswordKeyScreen] becomes [A, ChangePasswordSuccessCloseKey],
        // and [A, B] becomes [A, ChangePasswordSuccessKey].
        if (newHistory.size() > 1 && newHistory.get(index) instanceof ChangePasswordKeyScreen) {
            newHistory.remove(index);
            nextKey = new ChangePasswordSuccessCloseKey();
            index--;
        }
        // Guards an empty list: nothing is removed and only the success key is added.
        if (!newHistory.isEmpty()) {
            newHistory.remove(index);
        }
        newHistory.add(nextKey);
        backstack.setHistory(newHistory, 0);
    }
}
