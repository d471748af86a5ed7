/*
 * Presents a group conversation's avatar by starting a service with a ResultReceiver for uploads,
 * loading the conversation through RxJava for display, and clearing the stored avatar URL on a
 * worker thread. The upload flag and edit mode outlive attach and detach, so a view reattached
 * mid-upload shows progress again. The conversationId field holds the id of the last upload and
 * filters service results. When a result carries a media content id, prepareAvatar reads that
 * media item's URL on a worker thread and writes it into the stored conversation.
 */
package com.solrevik.button.stories.conversation.presenters.groupinfo.avatar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.query.ConversationSearch;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.utils.Threads;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class GroupAvatarPresenterImpl implements AvatarState {

    /**
     * Application context taken in attach; it stays null until an attach with a non-null context,
     * and while it is null updateAvatar does nothing.
     */
    private Context context;

    /**
     * Starts as an empty subscription so detach and loadConversation can unsubscribe without a
     * first-use case.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * AvatarView.EMPTY stands in while no real view is attached, so results arriving after detach
     * go nowhere.
     */
    private AvatarView view = AvatarView.EMPTY;

    /**
     * True from updateAvatar until a matching result is handled; attach reads it to restore the
     * progress indicator.
     */
    private boolean updating;
    /**
     * Id given to the last updateAvatar call; results with any other id are ignored, and
     * prepareAvatar writes to this conversation.
     */
    private long conversationId;

    @Override
    public void attach(Context context, AvatarView avatarView) {
        // A null context keeps the previous one; the application context is kept so no Activity is
        // held here.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.view = avatarView;

        // Replays the upload state onto the new view, e.g. an attach during an upload shows
        // progress again.
        if (updating) {
            view.showProgress();
        } else {
            view.hideProgress();
        }

        // Reapplies an edit flag that may have been set before any view was attached.
        view.setEditable(editable);
    }

    @Override
    public void detach() {
        // Cancels an in-flight load; a pending upload result still arrives but reaches the empty
        // view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        this.view = AvatarView.EMPTY;
    }

    /**
     * Last value passed to setEditable; defaults to false and survives detach.
     */
    private boolean editable;

    @Override
    public void setEditable(boolean isEditable) {
        this.editable = isEditable;

        view.setEditable(editable);
    }

    @Override
    public void updateAvatar(Intent intent, long conversationId) {
        // Without a context the request is dropped and no progress is shown.
        if (context != null) {
            view.showProgress();

            updating = true;
            this.conversationId = conversationId;

            intent.putExtra("RESULT_RECEIVER", resultReceiver);
            intent.putExtra("CONVERSATION_ID", conversationId);

            context.startService(intent);
        }
    }

    @Override
    public void loadConversation(long conversationId) {
        // A new load cancels the previous one, so a stale result cannot overwrite a newer one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Ids of zero or below load nothing, though the earlier load has already been cancelled.
        if (conversationId > 0) {
            // The query runs on the io scheduler and delivers on the main thread, where the view
            // can be touched.
            subscription = ConversationSearch.loadConversationById(context, conversationId)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<ConversationItem>() {
                        @Override
                        public void onNext(ConversationItem conversationItem) {
                            showConversation(conversationItem);
                        }

                        public void showConversation(ConversationItem conversation) {
                            view.showConversation(conversation);
                        }
                    });
        }
    }

    @Override
    public void removeAvatar(final long conversationId) {
        // The store read and write run on the worker pool, off the main thread.
        Threads.workerPool.submit(new Runnable() {
            @Override
            public void run() {
                if (conversationId > 0) {
                    ConversationItem conversationItem = ConversationStore.getConversationById(context, conversationId);
                    if (conversationItem != null) {
                        // An empty URL marks the avatar as removed; a missing conversation or an
                        // id of zero or less makes the call do nothing.
                        conversationItem.setAvatarUrl("");
                        ConversationStore.updateAndNotify(context, conversationItem);

                        // The reload is posted to the main handler so the updated item reaches the
                        // view through the normal load path.
                        Threads.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadConversation(conversationId);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Results arrive on Threads.mainHandler; each branch acts only when the id matches the last
     * update, so stale results leave the view alone.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(Threads.mainHandler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            Logger.debug("onReceiveResult: %d", resultCode);
            if (resultData != null) {
                final long conversationId = resultData.getLong("CONVERSATION_ID");
                final long mediaContentId = resultData.getLong("MEDIA_CONTENT_ID", -1);

                // result codes reported back by the started service
                switch (resultCode) {
                    // Success without a store write: progress ends and the view is told the avatar
                    // changed.
                    case 26:
                        if (GroupAvatarPresenterImpl.this.conversationId == conversationId) {
                            view.hideProgress();
                            updating = false;

                            view.onAvatarChanged();
                        }
                        break;

                    // Ends like success, onAvatarChanged included, then shows the update error.
                    case 27:
                        if (GroupAvatarPresenterImpl.this.conversationId == conversationId) {
                            view.hideProgress();
                            updating = false;
                            view.onAvatarChanged();

                            view.showError(R.string.error_update_chat);
                        }
                        break;

                    // The store write is queued on the worker pool while the view is released at
                    // once, so onAvatarChanged can come before the new URL is stored.
                    case 30:
                        if (GroupAvatarPresenterImpl.this.conversationId == conversationId) {
                            // The default of -1 when the key is absent, like any id of zero or
                            // less, skips the store write.
                            if (mediaContentId > 0) {
                                Threads.workerPool.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        prepareAvatar(mediaContentId);
                                    }
                                });
                            }

                            updating = false;
                            view.hideProgress();
                            view.onAvatarChanged();
                        }
                        break;

                    // Failure without a change: progress ends and the error shows, but
                    // onAvatarChanged is not called.
                    case 31:
                        if (GroupAvatarPresenterImpl.this.conversationId == conversationId) {
                            view.hideProgress();
                            updating = false;

                            view.showError(R.string.error_update_chat);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Uses the conversationId field as it stands when the task runs, not the id carried in the
     * result.
     */
    private void prepareAvatar(final long mediaContentId) {
        MediaContentItem mediaContentItem = MediaContentHelper.findById(context, mediaContentId);
        if (mediaContentItem != null) {
            String avatarUrl = mediaContentItem.getUrl();
            // A missing media item or an empty URL leaves the stored conversation unchanged.
            if (!TextUtils.isEmpty(avatarUrl)) {
                ConversationItem conversationItem = ConversationStore.getConversationById(context, conversationId);
                Logger.debug("prepareAvatar: %s, %s", conversationItem, avatarUrl);

                if (conversationItem != null) {
                    conversationItem.setAvatarUrl(avatarUrl);
                    conversationItem.setAvatarMediaContentId(mediaContentItem.getId());

                    ConversationStore.updateAndNotify(context, conversationItem);
                }
            }
        }
    }
}
