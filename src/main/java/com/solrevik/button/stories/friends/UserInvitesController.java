/*
 * Sends invite, accept or decline, and cancel requests to NetworkService, allowing at most one
 * pending request of each kind per user seq. Three sets track pending seqs: a request is skipped
 * while its seq is in the matching set, and the seq leaves the set when the shared ResultReceiver
 * gets its result on the main thread. Invite and accept results are also posted as EventBus events
 * so any screen can react.
 */
package com.solrevik.button.stories.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.eventbus.users.BEInviteAccept;
import com.solrevik.button.eventbus.users.BEInviteDecline;
import com.solrevik.button.eventbus.users.BEInviteError;
import com.solrevik.button.eventbus.users.BEInviteSent;
import com.solrevik.button.eventbus.users.BEInviteSentError;
import com.solrevik.button.network.services.NetworkService;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class UserInvitesController {

    private static final UserInvitesController instance = new UserInvitesController();

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Seqs with an invite request still pending.
     */
    private Set<String> invited = new HashSet<>();

    /**
     * Seqs with a pending accept or decline request; both answers share this set.
     */
    private Set<String> accepted = new HashSet<>();

    /**
     * Seqs with a pending cancel request.
     */
    private Set<String> canceled = new HashSet<>();

    public static UserInvitesController getInstance() {
        return instance;
    }


    private ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            // A result without a bundle or seq is ignored, so no set is updated.
            if (resultData != null) {
                String seq = resultData.getString("USER_SEQ");

                if (!TextUtils.isEmpty(seq)) {

                    switch (resultCode) {
                        // Codes 22 and 23 finish an invite, posting a sent or an error event.
                        case 22:
                            invited.remove(seq);
                            EventBus.getDefault().post(new BEInviteSent(seq));
                            break;

                        case 23:
                            invited.remove(seq);
                            EventBus.getDefault().post(new BEInviteSentError(seq));
                            break;

                        case 24:
                            accepted.remove(seq);

                            // The flag echoed in the bundle picks between the accept and decline
                            // events; if the key is missing, Bundle returns false, which posts a
                            // decline.
                            boolean isAccept = resultData.getBoolean("ACCEPT_INVITE");
                            EventBus.getDefault().post(isAccept ? new BEInviteAccept(seq) : new BEInviteDecline(seq));

                            break;

                        case 25:
                            accepted.remove(seq);
                            EventBus.getDefault().post(new BEInviteError(seq));
                            break;

                        // Codes 96 and 97 only release the cancel entry and post no event; unknown
                        // codes change nothing.
                        case 96:
                            canceled.remove(seq);
                            break;

                        case 97:
                            canceled.remove(seq);
                            break;
                    }
                }
            }
        }
    };

    public void newIntentInvite(Context context, UserItem userItem) {

        final String seq = userItem.getSeq();

        // When the user's invite state equals 1, the call becomes an accept request rather than a
        // new invite.
        if (userItem.getInviteState() != null && userItem.getInviteState().intValue() == 1) {
            newIntentInviteAccept(context, seq, true);
        } else {

            if (!invited.contains(seq)) {

                invited.add(seq);
                final Intent intent = createInviteIntent(context, seq, "REQUEST_INVITE_USER_ACTION");
                context.startService(intent);
            }
        }
    }

    public void newIntentInviteAccept(Context context, String seq, boolean accept) {

        // A second call for a pending seq is dropped even if its accept flag differs. For example,
        // calling accept and then decline before the result arrives sends only the accept.
        if (!accepted.contains(seq)) {

            accepted.add(seq);
            final Intent intent = createInviteIntent(context, seq, "REQUEST_ACCEPT_INVITE_USER_ACTION").putExtra("ACCEPT_INVITE", accept);
            context.startService(intent);
        }
    }

    public void newIntentInviteCancel(Context context, String seq) {

        if (!canceled.contains(seq)) {

            canceled.add(seq);
            final Intent intent = createInviteIntent(context, seq, "REQUEST_CANCEL_INVITE_ACTION");
            context.startService(intent);
        }
    }

    /**
     * Every request carries the shared receiver and the user seq, so results can be matched back
     * to that seq.
     */
    private Intent createInviteIntent(Context context, String seq, String action) {
        return new Intent(context, NetworkService.class).putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("USER_SEQ", seq).setAction(action);
    }
}
