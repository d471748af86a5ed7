/*
 * Starts the app's screens from a held Activity and packs each screen's arguments as extras under
 * string keys. The activity is kept through a WeakReference, so every launch first resolves it. A
 * launch silently does nothing if the mediator was built with null or the activity has been
 * garbage collected. The extra keys are literal strings repeated at each call site.
 */
package com.solrevik.button;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrevik.button.stories.call.ui.CallActivity;
import com.solrevik.button.stories.common.viewer.ViewerActivity;
import com.solrevik.button.stories.friends.activities.UserPageActivity;
import com.solrevik.button.stories.me.SetUserActivity;
import com.solrevik.button.stories.onboarding.activities.OnboardingActivity;

import java.lang.ref.WeakReference;

public class ActivityMediator {

    /**
     * Weak so the mediator does not keep a finished activity in memory; it is null when
     * constructed with no activity.
     */
    private final WeakReference<Activity> activityWeakReference;

    ActivityMediator(Activity activityContext) {
        activityWeakReference = activityContext == null ? null : new WeakReference<>(activityContext);
    }

    public void showOnboardingPage() {
        startActivity(OnboardingActivity.class);
    }

    public void showConversation(long conversationId) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_CONVERSATION_ID", conversationId);
        startActivity(Button.class, bundle);
    }

    public void showConversation(long conversationId, boolean showNewCreatedNotification) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_CONVERSATION_ID", conversationId);
        bundle.putBoolean("EXTRA_SHOW_CREATED_NOTIFICATION", showNewCreatedNotification);
        startActivity(Button.class, bundle);
    }

    public void showConversation(long conversationId, boolean openSearch, String text, long messageId) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_CONVERSATION_ID", conversationId);
        bundle.putBoolean("EXTRA_OPEN_SEARCH", openSearch);

        // The search text and the target message id are added together, and only when the text is
        // non-empty. A null or empty text opens the conversation with just the search flag.
        if(!TextUtils.isEmpty(text)) {
            bundle.putString("EXTRA_SEARCH_TEXT", text);
            bundle.putLong("EXTRA_OPEN_MESSAGE_ID", messageId);
        }

        startActivity(Button.class, bundle);
    }

    public void showMedia(long mediaRelationId) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_MEDIA_CONTAINER_ID", mediaRelationId);
        startActivity(ViewerActivity.class, bundle);
    }

    public void showAvatar(boolean isFbAvatar, String avatar, String bucket) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_USE_FB_AVATAR", isFbAvatar);
        bundle.putString("EXTRA_AVATAR_ID", avatar);
        bundle.putString("EXTRA_AVATAR_BUCKET", bucket);
        startActivity(ViewerActivity.class, bundle);
    }


    private void startActivity(Class<?> clazz) {
        Activity activity = getActivityRef();
        if (activity != null) {
            Intent intent = new Intent(activity, clazz);
            activity.startActivity(intent);
        }
    }

    private void startActivityClearTop(Class<?> clazz) {
        Activity activity = getActivityRef();
        if (activity != null) {
            Intent intent = new Intent(activity, clazz).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    private void startActivity(Class<?> clazz, Bundle extras) {
        Activity activity = getActivityRef();
        if (activity != null) {
            // replaceExtras makes the bundle's entries the intent's whole set of extras. An empty
            // bundle, as passed by showMainUserEditPage, starts the screen with no extras.
            Intent intent = new Intent(activity, clazz).replaceExtras(extras);
            activity.startActivity(intent);
        }
    }

    public void showMainUserEditPage() {
        startActivity(SetUserActivity.class, new Bundle());
    }

    public void showUserPage(String extId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_BUTTON_USER", extId);
        startActivity(UserPageActivity.class, bundle);
    }

    private Activity getActivityRef() {
        // Returns null both when no activity was given and when the referenced activity has been
        // collected.
        return activityWeakReference == null ? null : activityWeakReference.get();
    }

    /**
     * Package-private. Unlike the other launches, it builds its own intent so that it can add
     * launch flags.
     */
    void showCallScreen(String extId) {
        Activity act = getActivityRef();
        if (act != null) {
            Intent intent = new Intent(act, CallActivity.class).putExtra("EXTRA_BUTTON_USER", extId)
                    .putExtra("EXTRA_START_CALL", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            act.startActivity(intent);
        }
    }
}
