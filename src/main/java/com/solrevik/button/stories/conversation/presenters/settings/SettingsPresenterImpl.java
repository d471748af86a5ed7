/*
 * Drives the conversation settings screen. On attach it records the conversation id and the view,
 * creates a Handler and a ResultReceiver the first time, and loads the conversation and its first
 * participant on an IO thread, passing each result to the view on the main thread. Muting starts
 * NetworkService with the receiver attached. The service's result codes come back through that
 * receiver, which waits half a second and then clears the progress state and shows a message. The
 * in-flight mute flag and its message resource outlive detach, so attaching again to the same
 * conversation shows the progress again.
 */
package com.solrevik.button.stories.conversation.presenters.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.MenuItem;

import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.kennyc.bottomsheet.menu.BottomSheetMenuItem;
import com.solrevik.button.MainActivity;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.events.conversation.Offset;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.utils.MuteTimeOptions;
import com.solrevik.button.utils.TextHelper;
import com.jaldatro.veon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsPresenterImpl implements SettingsPresenter {
    private Subscription muteSubscription;
    /**
     * The current load; it is replaced on each load call and cancelled in detach.
     */
    private Subscription loadSubscription;

    /**
     * Created once and handed to NetworkService in every mute request, so replies are delivered on
     * handler's thread.
     */
    private ResultReceiver resultReceiver;
    /**
     * Starts as the empty view, so any calls made before attach do nothing.
     */
    private SettingsView view = SettingsView.EMPTY;
    /**
     * Stays at -1 until attach. attach compares it with the new id to reset muting, and the
     * receiver compares it with each reply's id. Only ids above 0 trigger a load or a mute
     * request.
     */
    private long conversationId = -1;
    /**
     * Written from the IO thread by conversationObservable. While it is null, mute only shows
     * progress and showMuteMenu does nothing.
     */
    private ConversationItem conversation;
    private Handler handler;
    private Context appContext;

    /**
     * The in-flight mute flag and its progress message resource, kept so that attach can show the
     * same progress again.
     */
    private boolean muting;
    private int muteMessageRes;

    @Override
    public void attach(Context appContext, long conversationId, SettingsView view) {
        // A different conversation drops the in-flight flag so its progress is not carried over.
        // For example, while muting id 5, attach with id 7 sets muting to false and then calls
        // hideProgress.
        if(this.conversationId != conversationId){
            muting = false;
        }
        // Uses the view passed in, because the view field has not been replaced yet at this point.
        if(muting){
            view.showProgress(muteMessageRes);
        }else{
            view.hideProgress();
        }
        this.conversationId = conversationId;
        // The handler and receiver are built only on the first attach, and the handler comes first
        // because the receiver posts to it.
        if (handler == null) {
            handler = new Handler();
            if (resultReceiver == null) {
                initResultReceiver();
            }
        }
        // Keeps the application context from the first attach only, and ignores the contexts
        // passed later.
        if (this.appContext == null) {
            this.appContext = appContext.getApplicationContext();
        }
        this.view = view;
        // An id of 0 or below does not load anything.
        if (conversationId > 0) {
            this.load(conversationId);
        }
    }

    /**
     * Synchronized, with a second null check inside, so only one receiver is ever created.
     */
    private synchronized void initResultReceiver() {
        if (this.resultReceiver == null){
            this.resultReceiver = (new ResultReceiver(handler) {
                @Override
                protected void onReceiveResult(final int resultCode, Bundle bundle) {
                    if (bundle == null) {
                        return;
                    }
                    // A reply is acted on only when its CONVERSATION_ID equals the conversation
                    // currently attached; replies for any other conversation are dropped.
                    final long id = bundle.getLong("CONVERSATION_ID");
                    final boolean muted = bundle.getBoolean("CONVERSATION_MUTE", false);
                    final String name = bundle.getString("CONVERSATION_NAME", null);
                    // Each handled code posts its UI work to the handler 500 ms later, and
                    // clearMuteState in that work ends the progress and the muting flag.
                    switch (resultCode) {
                        // muting failed
                        case 32:
                            if (conversationId == id) {
                                // The runnable reads the view field when it runs, so if detach
                                // happened in the meantime it reaches the empty view.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearMuteState();
                                        view.showMessageRes(R.string.error_mute_chat);
                                    }
                                }, 500);
                            }
                            break;
                        // muting succeeded
                        case 33:
                            if (conversationId == id) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearMuteState();
                                        view.refresh();
                                        // muted is read from the reply and defaults to false, so a
                                        // reply without that key is reported as unmuted.
                                        view.showMessageRes(muted ? R.string.muted : R.string.unmuted);
                                    }
                                }, 500);
                            }
                            break;
                        // group update failed
                        case 27:
                            if (conversationId == id) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearMuteState();
                                        // A reply that carries a name reports a failed name
                                        // change; a reply without one reports a failed avatar
                                        // change.
                                        view.showMessageRes(name != null ? R.string.updating_name_error : R.string.avatar_update_error);
                                    }
                                }, 500);
                            }
                        break;
                        // group update succeeded
                        case 26:
                            if (conversationId == id) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearMuteState();
                                        view.refresh();
                                        view.showMessageRes(name != null ? R.string.chat_name_updated : R.string.avatar_updated);
                                    }
                                }, 500);
                            }
                            break;
                        // user removed from group
                        case 53:
                            if (conversationId == id) {
                                // The removed user's USER_SEQ is looked up as a phone number on
                                // the receiver's thread, before posting. An empty or missing value
                                // gives an empty display name.
                                final String userSeq = bundle.getString("USER_SEQ", null);
                                final String userName = !TextUtils.isEmpty(userSeq) ? TextHelper.displayNameOf(CombinedContacts.findContactByPhoneNumber(appContext,userSeq),""):"";
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearMuteState();
                                        view.refresh();
                                        view.showMessage(appContext.getString(R.string.removed_from_group_correct,userName));
                                    }
                                }, 500);
                            }
                            break;
                        // removing user from group failed
                        case 54:
                            if (conversationId == id) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearMuteState();
                                        view.showMessageRes(R.string.error_kick_user);
                                    }
                                }, 500);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Emits the conversation read from ConversationStore and also stores it in the conversation
     * field. A read failure goes to onError, and nothing happens if the subscriber has already
     * unsubscribed.
     */
    private Observable<ConversationItem> conversationObservable(final long conversationId) {
        return Observable.create(new Observable.OnSubscribe<ConversationItem>() {
            @Override
            public void call(Subscriber<? super ConversationItem> subscriber) {
                if (subscriber == null || subscriber.isUnsubscribed()) {
                    return;
                }
                try {
                    SettingsPresenterImpl.this.conversation = ConversationStore.getConversationById(appContext, conversationId);
                    // A null conversation is still emitted, but load's observer ignores it because
                    // null matches neither instanceof check.
                    subscriber.onNext(conversation);
                    subscriber.onCompleted();
                }catch (Throwable error){
                    subscriber.onError(error);
                }
            }
        });
    }


    /**
     * Shows progress and sets the muting flag straight away. The service request is sent only if a
     * conversation has been loaded and the id is above 0; otherwise only the flag and the progress
     * are set.
     */
    @Override
    public void mute(boolean muted, int expired) {
        muteMessageRes =  muted ? R.string.muting_chat : R.string.unmuting_chat;
        view.showProgress(muteMessageRes);
        muting = true;
        if(conversation != null){
            muteIfAttached(appContext, muted, expired);
        }
    }

    /**
     * Builds the sheet only once a conversation is loaded. Choosing an item does not mute anything
     * here: it posts an Offset event on the default EventBus, carrying the option's index from 0
     * to 3, for any subscriber.
     */
    @Override
    public void showMuteMenu(MainActivity mainActivity) {
        if(conversation != null){
            BottomSheet.Builder builder = new BottomSheet.Builder(mainActivity).setListener(new BottomSheetListener() {
                @Override
                public void onSheetShown(BottomSheet materialSheet) {

                }

                @Override
                public void onSheetItemSelected(BottomSheet materialSheet, MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.mute_one_hour:
                            EventBus.getDefault().post(new Offset(0));
                            break;
                        case R.id.mute_one_day:
                            EventBus.getDefault().post(new Offset(1));
                            break;
                        case R.id.mute_one_week:
                            EventBus.getDefault().post(new Offset(2));
                            break;
                        case R.id.mute_until_unmute:
                            EventBus.getDefault().post(new Offset(3));
                            break;
                    }
                }

                @Override
                public void onSheetDismissed(BottomSheet materialSheet, int i) {

                }
            });
            // Labels and muteActionIds are paired by index, so muteActionIds must be at least as
            // long as labels. The ids must match the R.id cases above for a choice to post an
            // event.
            String[] labels = MuteTimeOptions.getInstance(appContext).getLabels();
            for(int i = 0; i < labels.length ; i++){
                String label = labels[i];
                int muteActionId = MuteTimeOptions.muteActionIds[i];
                builder.addMenuItem(new BottomSheetMenuItem(appContext, muteActionId, label, null));
            }
            builder.show();
        }
    }

    /**
     * Emits the contact of the first user listed for the conversation. If there are no users or no
     * matching contact, it completes without emitting anything.
     */
    private Observable<CombinedContact> participantObservable(final long conversationId) {
        return Observable.create(new Observable.OnSubscribe<CombinedContact>() {
            @Override
            public void call(Subscriber<? super CombinedContact> subscriber) {
                if (subscriber == null || subscriber.isUnsubscribed()) {
                    return;
                }
                try{
                    List<ConversationUserItem> items = ConversationUserHelper.findByConversationId(appContext, conversationId);
                    if (items != null && !items.isEmpty()) {
                        CombinedContact combinedContact = CombinedContacts.getFirstContactForUser(appContext, items.get(0).getUserId());
                        if (combinedContact != null) {
                            // The results of these getters are thrown away; the calls only make
                            // them run here on the IO thread.
                            combinedContact.getContact();
                            combinedContact.getProfile();
                            subscriber.onNext(combinedContact);
                        }
                    }
                    subscriber.onCompleted();
                }catch (Throwable error){
                    subscriber.onError(error);
                }
            }
        });
    }


    @Override
    public void load(long conversationId) {

        // Cancels any earlier load so that two loads never both reach the view.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        // Both reads share one IO-scheduler subscription, and observeOn hands each result to the
        // main thread, where onNext routes it to the view by its type.
        loadSubscription = Observable.merge(
                conversationObservable(conversationId),
                participantObservable(conversationId)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if(o instanceof ConversationItem){
                            view.showConversation((ConversationItem) o);
                        }else if(o instanceof CombinedContact){
                            view.showParticipant((CombinedContact) o);
                        }

                    }
                });
    }

    /**
     * Ends the in-flight mute state; every branch of the receiver calls it.
     */
    private void clearMuteState() {
        view.hideProgress();
        muting = false;
    }

    @Override
    public ConversationItem getConversation() {
        return conversation;
    }

    /**
     * Leaves muting, muteMessageRes, the handler and the receiver in place so a later attach can
     * reuse them. Swapping in the empty view silences receiver posts that are still pending.
     */
    @Override
    public void detach() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = null;
        if (muteSubscription != null && !muteSubscription.isUnsubscribed()) {
            muteSubscription.unsubscribe();
        }
        muteSubscription = null;
        view = SettingsView.EMPTY;
    }


    /**
     * An id of 0 or below sends no request.
     */
    private void muteIfAttached(Context context, boolean mute, int muteExpires) {
        if (conversationId > 0) {
            startMuteService(context, conversationId, mute, muteExpires);
        }
    }
    /**
     * Uses the context passed in, which mute supplies from the application context saved in
     * attach. The progress step repeats the one in mute before the service is started.
     */
    private void startMuteService(Context context, long conversationId, boolean isMuted, int muteExpires) {
        this.muteMessageRes = isMuted ? R.string.muting_chat : R.string.unmuting_chat;
        view.showProgress(muteMessageRes);
        // These extra keys and the action string must match what NetworkService reads. The reply
        // comes back through resultReceiver.
        context.startService(new Intent(context, NetworkService.class)
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("CONVERSATION_MUTE", isMuted)
                .putExtra("CONVERSATION_MUTE_EXP", muteExpires)
                .putExtra("CONVERSATION_ID", conversationId)
                .setAction("MUTE_CONVERSATION"));
    }

    /**
     * Returns -1 before the first attach.
     */
    @Override
    public long getConversationId() {
        return conversationId;
    }


}
