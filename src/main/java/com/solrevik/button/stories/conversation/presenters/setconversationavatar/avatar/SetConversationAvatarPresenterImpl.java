/*
 * Sends avatar changes for a conversation to NetworkService and shows the service's answers on the
 * attached view. A request starts either from updateAvatar with a caller-built intent or from
 * sendAvatarUpdate with a picture URL, which removeAvatar calls with an empty URL. Both attach the
 * same resultReceiver and set conversationId, and each matching result is acted on 500 ms later on
 * the main looper. A success carrying a media content id has that media's URL looked up on a
 * worker thread and sent again through sendAvatarUpdate. The view is null while detached, so view
 * calls outside attach check it first.
 */
package com.solrevik.button.stories.conversation.presenters.setconversationavatar.avatar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.query.ConversationSearch;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.utils.Threads;
import com.jaldatro.veon.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.subscriptions.Subscriptions;

public class SetConversationAvatarPresenterImpl implements SetConversationAvatarPresenter {

    /**
     * Set only by attach with a non-null argument; updateAvatar and sendAvatarUpdate send nothing
     * while it is null.
     */
    private Context context;

    private Subscription subscription = Subscriptions.empty();

    /**
     * Null before attach and after detach, unlike the group presenter's empty view.
     */
    private SetConversationAvatarView view;

    /**
     * Set only when updateAvatar runs with a view attached and cleared when a matching result is
     * handled; attach reads it to restore progress.
     */
    private boolean updating;
    /**
     * Id of the latest request from updateAvatar or sendAvatarUpdate; results with a different id
     * are dropped, and loadAvatarFromMedia sends to this id.
     */
    private long conversationId;

    @Override
    public void attach(Context context, SetConversationAvatarView avatarView) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.view = avatarView;

        if (updating) {
            view.showProgress();
        } else {
            view.hideProgress();
        }

        view.setEditable(editable);
    }

    @Override
    public void detach() {
        // Cancels a pending load; requests already sent still report to resultReceiver, whose
        // delayed tasks then find no view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        this.view = null;
    }

    private boolean editable;

    @Override
    public void setEditable(boolean isEditable) {
        this.editable = isEditable;

        // Edit mode may be set while detached; attach applies it to the next view.
        if (view != null) {
            view.setEditable(editable);
        }
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public void updateAvatar(Intent intent, long conversationId) {
        if (context != null) {
            // With no view the request is still sent, but updating stays false, so a later attach
            // shows no progress for it.
            if (view != null) {
                view.showProgress();
                updating = true;
            }

            this.conversationId = conversationId;

            intent.putExtra("RESULT_RECEIVER", resultReceiver);
            intent.putExtra("CONVERSATION_ID", conversationId);

            context.startService(intent);
        }
    }

    /**
     * Unlike updateAvatar it neither shows progress nor sets updating, and it records the id even
     * when no context is set and nothing is sent.
     */
    public void sendAvatarUpdate(String pictureUrl, long conversationId) {
        this.conversationId = conversationId;

        if (context != null) {
            Intent intent = new Intent(context, NetworkService.class);
            intent.setAction("REQUEST_UPDATE_CHAT_ACTION");
            intent.putExtra("CONVERSATION_ID", conversationId);
            intent.putExtra("RESULT_RECEIVER", resultReceiver);
            // The picture URL goes under AVATAR_ID; removeAvatar sends an empty string here.
            intent.putExtra("AVATAR_ID", pictureUrl);

            context.startService(intent);
        }
    }

    @Override
    public void loadConversation(long conversationId) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // There is no id check here, unlike the group presenter; loading runs on the computation
        // scheduler and delivers on the main thread.
        subscription = ConversationSearch.loadConversationById(context, conversationId)
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConversationItem>() {
                    @Override
                    public void onNext(ConversationItem conversationItem) {
                        showConversation(conversationItem);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // Errors are swallowed, so a failed load leaves the view as it was.
                    @Override
                    public void onError(Throwable e) {
                    }

                    public void showConversation(ConversationItem conversation) {
                        if (view != null) {
                            view.showConversation(conversation);
                        }
                    }
                });
    }

    @Override
    public void removeAvatar(final long conversationId) {
        // Removal is an update with an empty picture URL sent through the same service path.
        sendAvatarUpdate("", conversationId);
    }

    /**
     * Static handler on the main looper; it delivers results and runs the delayed tasks below.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private final ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultData != null) {
                final long conversationId = resultData.getLong("CONVERSATION_ID");
                final long mediaContentId = resultData.getLong("MEDIA_CONTENT_ID", -1);

                // result codes reported back by the started service
                switch (resultCode) {
                    // After 500 ms progress ends and onAvatarChanged fires.
                    case 26:
                        if (SetConversationAvatarPresenterImpl.this.conversationId == conversationId) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updating = false;
                                    if (view != null) {
                                        view.hideProgress();

                                        view.onAvatarChanged();
                                    }
                                }
                            }, 500);
                        }
                        break;

                    // Both codes share the failure path: progress ends and the error shows,
                    // without onAvatarChanged.
                    case 19:
                    case 31:
                        if (SetConversationAvatarPresenterImpl.this.conversationId == conversationId) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updating = false;
                                    if (view != null) {
                                        view.hideProgress();

                                        view.showError(R.string.error_update_chat);
                                    }
                                }
                            }, 500);
                        }
                        break;

                    // After 500 ms a media id above zero is resolved on the worker pool and sent
                    // as a new update, while the view is released at once.
                    case 18:
                    case 30:
                        if (SetConversationAvatarPresenterImpl.this.conversationId == conversationId) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mediaContentId > 0) {
                                        Threads.workerPool.submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadAvatarFromMedia(mediaContentId);
                                            }
                                        });
                                    }

                                    updating = false;
                                    if (view != null) {
                                        view.hideProgress();
                                        view.onAvatarChanged();
                                    }
                                }
                            }, 500);
                        }
                        break;

                    // Ends like success, onAvatarChanged included, then shows the update error.
                    case 27:
                        if (SetConversationAvatarPresenterImpl.this.conversationId == conversationId) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updating = false;
                                    if (view != null) {
                                        view.hideProgress();
                                        view.onAvatarChanged();
                                        view.showError(R.string.error_update_chat);
                                    }
                                }
                            }, 500);
                        }
                        break;
                }
            }
        }
    };

    /**
     * E.g. media id 42 whose item has URL "u" leads to sendAvatarUpdate("u", conversationId), a
     * new service request whose result comes back through resultReceiver.
     */
    private void loadAvatarFromMedia(long mediaContentId) {
        if (mediaContentId != -1) {
            MediaContentItem mediaContentItem = MediaContentHelper.findById(context, mediaContentId);
            if (mediaContentItem != null) {
                String avatarUrl = mediaContentItem.getUrl();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    // Uses the conversationId field at run time, which is the matched id unless
                    // another request started meanwhile.
                    sendAvatarUpdate(avatarUrl, conversationId);
                }
            }
        }
    }
}
