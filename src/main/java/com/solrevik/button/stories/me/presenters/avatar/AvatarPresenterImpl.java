/*
 * Uploads a chosen avatar and links or unlinks an account by starting Android services and
 * reacting to the integer result codes they send back to one shared ResultReceiver. A code-18
 * result stores a media content id and then either starts a connect (sign-in mode) or starts the
 * upload; code 51 also starts the upload. The upload loads the media row on an RxJava io thread
 * and registers a state callback with MediaUploadManager. On state 3 it sends the returned
 * external id to a service as the new avatar; on state -1 it shows an error. attachView must run
 * before any service is started, because every Intent is built from the context it captures.
 */
package com.solrevik.button.stories.me.presenters.avatar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.onboarding.services.OnboardingUserDataService;
import com.solrevik.button.utils.MediaUploadManager;
import com.solrevik.button.utils.Threads;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.tuple.Pair;

public class AvatarPresenterImpl implements AvatarPresenter{

    /**
     * Starts as AvatarView.EMPTY and returns to it on detach, so results arriving with no screen
     * attached go to no-op methods instead of a null reference.
     */
    private AvatarView view = AvatarView.EMPTY;
    /**
     * Set only by a code-18 result; uploadAvatar does nothing while it is zero or negative, for
     * example before any such result has arrived.
     */
    private long mediaContentId;
    /**
     * Application context of the first attached view; detach keeps it, so services can still be
     * started and results handled after the screen goes away.
     */
    private Context context;

    /**
     * Read on every result: it sends code 18 to connect instead of upload, picks the service in
     * saveAvatar, and adds a disconnect after a failed upload.
     */
    private boolean signingIn;

    /**
     * Every Intent built here carries this receiver under "RESULT_RECEIVER", so all outcomes come
     * back through onReceiveResult on Threads.mainHandler and reach whichever view is attached at
     * that moment.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(Threads.mainHandler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            Logger.debug("onReceiveResult: %d", resultCode);
            switch (resultCode){
                case 1:
                    view.hideProgress();
                    view.showConnected();
                    break;
                case 2:
                    view.hideProgress();
                    view.showConnectionError();
                    break;
                case 18:
                    view.showProgress();
                    // The id is stored before branching because uploadAvatar reads the field, both
                    // now and when a later code 51 arrives.
                    mediaContentId = resultData.getLong("MEDIA_CONTENT_ID");

                    if(signingIn){
                        // In sign-in mode this branch starts no upload; only a later code 51
                        // result reaches uploadAvatar.
                        startConnect();
                    }else {
                        uploadAvatar();
                    }
                    break;
                case 19:
                    view.hideProgress();
                    view.showUploadError();
                    break;
                case 51:
                    uploadAvatar();
                    break;
                default:
                    Logger.warn("unexpected code: %d", resultCode);
                    break;
            }

        }
    };

    /**
     * Starts OnboardingUserDataService with ACTION_CONNECT and the shared receiver, so its result
     * codes are handled by onReceiveResult like every other request.
     */
    private void startConnect() {
        Intent intent = new Intent(context, OnboardingUserDataService.class)
                .setAction("ACTION_CONNECT")
        .putExtra("RESULT_RECEIVER", resultReceiver);
        context.startService(intent);
    }

