/*
 * Immutable holder of the share message and the invite link, both checked in the constructor; note
 * that the constructor takes the message first and the link second, the reverse of the field
 * order.
 */
package com.solvarel.mgm.invite.social;

import com.solvarel.common.Preconditions;

final class InviteShareModel {

    private final String link;

    private final String message;

    InviteShareModel(String message, String link) {
        this.link = (String) Preconditions.checkNotBlank((Object) link, "link");
        this.message = (String) Preconditions.checkNotBlank((Object) message, "message");
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }
}
