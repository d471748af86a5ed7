/*
 * Drives a conversation settings screen: it reads the conversation and its members from local
 * stores on an IO thread and hands them to the attached view, and turns user actions into Intents
 * started on NetworkService or MediaFilesConverterService. Those requests carry one shared
 * ResultReceiver, whose callback compares the returned CONVERSATION_ID with the current id, then
 * hides progress, refreshes the view or shows a message. Invite outcomes and avatar deletion
 * arrive instead as event bus events. Progress state lives in the presenter so a re-attached view
 * can be restored, and attach must run before any action because it supplies the context and
 * receiver.
 */
package com.solrevik.button.stories.conversation.presenters.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;

import com.solrevik.button.MainActivity;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.conversation.Offset;
import com.solrevik.button.events.chat.Blank;
import com.solrevik.button.events.chat.NoteTextPayload;
import com.solrevik.button.events.chat.ReplyTextPayload;
import com.solrevik.button.media.services.MediaFilesConverterService;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.dialogs.EditNameDialog;
import com.solrevik.button.stories.conversation.activities.SetConversationAvatarActivity;
import com.solrevik.button.stories.conversation.utils.LeaveChatRequester;
import com.solrevik.button.stories.friends.FriendInviteManager;
import com.solrevik.button.stories.friends.presenters.combinedusers.combineduser.CombinedUserPresenterImpl;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.MuteTimeOptions;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.Threads;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class ConversationSettingsPresenterImpl implements ConversationSettingsPresenter {

    /**
     * One LeaveChatRequester instance, held statically and shared by every presenter instance.
     */
    private static final LeaveChatRequester conversationUtils = LeaveChatRequester.getInstance();

    /**
     * Created on the first attach and then reused, so results of requests started before a view is
     * re-attached still reach this presenter.
     */
    private ResultReceiver resultReceiver;
    /**
     * Application context from the first attach; later attaches do not replace it, so no activity
     * context is held.
     */
    private Context context;
    /**
     * EMPTY instead of null so results arriving while detached call no-op methods; attach also
     * compares against EMPTY to decide whether to register on the event bus.
     */
    private ConversationSettingsView view = ConversationSettingsView.EMPTY;

    private Subscription usersSubscription;
    /**
     * Filled as a side effect of loadConversation and null until that load has run; leaveGroup,
     * setMuted, showMuteDialog and showEditNameDialog do nothing without it.
     */
    private ConversationItem conversation;
    private Subscription conversationSubscription;
    /**
     * -1 until the first attach; loads run only for ids above 0.
     */
    private long conversationId = -1;

    /**
     * Together with progress, remembers the last progress message so attach can show it again;
     * progress holds the resource id passed to showProgress and is 0 after hideProgress.
     */
    private boolean progressShown;
    private int progress;

    @Override
    public void attach(Context context, long conversationId, ConversationSettingsView view) {
        // Moving to another conversation drops the saved flag. Example: progress shown while on id
        // 5, detach, attach with 5 restores it; attach with 7 instead hides it.
        if (this.conversationId != conversationId) {
            progressShown = false;
        }

        if (progressShown) {
            showProgress(progress);
        } else {
            hideProgress();
        }

        this.conversationId = conversationId;
        // Only the first attach creates the receiver, so requests started earlier keep pointing at
        // the same one.
        if (resultReceiver == null) {
            createResultReceiver();
        }

        if (this.context == null) {
            this.context = context.getApplicationContext();
        }

        // Registration happens only when leaving EMPTY, and detach resets the view to EMPTY, so
        // each detach and attach pair registers once.
        if (this.view == ConversationSettingsView.EMPTY) {
            EventBusHelper.register(this);
        }
        this.view = view;

        // Ids of 0 or less, including the initial -1, skip loading.
        if (conversationId > 0) {
            loadConversationAndUsers(conversationId);
        }
    }

    /**
     * The synchronized second null check keeps two callers from each creating a receiver.
     */
    private synchronized void createResultReceiver() {
        if (resultReceiver == null) {
            // Results are delivered through Threads.mainHandler, so every view call below runs on
            // that handler's thread.
            resultReceiver = new ResultReceiver(Threads.mainHandler) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // A null bundle is ignored. Absent keys fall back to defaults:
                    // MEDIA_CONTENT_ID -1, mute false, avatar and name null. Every case first
                    // requires the bundle's id to equal the current conversationId, so results for
                    // a conversation the presenter has left are dropped. Codes not listed change
                    // nothing.
                    if (resultData != null) {
                        long conversationId = resultData.getLong("CONVERSATION_ID");
                        long avatarId = resultData.getLong("MEDIA_CONTENT_ID", -1);
                        boolean muted = resultData.getBoolean("CONVERSATION_MUTE", false);
                        String avatarUuid = resultData.getString("USER_AVATAR_ID", null);
                        String name = resultData.getString("CONVERSATION_NAME", null);

                        switch (resultCode) {
                            case 31: // updating the conversation failed
                                if (ConversationSettingsPresenterImpl.this.conversationId == conversationId) {
                                    hideProgress();
                                    view.showMessage(R.string.error_update_chat);
                                }
                                break;

                            case 30: // conversation updated with a new avatar media
                                if (ConversationSettingsPresenterImpl.this.conversationId == conversationId) {
                                    // refreshAvatarFromConversation may send a follow-up update
                                    // request with the media's uuid, which shows progress; the
                                    // hideProgress right after it then clears that progress again.
                                    refreshAvatarFromConversation(avatarId);
                                    hideProgress();
                                    view.refresh();
                                }
                                break;

                            case 33: // mute state changed
                                if (ConversationSettingsPresenterImpl.this.conversationId == conversationId) {
                                    hideProgress();
                                    view.refresh();
                                    // A bundle without CONVERSATION_MUTE reads as false and so
                                    // reports the unmuted message.
                                    view.showMessage(muted ? R.string.muted : R.string.unmuted);
                                }
                                break;

                            case 32: // changing the mute state failed
                                if (ConversationSettingsPresenterImpl.this.conversationId == conversationId) {
                                    hideProgress();
                                    view.showMessage(R.string.error_mute_chat);
                                }
                                break;

                            case 26: // name or avatar updated
                                if (ConversationSettingsPresenterImpl.this.conversationId == conversationId) {
                                    hideProgress();
                                    view.refresh();
                                    // The name check wins when both values are present; when
                                    // neither is present the view refreshes with no message.
                                    if (name != null) {
                                        view.showMessage(R.string.chat_name_updated);
                                    } else if (avatarUuid != null) {
                                        view.showMessage(R.string.avatar_updated);
                                    }
                                }
                                break;

                            case 27: // updating name or avatar failed
                                if (ConversationSettingsPresenterImpl.this.conversationId == conversationId) {
                                    hideProgress();
                                    // Any failure without a name in the bundle is reported as an
                                    // avatar error.
                                    if (name != null) {
                                        view.showMessage(R.string.updating_name_error);
                                    } else {
                                        view.showMessage(R.string.avatar_update_error);
                                    }
                                }
                                break;

                            case 29: // adding users failed
                                if (ConversationSettingsPresenterImpl.this.conversationId == conversationId) {
                                    hideProgress();
                                    view.showMessage(R.string.error_add_users_to_chat);
                                }
                                break;

                            case 28: // users added
                                if (ConversationSettingsPresenterImpl.this.conversationId == conversationId) {
                                    hideProgress();
                                    view.refresh();
                                }
                                break;

                            case 54: // removing a user failed
                                if (ConversationSettingsPresenterImpl.this.conversationId == conversationId) {
                                    hideProgress();
                                    view.showMessage(R.string.error_kick_user);
                                }
                                break;

                            // USER_SEQ is looked up as the user's seq, and the user's contact
                            // names the message. If either is missing, the nickname is empty.
                            case 53: // user removed from the group
                                if (ConversationSettingsPresenterImpl.this.conversationId == conversationId) {
                                    String removedUserSeq = resultData.getString("USER_SEQ", null);
                                    String nickName = "";
                                    if (!TextUtils.isEmpty(removedUserSeq)) {
                                        UserItem removedUser = UserStore.findByRemoteId(context, removedUserSeq);
                                        CombinedContact combinedContact = removedUser == null ? null : CombinedContacts.getFirstContactForUser(context, removedUser.getId());
                                        nickName = TextHelper.displayNameOf(combinedContact, "");
                                    }

                                    hideProgress();

                                    view.refresh();

                                    // The message is shown even when the nickname is empty, with
                                    // an empty string formatted into it.
                                    view.showMessage(context.getString(R.string.removed_from_group_correct, nickName));
                                }
                                break;
                        }
                    }
                }
            };
        }
    }

    /**
     * Turns a media content id into that item's uuid and sends it as the new avatar. Ids of 0 or
     * less, a missing media row or an empty uuid send nothing.
     */
    private void refreshAvatarFromConversation(long avatarId) {
        if (avatarId > 0) {
            MediaContentItem mediaContentItem = MediaContentHelper.findById(context, avatarId);
            if (mediaContentItem != null) {
                final String avatarUuid = mediaContentItem.getUuid();
                if (!TextUtils.isEmpty(avatarUuid)) {
                    updateAvatar(avatarUuid);
                }
            }
        }
    }

    // Loads the conversation and keeps it in {@code conversation}.
    private Observable<ConversationItem> loadConversation(final long conversationId) {
        // The callable runs on the subscribing scheduler, which is the IO scheduler in
        // loadConversationAndUsers, so the conversation field is written from that thread.
        return Observable.fromCallable(() -> {
            conversation = ConversationStore.getConversationById(context, conversationId);
            return conversation;
        });
    }

    /**
     * Runs on the main thread (MAIN). It sends the same request as removeAvatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteAvatar(Blank blank) {
        updateAvatar("");
    }

    @Override
    public void convertAvatarFromFile(String path) {
        // The converter service gets the file path, the conversation id and the shared receiver;
        // anything it reports returns through that receiver's cases.
        Intent intent = new Intent(context, MediaFilesConverterService.class)
                .setAction("REQUEST_CONVERT_TO_AVATAR_FROM_FILE")
                .putExtra("CAPTURED_MEDIA_FILE_NAME", path)
                .putExtra("CONVERSATION_ID", conversationId)
                .putExtra("RESULT_RECEIVER", resultReceiver);
        context.startService(intent);
    }

    @Override
    public void leaveGroup(LeaveChatRequester.LeaveChatListener leaveChatListener) {
        // Does nothing before the conversation is loaded. The listener is added before the leave
        // request so that request's outcome can reach it; the shared receiver is not part of this
        // request, so its cases do not clear this progress.
        if (conversation != null) {
            showProgress(R.string.leaving_group);
            conversationUtils.addListener(conversation.getId(), leaveChatListener);
            conversationUtils.leaveChat(context, conversation.getId());
        }
    }

    @Override
    public void setMuted(boolean muted, int muteExp) {
        // Needs both a loaded conversation and a positive id; otherwise it only logs the state and
        // no progress is shown.
        if (conversation != null && conversationId > 0) {
            showProgress(muted ? R.string.muting_group : R.string.unmuting_group);
            Intent intent = new Intent(context, NetworkService.class)
                    .putExtra("RESULT_RECEIVER", resultReceiver)
                    .putExtra("CONVERSATION_MUTE", muted)
                    .putExtra("CONVERSATION_MUTE_EXP", muteExp)
                    .putExtra("CONVERSATION_ID", conversationId)
                    .setAction("MUTE_CONVERSATION");
            context.startService(intent);
        } else {
            Logger.d("mute: bad state: %s, %d", conversation, conversationId);
        }
    }

    @Override
    public void showMuteDialog(MainActivity activity) {
        // Does nothing before the conversation is loaded. Choosing an item does not call setMuted
        // here: it posts an Offset event on the event bus, and this class has no subscriber for
        // Offset.
        if (conversation != null) {
            com.kennyc.bottomsheet.BottomSheet.Builder builder = new com.kennyc.bottomsheet.BottomSheet.Builder(activity)
                    .setListener(new com.kennyc.bottomsheet.BottomSheetListener() {
                        @Override
                        public void onSheetShown(com.kennyc.bottomsheet.BottomSheet bottomSheet) {
                        }

                        @Override
                        public void onSheetItemSelected(com.kennyc.bottomsheet.BottomSheet bottomSheet, MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.mute_one_hour:
                                    EventBusHelper.post(new Offset(0));
                                    break;

                                case R.id.mute_one_day:
                                    EventBusHelper.post(new Offset(1));
                                    break;

                                case R.id.mute_one_week:
                                    EventBusHelper.post(new Offset(2));
                                    break;

                                case R.id.mute_until_unmute:
                                    EventBusHelper.post(new Offset(3));
                                    break;
                            }
                        }

                        @Override
                        public void onSheetDismissed(com.kennyc.bottomsheet.BottomSheet bottomSheet, int which) {
                        }
                    });

            // Labels and MuteTimeOptions.muteActionIds are paired by index, so muteActionIds needs
            // at least as many entries as there are labels; the listener's switch recognises only
            // the four ids it lists.
            String[] strings = MuteTimeOptions.getInstance(context).getLabels();
            for (int i = 0; i < strings.length; i++) {
                String label = strings[i];
                int id = MuteTimeOptions.muteActionIds[i];
                builder.addMenuItem(new com.kennyc.bottomsheet.menu.BottomSheetMenuItem(context, id, label, null));
            }

            builder.show();
        }
    }

    private Observable<Pair<List<CombinedContact>, List<ConversationUserItem>>> loadUsers(final long conversationId) {
        return Observable.create(new Observable.OnSubscribe<Pair<List<CombinedContact>, List<ConversationUserItem>>>() {
            @Override
            public void call(Subscriber<? super Pair<List<CombinedContact>, List<ConversationUserItem>>> subscriber) {
                // Emits one Pair and completes, or reports any Throwable through onError. The
                // first list starts with the current user, so it is one longer than the member
                // list. Example: 3 members give contacts of size 4, logged as "getUsers: id, 3,
                // 4".
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    try {
                        List<CombinedContact> contacts = new ArrayList<>();

                        UserItem user = UserStore.getCurrentUser();
                        contacts.add(CombinedContacts.createContactForUser(user));

                        final List<ConversationUserItem> conversationUsers = ConversationUserHelper.findByConversationId(context, conversationId);
                        for (ConversationUserItem conversationUser : conversationUsers) {
                            CombinedContact contact = CombinedContacts.getFirstContactForUser(context, conversationUser.getUserId());
                            // Members without a stored contact get one built from their user
                            // record.
                            if (contact == null) {
                                contact = CombinedContacts.createContactForUser(conversationUser.getUserItem());
                                String name = TextHelper.displayNameOf(contact, "");
                                // An empty display name is stored as a null first name, not as an
                                // empty string.
                                if (TextUtils.isEmpty(name)) {
                                    name = null;
                                }

                                contact.setFirstName(name);
                            }
                            contacts.add(contact);
                        }

                        Logger.log("getUsers: %d, %d, %d", conversationId, conversationUsers.size(), contacts.size());
                        subscriber.onNext(new Pair<>(contacts, conversationUsers));
                        subscriber.onCompleted();
                    } catch (Throwable t) {
                        subscriber.onError(t);
                    }
                }
            }
        });
    }

    @Override
    public void removeAvatar() {
        updateAvatar("");
    }

    @Override
    public void loadConversationAndUsers(long conversationId) {
        // Both loads run on the IO scheduler and are merged, so they reach onNext in whichever
        // order they finish; onNext tells them apart by type.
        Observable.merge(loadConversation(conversationId), loadUsers(conversationId))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (o instanceof ConversationItem) {
                            view.showConversation((ConversationItem) o);

                        } else if (o instanceof Pair) {
                            view.showUsers((Pair<List<CombinedContact>, List<ConversationUserItem>>) o);
                        }
                    }
                });
    }

    @Override
    public void kickUser(UserItem user) {
        showProgress(-1);

        // The receiver's removal case reads USER_SEQ from its result bundle to name the removed
        // user in its message.
        Intent intent = new Intent(context, NetworkService.class)
                .setAction("KICK_USER")
                .putExtra("CONVERSATION_ID", conversationId)
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("USER_SEQ", user.getUserSeq());

        context.startService(intent);
    }

    @Override
    public void inviteUser(UserItem user) {
        // This progress is cleared by the inviteSent and inviteSentError bus events below, not by
        // the shared receiver.
        showProgress(R.string.invite);
        FriendInviteManager.getInstance().inviteUser(context, user);
    }

    /**
     * Both invite outcomes arrive as bus events on the main thread, hide progress and reload
     * the member list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteSent(NoteTextPayload payload) {
        hideProgress();
        view.showMessage(R.string.invite_sent_label);
        loadConversationAndUsers(conversationId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteSentError(ReplyTextPayload payload) {
        hideProgress();
        view.showMessage(R.string.error);
        loadConversationAndUsers(conversationId);
    }

    @Override
    public void openUserProfile(Context context, UserItem user) {
        // Delegates entirely to CombinedUserPresenterImpl and uses the passed context, not the
        // stored one.
        CombinedUserPresenterImpl.postConversationUpdate(context, user);
    }

    @Override
    public void openAvatarChooser(Activity activity, ConversationItem conversationItem) {
        // A null activity is ignored; conversationItem must not be null, since its id is read.
        if (activity != null) {
            activity.startActivity(new Intent(activity, SetConversationAvatarActivity.class)
                    .putExtra("EXTRA_CONVERSATION_ID", conversationItem.getId()));
        }
    }

    @Override
    public void clearProgressFlag() {
        // The view's indicator stays as it is; only the next attach sees the cleared flag and
        // hides progress instead of restoring it.
        progressShown = false;
    }

    @Override
    public ConversationItem getConversation() {
        return conversation;
    }

    @Override
    public void detach() {
        // After detach, bus events no longer arrive and receiver results go to the no-op EMPTY
        // view. The conversation id, the loaded conversation and the progress state are kept for
        // the next attach.
        EventBusHelper.unregister(this);
        if (conversationSubscription != null && !conversationSubscription.isUnsubscribed()) {
            conversationSubscription.unsubscribe();
        }
        conversationSubscription = null;

        if (usersSubscription != null && !usersSubscription.isUnsubscribed()) {
            usersSubscription.unsubscribe();
        }
        usersSubscription = null;
        view = ConversationSettingsView.EMPTY;
    }

    @Override
    public void addUsers(ArrayList<String> userSeqs) {
        // A null list sends nothing; an empty list still sends a request with an empty array. The
        // list is copied to a String[] for the Intent extra.
        if (userSeqs != null) {
            showProgress(R.string.adding_users);
            String[] array = new String[userSeqs.size()];

            userSeqs.toArray(array);

            Intent intent = new Intent(context, NetworkService.class)
                    .setAction("REQUEST_ADD_USERS_TO_CHAT_ACTION")
                    .putExtra("RESULT_RECEIVER", resultReceiver)
                    .putExtra("CONVERSATION_ID", conversationId)
                    .putExtra("USERS_SEQS", array);
            context.startService(intent);
        }
    }

    /**
     * The name is sent as given; the receiver's name cases pick their messages by whether the
     * result bundle carries a name.
     */
    @Override
    public void updateName(String name) {
        showProgress(R.string.updating_name);
        Intent intent = new Intent(context, NetworkService.class)
                .setAction("REQUEST_UPDATE_CHAT_ACTION")
                .putExtra("CONVERSATION_ID", conversationId)
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("CONVERSATION_NAME", name);
        context.startService(intent);
    }

    /**
     * Shared by removeAvatar and deleteAvatar, which pass an empty string, and by
     * refreshAvatarFromConversation with a media uuid. The analytics click is tracked after each
     * request, removals included.
     */
    public void updateAvatar(String avatarId) {
        showProgress(R.string.avatar_updating);

        Intent intent = new Intent(context, NetworkService.class)
                .setAction("REQUEST_UPDATE_CHAT_ACTION")
                .putExtra("CONVERSATION_ID", conversationId)
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("AVATAR_ID", avatarId);
        context.startService(intent);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_36, AnalyticsContract.ContentType.DONE);
    }

    @Override
    public long getConversationId() {
        return conversationId;
    }

    @Override
    public void showEditNameDialog(MainActivity activity, android.support.v4.app.FragmentManager fm) {
        // Nothing is shown before the conversation is loaded. The target fragment is the attached
        // view cast to Fragment, so this needs a view that is a Fragment; the EMPTY view would
        // fail the cast.
        if (conversation == null) {
            return;
        }
        EditNameDialog dialog = EditNameDialog.newInstance(conversation.getName(),
                activity.getString(R.string.edit_name));
        dialog.setTargetFragment((Fragment) view, 0);
        dialog.show(fm, "EDIT_NAME");
    }

    /**
     * Mirrors showProgress: resetting progress and the flag means the next attach for the same
     * conversation hides progress instead of restoring it.
     */
    private void hideProgress() {
        progress = 0;
        view.hideProgress();
        progressShown = false;
    }

    private void showProgress(int resId) {
        progress = resId;
        view.showProgress(resId);
        progressShown = true;
    }
}
