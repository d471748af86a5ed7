/*
 * Contract for a group avatar presenter: attach and detach a view, track media selector
 * visibility, start avatar conversion from an intent, load a conversation and delete its avatar.
 */
package com.solrevik.button.stories.conversation.presenters.groupinfo.avatar;

import android.content.Context;
import android.content.Intent;

public interface GroupAvatarPresenterInterface {

    void attach(Context context, AvatarPresenterView controller);

    void detach();

    void setMediaSelectorVisibility(boolean newState);

    boolean isMediaSelectorOpened();

    void startConvertAvatar(Intent activityResult, long conversationId);

    void requestConversation(long conversationId);

    void deleteAvatar(long conversationId);

}
