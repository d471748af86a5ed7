/*
 * Tracks friend invites sent to, answered for and cancelled with other users, and sends each
 * request to NetworkService with one shared ResultReceiver. Four concurrent sets hold user
 * sequences whose requests are in flight. Each request method skips sending while the user is
 * already in its set. The receiver removes the user when the service reports back and posts an
 * EventBus event for codes 22 to 25. The accepted, declined and invited sets are exposed through
 * KeyStore2.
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
import com.solrevik.button.events.chat.ChatTextPayload;
import com.solrevik.button.events.chat.NoteTextPayload;
import com.solrevik.button.events.chat.ReplyTextPayload;
import com.solrevik.button.events.chat.StatusTextPayload;
import com.solrevik.button.events.chat.TitleTextPayload;
import com.solrevik.button.network.services.NetworkService;
import com.solvarel.repositories.KeyStore2;

import java.util.Set;

import org.eclipse.jetty.util.ConcurrentHashSet;
import org.greenrobot.eventbus.EventBus;

public class FriendInviteManager implements KeyStore2 {
    private static final FriendInviteManager INSTANCE = new FriendInviteManager();

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent sets because the request methods and the main-thread receiver both change them.
     */
    private Set<String> invitedUsers = new ConcurrentHashSet<>();
    private Set<String> acceptedInvites = new ConcurrentHashSet<>();
    private Set<String> declinedInvites = new ConcurrentHashSet<>();
    private Set<String> cancelledInvites = new ConcurrentHashSet<>();

    private ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultData != null) {
                String userSeq = resultData.getString("USER_SEQ");
                if (!TextUtils.isEmpty(userSeq)) {
                    // Result codes are sent by NetworkService
                    switch (resultCode) {
                        // Codes 22 and 23 both clear the invited entry and differ only in the
                        // event posted.
                        case 22:
                            invitedUsers.remove(userSeq);
                            EventBus.getDefault().post(new ReplyTextPayload(userSeq));
                            break;
                        case 23:
                            invitedUsers.remove(userSeq);
                            EventBus.getDefault().post(new NoteTextPayload(userSeq));
                            break;
                        // Codes 24 and 25 clear whichever answer set the result's ACCEPT_INVITE
                        // flag selects. Code 24 posts ChatTextPayload or StatusTextPayload
                        // depending on that flag, while code 25 always posts TitleTextPayload.
                        case 24: {
                            boolean acceptInvite = resultData.getBoolean("ACCEPT_INVITE");
                            if (acceptInvite) {
                                acceptedInvites.remove(userSeq);
                            } else {
                                declinedInvites.remove(userSeq);
                            }
                            EventBus.getDefault().post(acceptInvite ? new ChatTextPayload(userSeq) : new StatusTextPayload(userSeq));
                            break;
                        }
                        case 25: {
                            boolean acceptInvite = resultData.getBoolean("ACCEPT_INVITE");
                            if (acceptInvite) {
                                acceptedInvites.remove(userSeq);
                            } else {
                                declinedInvites.remove(userSeq);
                            }
                            EventBus.getDefault().post(new TitleTextPayload(userSeq));
                            break;
                        }
                        // Codes 97 and 98 only clear the cancel entry and post nothing; any other
                        // code changes no set.
                        case 97:
                            cancelledInvites.remove(userSeq);
                            break;
                        case 98:
                            cancelledInvites.remove(userSeq);
                            break;
                    }
                }
            }
        }
    };

    public static FriendInviteManager getInstance() {
        return INSTANCE;
    }

    public void inviteUser(Context context, UserItem userItem) {
        // Passes the user's display name as the user sequence, along with the score.
        inviteUserById(context, userItem.getDisplayName(), userItem.getScore());
    }

    public void inviteUserById(Context context, String userSeq, Integer score) {
        // A score of 1 turns the call into accepting that user's invite through
        // respondToInvite(..., true). A null or any other score sends a new invite request, unless
        // one for the user is already in flight. The null check comes first so the Integer is
        // never unboxed when null.
        if (score != null && score == 1) {
            respondToInvite(context, userSeq, true);
        } else {
            if (!invitedUsers.contains(userSeq)) {
                invitedUsers.add(userSeq);
                context.startService(buildUserIntent(context, userSeq, "REQUEST_INVITE_USER_ACTION"));
            }
        }
    }

    public void respondToInvite(Context context, String userSeq, boolean accept) {
        // && binds tighter than ||, so a request is dropped only when the same answer is already
        // in flight; accepting while a decline is pending still sends.
        boolean dropInvite = accept && acceptedInvites.contains(userSeq) || !accept && declinedInvites.contains(userSeq);
        if (!dropInvite) {
            if (accept) {
                acceptedInvites.add(userSeq);
            } else {
                declinedInvites.add(userSeq);
            }
            // Accept and decline share one action and differ only in the ACCEPT_INVITE extra; the
            // receiver reads ACCEPT_INVITE from the result to pick which set to clear.
            context.startService(buildUserIntent(context, userSeq, "REQUEST_ACCEPT_INVITE_USER_ACTION")
                    .putExtra("ACCEPT_INVITE", accept));
        }
    }

    public void cancelInvite(Context context, String userSeq) {
        // A cancel already in flight for the user is not sent again until code 97 or 98 clears it.
        if (!cancelledInvites.contains(userSeq)) {
            cancelledInvites.add(userSeq);
            context.startService(buildUserIntent(context, userSeq, "REQUEST_CANCEL_INVITE_ACTION"));
        }
    }

    private Intent buildUserIntent(Context context, String userSeq, String action) {
        // Every request carries the shared receiver, so all replies reach onReceiveResult on the
        // main thread.
        return new Intent(context, NetworkService.class)
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("USER_SEQ", userSeq)
                .setAction(action);
    }

    @Override
    public Set<String> getPrimaryKeys() {
        // Returns the live set, not a copy, so readers see later adds and removes.
        return acceptedInvites;
    }

    @Override
    public Set<String> getSecondaryKeys() {
        return declinedInvites;
    }

    @Override
    public Set<String> getTertiaryKeys() {
        return invitedUsers;
    }
}
