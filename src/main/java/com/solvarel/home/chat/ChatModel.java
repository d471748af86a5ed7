/*
 * Contract for a chat source that exposes its title, avatar URL and preview text, and merges chats
 * and channels into view models for the given user.
 */
package com.solvarel.home.chat;

import com.solvarel.home.chat.model.ChannelData;
import com.solvarel.home.chat.model.ChatData;
import com.solvarel.repositories.entities.UserSummary;

import java.util.List;

public interface ChatModel {

    String getTitle();

    List<ChatViewModel> buildChatList(List<ChatData> chats, List<ChannelData> channels, UserSummary me);

    String getAvatarUrl();

    String getPreview();

}
