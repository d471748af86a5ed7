/*
 * Main host activity that, while started, listens on the event bus, holds the shared
 * VisibilityTracker and asks the network controller to reconnect. A call request from onResult
 * waits in seqForCall through the microphone permission prompt and recreation, then goes to
 * Navigator. Activity and permission results meant for views go through an ActivityResultHandler
 * that is saved and restored with the activity.
 */
package com.solrevik.button;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.Ack;
import com.solrevik.button.events.message.settings.FlagOption;
import com.solrevik.button.events.message.settings.Threshold;
import com.solrevik.button.events.placeholders.Filler;
import com.solrevik.button.events.basic.RetryLimit;
import com.solrevik.button.fcm.RegistrationIntentService;
import com.solrevik.button.location.LocationTracker;
import com.solrevik.button.network.services.MediaSenderService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.authorization.ConfirmLogoutActivity;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialogFragment;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.stories.conversation.utils.CallOptionsHelper;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.PermissionUtils;
import com.solrevik.button.utils.PlayServicesUtils;
import com.solrevik.button.utils.PushNotificationHelper;
import com.solrevik.button.websocket.WebsocketManager;
import com.solvarel.results.ActivityResultHandler;
import com.solvarel.results.ActivityResultListener;
import com.solvarel.results.ActivityResultReceiver;
import com.solvarel.results.permissions.PermissionsRequest;
import com.jaldatro.common.log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class MainActivity extends BaseActivity implements ConfirmationDialogFragment.ConfirmationListener, StringCallback, ActivityResultListener {

    /**
     * Static so isVisible works without an instance; onStart sets it from the tracker's idle
     * state, read before that start acquires the tracker.
     */
    private static boolean visible;
    protected Navigator navigator;
    /**
     * Passed to Navigator.startCall once audio permission is held; null means no call is waiting,
     * and it returns to null after the call starts.
     */
    private String seqForCall;
    /**
     * True when the rationale dialog could not be shown at permission-result time; onResume then
     * shows it once.
     */
    private boolean micPermissionPending;

    /**
     * Remembers which view asked for a result; it is saved and restored with the instance state,
     * so results find their view after recreation.
     */
    private final ActivityResultHandler resultDispatcher = new ActivityResultHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, while the window can still take features; transitions
        // exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }

        super.onCreate(savedInstanceState);
        navigator = new Navigator(this);

        if (savedInstanceState != null) {
            seqForCall = savedInstanceState.getString("SEQ_FOR_CALL");
            resultDispatcher.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusHelper.register(this);
        // Idle state is read before acquire, so visible reflects the count before this activity
        // joined; acquire then adds this activity's hold.
        VisibilityTracker monitor = ((BaseApplication) getApplication()).getBackgroundMonitor();
        if (monitor != null) {
            setAppVisible(monitor.isIdle());
            monitor.acquire();
        }
        SharedPreferences preferences = PrefUtils.getPreferences(getApplicationContext());
        // A pending logout wins: the logout screen opens and neither push registration nor the
        // reconnect runs on this start.
        if (preferences.getBoolean("PENDING_LOGOUT", false)) {
            onLogoutRequested(null);
        } else {
            // Registration starts only while the token flag is unset and the Play Services check
            // passes; the check may show a dialog.
            if (!preferences.getBoolean("GCM_TOKEN_READY", false)) {
                if (PlayServicesUtils.checkPlayServicesWithDialog(this)) {
                    RegistrationIntentService.start(this);
                }
            }
            refreshState();
        }
    }

    public void refreshState() {
        NetworkServiceController controller = ((BaseApplication) getApplication()).getMainComponent();
        // Skipped while the application has no main component.
        if (controller != null) {
            controller.reconnectIfNeeded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAckReceived(Ack ack) {
        refreshState();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onConnectionChanged(FlagOption connectionChangedEvent) {
        Logger.info("Connection Changed Button %b", connectionChangedEvent.isEnabled());
        // Delivered on a background thread; only a switch to enabled asks for a reconnect.
        if (connectionChangedEvent.isEnabled()) {
            refreshState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutRequested(RetryLimit event) {
        startLogoutActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRequested(Filler event) {
        ((BaseApplication) getApplication()).getBackgroundMonitor().notifyListener();
    }

    protected void startLogoutActivity() {
        Intent intent = new Intent(this, ConfirmLogoutActivity.class);
        // CLEAR_TOP reuses a logout screen already in the task and closes the activities above it,
        // instead of stacking a second one.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onWebsocketStateChanged(Threshold state) {
        // The limit carries the state as an enum ordinal, so reordering WebSocketManagerState
        // changes which value counts as connected.
        if (state.getLimit() == WebsocketManager.WebSocketManagerState.CONNECTED.ordinal()) {
            // Preference, database and upload work run on the computation scheduler; EmptyObserver
            // receives the completion.
            rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
                @Override
                public void call(rx.Subscriber<? super Object> subscriber) {
                    SharedPreferences preferences = PrefUtils.getPreferences(MainActivity.this);
                    boolean sentAvatar = preferences.getBoolean("SENT_AVATAR", false);
                    UserItem user = UserStore.getCurrentUser();
                    // Uploads only when SENT_AVATAR is unset, a current user has a non-empty
                    // avatar URL, and a stored media item has that URL as its external id;
                    // otherwise it just completes.
                    if (!sentAvatar && user != null && !TextUtils.isEmpty(user.getAvatarUrl())) {
                        MediaContentItem mItem = MediaContentHelper.findByExtMediaId(MainActivity.this
                                .getApplicationContext(), user.getAvatarUrl());
                        if (mItem != null) {
                            MediaSenderService.startSendingItemWithAvatar(MainActivity.this.getApplicationContext(),
                                    mItem.getId().longValue(), true);
                        }
                    }
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(rx.schedulers.Schedulers.computation())
                    .subscribe(EmptyObserver.INSTANCE);
        }
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop so no bus event arrives once stopped, then releases the
        // hold taken in onStart.
        EventBusHelper.unregister(this);
        super.onStop();
        VisibilityTracker monitor = ((BaseApplication) getApplication()).getBackgroundMonitor();
        if (monitor != null) {
            monitor.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so network changes are watched only while resumed.
        ConnectionState.listenNetworkChanges(true);
        PushNotificationHelper.cancelAllNotifications(getApplicationContext());

        // refresh location
        LocationTracker.getInstance(this).updateLocationSettings();

        if (micPermissionPending) {
            micPermissionPending = false;
            CallOptionsHelper.showMicPermissionDialogForActivity(this, "MicrophonePermission");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConnectionState.listenNetworkChanges(false);
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public static boolean isVisible() {
        return visible;
    }

    public void setAppVisible(boolean visible) {
        MainActivity.visible = visible;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps a waiting call across recreation, so a later grant still starts it.
        outState.putString("SEQ_FOR_CALL", seqForCall);
        resultDispatcher.saveState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 4321 is the code onResult uses for RECORD_AUDIO. A grant starts the waiting call; a
        // denial shows the settings dialog now or, if that fails, on the next resume.
        if (requestCode == 4321) {
            if (PermissionUtils.allGranted(grantResults)) {
                isChatsShown();
            } else {
                micPermissionPending = !CallOptionsHelper.showMicPermissionDialogForActivity(this, "MicrophonePermission");
            }
        }
    }

    @Override
    public void onResult(String seqForCall) {
        // A newer request replaces a waiting one; with permission held, the call starts at once.
        this.seqForCall = seqForCall;
        if (PermissionUtils.hasPermission(this, android.Manifest.permission.RECORD_AUDIO)) {
            Logger.debug("startVoIpCall: %s", seqForCall);
            isChatsShown();
        } else {
            Logger.debug("startVoIpCall, ask permission: %s", seqForCall);
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, 4321);
        }
    }

    private void isChatsShown() {
        // Consumes the value, so repeated calls start at most one call per onResult.
        if (seqForCall != null) {
            navigator.startCall(seqForCall);
            seqForCall = null;
        }
    }

    @Override
    public void onPositiveClick(String tag) {
        Logger.debug("onContinue: %s", tag);
        // Only the microphone dialog's positive button opens the app settings.
        if ("MicrophonePermission".equals(tag)) {
            GeneralUtils.openAppSettings(this);
        }
    }

    @Override
    public void onNegativeClick(String tag) {
        Logger.debug("onCancel: %s", tag);
    }

    @Override
    public boolean requestActivityResult(int what, int resultCode, Intent intent, Bundle options) {
        return resultDispatcher.requestActivityResult(this, what, resultCode, intent);
    }

    @Override
    public boolean onPermissionsResult(int requestCode, int what, PermissionsRequest req) {
        return resultDispatcher.requestPermissions(this, requestCode, what, req);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 means no view asked for this request code. Any other value is a view id, and that
        // view must implement ActivityResultReceiver or the cast throws.
        int requestHashCode = resultDispatcher.consumeTarget(requestCode);
        if (requestHashCode != -1) {
            View view = findViewById(requestHashCode);
            if (view != null) {
                ((ActivityResultReceiver) view).onActivityResultReceived(requestCode, resultCode, data);
            } else {
                Logger.error("Tried to find view to deliver a result, but view didn't exists.");
            }
        }
    }

    /** A short message to the user over the current screen. */
    public void showMessage(String message) {
        android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_LONG).show();
    }
}
