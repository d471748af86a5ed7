/*
 * Three click callbacks for the chat screen: send, attach and close.
 */
package com.solvarel.chat.details.support;

public interface ChatDetailsCallbacks {

    void onSendClicked();

    void onAttachClicked();

    void onCloseClicked();
}
