/*
 * Presents a group conversation's avatar by starting an avatar-converting service, waiting for its
 * result, and keeping an attached view's progress, media buttons and avatar image in step.
 * startConvertAvatar sends the intent with a ResultReceiver and the conversation id. The receiver
 * runs on the main looper, ignores results for other conversations and, after a short delay, hides
 * progress and refreshes the view; for one result code it also writes the new media's external id
 * and bucket into the conversation record. requestConversation keeps a single Rx subscription that
 * pushes conversation emissions to the view, and deleteAvatar overwrites the stored avatar id and
 * then re-requests. Progress and media-button flags live in the presenter, so attach replays them
 * to whichever view attaches, and detach drops the view and the subscription.
 */
package com.solrevik.button.stories.conversation.presenters.groupinfo.avatar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.R;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.ConversationRepositoryRx;
import com.solrevik.button.db.model.repository.MediaContentItemRepository;
import com.solrevik.button.utils.ExecutorUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class GroupAvatarPresenter implements GroupAvatarPresenterInterface {

    /**
     * Delay in milliseconds, as postDelayed takes it, before a service result is applied; 500
     * gives half a second.
     */
    private static final int POST_DELAY = 500;

    /**
     * Static and bound to the main looper, so every instance shares it, and the receiver callbacks
     * and posted runnables run on the main thread, where view is read and written.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null while no view is attached; each delayed callback rechecks it because detach may happen
     * during the delay.
     */
    private AvatarPresenterView view;
    /**
     * Application context taken in attach; it stays null if attach never got a context, and then
     * startConvertAvatar does nothing.
     */
    private Context appContext;
    /**
     * Conversation whose conversion is in flight; it is compared against each result's
     * CONVERSATION_ID, and prepareAvatar reads it when it runs, not when the result arrived.
     */
    private long conversationId;
    /**
     * Survives detach so attach can replay the spinner state; it is set true only when a view was
     * attached at start.
     */
    private boolean showProgress;
    private boolean mediaButtonsVisible;
    /**
     * Starts as an empty subscription so detach and requestConversation can unsubscribe without a
     * first-call special case.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Passed to the service inside the intent; because it was built with the main-thread handler,
     * onReceiveResult runs on the main thread.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultData == null) {
                    return;
                }
                // A missing key reads as 0. Results proceed only when this equals the field, so
                // with field 42 a result for 42 is handled and one for 41 is ignored.
                long conversationId = resultData.getLong("CONVERSATION_ID");
                // Defaults to -1 so a result without a media id fails the mediaContentId > 0 test
                // in the branch that stores the avatar.
                final long mediaContentId = resultData.getLong("MEDIA_CONTENT_ID", -1L);
                switch (resultCode) {
                    // Needs the current conversation and an attached view; after POST_DELAY it
                    // hides progress and asks the view to refresh.
                    case 26:
                        if (view != null && GroupAvatarPresenter.this.conversationId == conversationId) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-read after the delay because the view may have been
                                    // detached or replaced in the meantime.
                                    final AvatarPresenterView view1 = view;
                                    if (view1 != null) {
                                        view1.hideProgress();
                                        showProgress = false;
                                        GroupAvatarPresenter.this.view.updateScreen();
                                    }
                                }
                            }, POST_DELAY);
                        }
                        break;
                    // Same as the previous case, plus an error_update_chat snackbar after the
                    // refresh.
                    case 27:
                        if (view != null && GroupAvatarPresenter.this.conversationId == conversationId) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AvatarPresenterView view1 = view;
                                    if (view1 != null) {
                                        view1.hideProgress();
                                        showProgress = false;
                                        GroupAvatarPresenter.this.view.updateScreen();
                                        view1.showSnackbar(R.string.error_update_chat);
                                    }
                                }
                            }, POST_DELAY);
                        }
                        break;
                    // Hides progress and shows error_update_chat, without calling updateScreen.
                    case 31:
                        if (view != null && GroupAvatarPresenter.this.conversationId == conversationId) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AvatarPresenterView view1 = view;
                                    if (view1 != null) {
                                        view1.hideProgress();
                                        showProgress = false;
                                        view1.showSnackbar(R.string.error_update_chat);
                                    }
                                }
                            }, POST_DELAY);
                        }
                        break;
                    // Unlike the other cases this one does not require an attached view, so the
                    // avatar is still stored when the screen is gone; the view calls are skipped
                    // if no view is attached at run time.
                    case 30:
                        if (GroupAvatarPresenter.this.conversationId == conversationId) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Stores the avatar only for a positive media id, and does the
                                    // repository work on the UI_FEEDBACK executor.
                                    if (mediaContentId > 0) {
                                        ExecutorUtils.UI_FEEDBACK.submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                prepareAvatar(mediaContentId);
                                            }
                                        });
                                    }
                                    // Cleared even with no view attached, so a later attach shows
                                    // no spinner.
                                    showProgress = false;
                                    final AvatarPresenterView view1 = view;
                                    if (view1 != null) {
                                        view1.hideProgress();
                                        GroupAvatarPresenter.this.view.updateScreen();
                                    }
                                }
                            }, POST_DELAY);
                        }
                        break;
                }
        }
    };

    /**
     * Copies the media item's external id and bucket onto the conversation named by the
     * conversationId field and saves it through updateWithEvent. It stops silently if the media
     * item is missing, its external id is empty, or the conversation is not found.
     */
    private void prepareAvatar(long mediaContentId) {
        MediaContentItem mediaContentItem = MediaContentItemRepository.getMediaContentItemWithId(appContext, mediaContentId);
        if (mediaContentItem != null) {
            String avatarMediaId = mediaContentItem.getExtMediaId();
            if (!TextUtils.isEmpty(avatarMediaId)) {
                final ConversationItem conversationItem = ConversationRepository.getConversationItemForId(appContext, conversationId);
                if (conversationItem != null) {
                    conversationItem.setExtAvatarId(avatarMediaId);
                    conversationItem.setAvatarBucket(mediaContentItem.getBucket());
                    ConversationRepository.updateWithEvent(appContext, conversationItem);
                }
            }
        }

    }

    /**
     * Keeps the application context rather than the given one, and a null context leaves any
     * earlier one in place. It replays the progress and media-button flags so a newly attached
     * view matches the presenter state.
     */
    @Override
    public void attach(Context context, AvatarPresenterView view) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
        this.view = view;
        if (view != null) {
            if (showProgress) {
                view.showProgress();
            } else {
                view.hideProgress();
            }
            view.setMediaButtonsVisible(mediaButtonsVisible);
        }
    }

    /**
     * Pending delayed result handlers still run after this but skip their view calls, and the
     * avatar-storing case still does its write.
     */
    @Override
    public void detach() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }

    @Override
    public void setMediaSelectorVisibility(boolean newState) {
        // Stored before it is pushed so the state survives detach and is replayed on attach.
        this.mediaButtonsVisible = newState;
        final AvatarPresenterView view1 = view;
        if (view1 != null) {
            view1.setMediaButtonsVisible(newState);
        }
    }

    @Override
    public boolean isMediaSelectorOpened() {
        return this.mediaButtonsVisible;
    }

    /**
     * Requires an earlier attach with a non-null context. The caller's intent is reused: the
     * receiver and conversation id are added as extras and it is started as a service. Progress is
     * shown and flagged only when a view is attached.
     */
    @Override
    public void startConvertAvatar(Intent activityResult, long conversationId) {
        if (appContext == null) {
            return;
        }

        if (view != null) {
            view.showProgress();
            showProgress = true;
        }

        // Set before the service starts so its results are not discarded; a later call for another
        // conversation makes the earlier conversion's results be ignored.
        this.conversationId = conversationId;
        activityResult.putExtra("RESULT_RECEIVER", resultReceiver);
        activityResult.putExtra("CONVERSATION_ID", conversationId);

        appContext.startService(activityResult);
    }

    /**
     * Cancels any earlier subscription first, so an id <= 0 leaves nothing subscribed. Emissions
     * are delivered on the main thread, and each one calls updateAvatarView while a view is
     * attached; completion and errors do nothing.
     */
    @Override
    public void requestConversation(long conversationId) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (conversationId <= 0) {
            return;
        }

        subscription = ConversationRepositoryRx.getConversation(appContext, conversationId)
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConversationItem>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ConversationItem conversationItem) {
                        if (view != null) {
                            view.updateAvatarView(conversationItem);
                        }
                    }
                });
    }

    /**
     * On the UI_FEEDBACK executor it looks up the conversation, sets its external avatar id to an
     * empty string and saves it via updateWithEvent. It then posts to the main-thread handler to
     * reload the conversation through requestConversation if a view is still attached. Ids <= 0
     * and unknown conversations do nothing.
     */
    @Override
    public void deleteAvatar(final long conversationId) {
        ExecutorUtils.UI_FEEDBACK.submit(new Runnable() {
            @Override
            public void run() {
                if (conversationId <= 0) {
                    return;
                }
                ConversationItem conversationItem = ConversationRepository.getConversationItemForId(appContext, conversationId);
                if (conversationItem != null) {
                    conversationItem.setExtAvatarId("");
                    ConversationRepository.updateWithEvent(appContext, conversationItem);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                requestConversation(conversationId);
                            }
                        }
                    });
                }
            }
        });
    }
}
