/*
 * Combines the summary-view action callbacks with the time, user, message and event listener
 * contracts, adding no members of its own.
 */
package com.solvarel.home.chat;

import com.solvarel.home.chat.channelsummary.ChatSummaryView;

public interface ChatComponent extends ChatSummaryView.ActionListener, TimeListener, UserUpdateListener,
        MessageListener, EventListener {
}