    /**
     * Emits (media, upload state) pairs from the upload callback on an io thread and handles them
     * on the Android main thread; a stored id of zero or less skips everything.
     */
    private void uploadAvatar() {
        if(mediaContentId > 0) {
            rx.Observable.<Pair<MediaContentItem, Integer>>create(subscriber -> {
                //load media content item
                final MediaContentItem media = MediaContentHelper.findById(context, mediaContentId);
                //check it's valid
                if (media != null) {
                    //check if state is null
                    if(media.getState() == null) {
                        // A row with no state gets state 1 and is saved to the database before the
                        // upload is queued.
                        media.setState(1);
                        //save it
                        MediaContentHelper.update(context, media);
                    }
                    //start media upload
                    MediaUploadManager.getInstance(context)
                            .addCallback(media, state -> {
                                // The upload callback can keep firing after the subscriber is
                                // gone; this check stops emissions to it.
                                if(!subscriber.isUnsubscribed()){
                                    subscriber.onNext(new Pair<>(media, state));
                                    // States 3 and -1 end the stream. For state 3 the pair is
                                    // emitted first, then completion, then hideProgress is posted
                                    // straight to Threads.mainHandler rather than through the
                                    // observeOn chain.
                                    if(state == 3 || state == -1) {
                                        subscriber.onCompleted();
                                        Threads.mainHandler.post(view::hideProgress);
                                    }
                                }
                            });
                    // The callback is registered before the upload is queued, so state changes
                    // reported once queuing starts reach it.
                    MediaUploadManager.getInstance(context).queueUpload(media, null, true);
                } else {
                    // No row for the id: the stream completes with no value, so the view gets
                    // neither success nor error and its progress stays as it is.
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<Pair<MediaContentItem, Integer>>(){
                        @Override
                        public void onNext(Pair<MediaContentItem, Integer> value) {
                            handleUploadState(value);
                        }

                        public void handleUploadState(Pair<MediaContentItem, Integer> result) {
                            // result.second is the upload state passed to the callback;
                            // result.first is the media row loaded above.
                            switch (result.second){
                                // Failure: progress is hidden and an error shown; in sign-in mode
                                // the connect started earlier is undone by a disconnect.
                                case -1:
                                    view.hideProgress();
                                    Logger.info("AVATAR UPLOAD ERROR");
                                    view.showUploadError();
                                    if(signingIn){
                                        disconnect();
                                    }
                                    view.hideProgress();
                                    break;
                                case 3:
                                    // With a null or empty external id nothing is saved, yet
                                    // success is still shown.
                                    String remoteId = result.first.getExternalId();
                                    if (!TextUtils.isEmpty(remoteId)) {
                                        saveAvatarId(remoteId);
                                    }
                                    Logger.info("AVATAR UPLOAD CORRECT");
                                    view.showUploadSuccess();
                                    break;
                                // Any other state is only logged; the stream stays open until 3 or
                                // -1.
                                default:
                                    Logger.debug("uploadAvatar: unknown state: %d", result.second);
                            }
                        }

                    });
        }
    }

    /**
     * No receiver is attached here, so no result code comes back for the disconnect.
     */
    private void disconnect() {
        Intent intent = new Intent(context, OnboardingUserDataService.class)
                .setAction("ACTION_DISCONNECT");
        context.startService(intent);
    }

    /**
     * Only the first attach sets the context, so that view's getContext must return non-null;
     * later attaches just swap the view.
     */
    @Override
    public void attachView(AvatarView view) {
        this.view = view;
        if(context == null){
            context = view.getContext().getApplicationContext();
        }
    }

    /**
     * Context, signingIn and mediaContentId survive detach, so a later attach continues with the
     * same state.
     */
    @Override
    public void detach() {
        view = AvatarView.EMPTY;
    }

    /**
     * Adds the shared receiver to the caller's Intent; progress shown here is hidden again by a
     * code 1, 2 or 19 result.
     */
    @Override
    public void startService(Intent intent) {
        view.showProgress();
        intent.putExtra("RESULT_RECEIVER", resultReceiver);
        context.startService(intent);
    }

    /**
     * An uploaded avatar is saved with a null bucket and the external id as its avatar id.
     */
    private void saveAvatarId(String remoteId) {
        saveAvatar(null, remoteId);
    }

    /**
     * Both branches send the same receiver and the same avatar id and bucket extras; only the
     * target service and action differ, chosen by signingIn.
     */
    public void saveAvatar(String avatarBucket, String avatarId) {
        view.showProgress();
        Intent intent = signingIn ?
                new Intent(context, OnboardingUserDataService.class)
                        .setAction("SIGN_IN_SET_AVATAR")
                        .putExtra("RESULT_RECEIVER", resultReceiver)
                        .putExtra("USER_AVATAR_ID", avatarId)
                        .putExtra("USER_AVATAR_BUCKET", avatarBucket)
                 :
                new Intent(context, NetworkService.class)
                .setAction("UPDATE_USER_INFO_ACTION")
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("USER_AVATAR_ID", avatarId)
                .putExtra("USER_AVATAR_BUCKET", avatarBucket);
        context.startService(intent);
    }

    /**
     * Takes effect on the next result code or save; a request already in flight is routed by the
     * value at the moment its result arrives.
     */
    @Override
    public void setSignIn(boolean signIn) {
        this.signingIn = signIn;
    }

}
