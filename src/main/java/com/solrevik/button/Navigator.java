/*
 * Builds intents for the app's screens and starts them from the activity it was created with,
 * holding that activity only weakly. Each open method fills a Bundle of extras and goes through
 * launch, which does nothing once the activity is gone or was null. startCall builds its own
 * intent with extra flags under the same check.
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

import java.lang.ref.WeakReference;

public class Navigator {

    /**
     * Weak, so a Navigator kept by a longer-lived object does not keep the activity in memory;
     * null when built with a null activity.
     */
    private final WeakReference<Activity> activityRef;

    Navigator(Activity activity) {
        activityRef = activity == null ? null : new WeakReference<>(activity);
    }

    public void openConversationCreated(long conversationId, boolean showCreatedMessage) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_CONVERSATION_ID", conversationId);
        bundle.putBoolean("EXTRA_SHOW_CREATED_NOTIFICATION", showCreatedMessage);
        launch(Button.class, bundle);
    }

    public void openConversationSearch(long chatId, boolean openSearch, String searchedWord, long messageId) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_CONVERSATION_ID", chatId);
        bundle.putBoolean("EXTRA_OPEN_SEARCH", openSearch);
        // The search text and message id are added only together, and only for non-empty text, so
        // a null or empty word leaves both extras out.
        if(!TextUtils.isEmpty(searchedWord)) {
            bundle.putString("EXTRA_SEARCH_TEXT", searchedWord);
            bundle.putLong("EXTRA_OPEN_MESSAGE_ID", messageId);
        }
        launch(Button.class, bundle);
    }

    public void openMediaViewer(long mediaContainerId) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_MEDIA_CONTAINER_ID", mediaContainerId);
        launch(ViewerActivity.class, bundle);
    }

    public void openAvatarViewer(String avatarUrl, String avatarThumb) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_AVATAR_ID", avatarUrl);
        bundle.putString("EXTRA_AVATAR_BUCKET", avatarThumb);
        launch(ViewerActivity.class, bundle);
    }

    private void launch(Class<?> cls, Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            // replaceExtras makes the bundle the full extra set of the new intent.
            Intent intent = new Intent(activity, cls).replaceExtras(bundle);
            activity.startActivity(intent);
        }
    }

    public void openEditUser() {
        launch(SetUserActivity.class, new Bundle());
    }

    public void openUserPage(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_BUTTON_USER", phone);
        launch(UserPageActivity.class, bundle);
    }

    private Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    void startCall(String threadSeq) {
        final Activity activity = getActivity();
        if (activity != null) {
            // REORDER_TO_FRONT brings an existing CallActivity instance forward rather than
            // creating a second one; the value goes in EXTRA_BUTTON_USER, with EXTRA_START_CALL
            // set to true.
            Intent intent = new Intent(activity, CallActivity.class)
                    .putExtra("EXTRA_BUTTON_USER", threadSeq)
                    .putExtra("EXTRA_START_CALL", true)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
