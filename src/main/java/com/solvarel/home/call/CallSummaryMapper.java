/*
 * Builds a CallSummaryViewModel from a call history record and its matching combined contact. It
 * returns null when either one is null.
 */
package com.solvarel.home.call;

import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.MessageItem;

public final class CallSummaryMapper {

    public static CallSummaryViewModel map(CallHistoryItem call,
                                           CombinedContact contact) {
        if (call != null && contact != null) {
            MessageItem message = call.getMessage();
            Long duration = call.getDuration();
            // Missing values get defaults. A null duration becomes 0L, and a call with no message
            // gets message state 8 in place of the message kind. The ID and first name come from
            // the contact, while the last argument is the call's own contact.
            return new CallSummaryViewModel(
                    call.getId(),
                    contact.getId(),
                    contact.getFirstName(),
                    call.getDate(),
                    call.getStatus(),
                    duration == null ? 0L : duration,
                    message == null ? 8 : message.getKind().intValue(),
                    call.getMissed(),
                    call.getNumber(),
                    contact,
                    call,
                    call.getMessage(),
                    call.getContact());
        }
        return null;
    }

}
