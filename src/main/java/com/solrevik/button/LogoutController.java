/*
 * Signs the user out or deletes the account, then wipes local data. It first sends the matching
 * request to NetworkService. An io-thread job then clears accounts, database tables, preferences
 * and in-memory caches under a lock, and restores the saved devId. About three seconds after that
 * job completes, the main thread resets the state and posts BELogoutFinished. The one shared
 * instance holds the state and the latest job's subscription.
 */
package com.solrevik.button;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solrevik.button.contacts.internal.ContactsHelper;
import com.solrevik.button.db.DaoManager;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.common.BELogoutFinished;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.onboarding.OnboardingController;
import com.solrevik.button.utils.NotificationManager;
import com.solrevik.button.utils.OpcoHelper;
import com.solrevik.button.websocket.ButtonDeviceInfoManager;
import com.solrevik.button.websocket.EventsAppearanceHandler;

import de.greenrobot.dao.AbstractDao;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogoutController {

	/**
	 * Values of currentState. The state returns to NONE only when the wipe job's completion
	 * reaches the main thread.
	 */
	public static final int NONE = 0;
	public static final int LOGOUT = 1;
	public static final int DELETE = 2;

	private static final LogoutController INSTANCE = new LogoutController();

	/**
	 * Holds only the latest wipe job. An earlier job that gets unsubscribed no longer reaches
	 * onCompleted, so it neither resets the state nor posts the event.
	 */
	private Subscription subscription;

	/**
	 * Serialises wipes, so overlapping runs on io threads cannot interleave their clearing and
	 * restoring.
	 */
	private final Object wipeLock = new Object();

	private int currentState = NONE;

	private LogoutController() {
	}


	public static LogoutController getInstance() {
		return INSTANCE;
	}

	public static int getLogoutState() {
		return INSTANCE.currentState;
	}

	public void cancelAccount(@NonNull Context context) {
		startLogout(context, true, false);
	}

	public void startLogout(@NonNull Context context) {
		startLogout(context, false, false);
	}

	public void startSilentLogout(@NonNull Context context) {
		startLogout(context, false, true);
	}

	/**
	 * cancelAccount selects DELETE and "REQUEST_CANCEL_ACCOUNT", otherwise LOGOUT and "LOGOUT";
	 * autoLogin only travels in the finish event. For example, startSilentLogout passes (false,
	 * true), giving state LOGOUT, action "LOGOUT" and an event with autoLogin true.
	 */
	private void startLogout(@NonNull Context context, final boolean cancelAccount, final boolean autoLogin) {
		// The wipe runs later on another thread, so it uses the application context rather than
		// the caller's.
		final Context appContext = context.getApplicationContext();
		currentState = cancelAccount ? DELETE : LOGOUT;
		// Moves onboarding off 11, the value ServiceHelper treats as complete. From then on, its
		// onForeground and connectIfNeeded send no connect.
		OnboardingController.getInstance(context).setState(1);
		Intent networkIntent = new Intent(context, NetworkService.class)
				.setAction(cancelAccount ? "REQUEST_CANCEL_ACCOUNT" : "LOGOUT");
		// The server request goes out first and is never awaited; the local wipe proceeds whatever
		// its outcome.
		context.startService(networkIntent);

		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> subscriber) {
				//сохранение данных
				synchronized (wipeLock) {
				try {
					// Read before anything is cleared, so its devId can be written back after the
					// preferences are wiped.
					OpcoHelper.OpcoData opcoData = OpcoHelper.getOpcoData(appContext);
					// Blocks on each account removal, which is acceptable here because the job
					// runs on an io thread.
					deleteAccount(appContext);
					DaoSession daoSession = DaoManager.getDaoManager(appContext).getDaoSession();
					// With no session, no tables are cleared, but the rest of the wipe still runs.
					if (daoSession != null) {
						Collection<AbstractDao<?, ?>> daos = daoSession.getAllDaos();
						for (AbstractDao<?, ?> dao : daos) {
							dao.deleteAll();
						}
					}
					SharedPreferences preferences = PreferencesHelper.getPreferences(appContext);
					// The devId put below is a later edit on the same preferences, so it lands
					// after this clear and survives it.
					preferences.edit().clear().apply();
					ButtonPresentersHolder.reset();
					EventsAppearanceHandler.getInstance(appContext).reset();
					UserItemRepository.resetMainUserItem();
					ContactsHelper.getInstance(appContext).clear();
					NotificationManager.clearNotifications(appContext);
					//восстановление данных
					if (!TextUtils.isEmpty(opcoData.devId)){
						preferences.edit().putString("DEV_ID", opcoData.devId).apply();
					}
					ButtonDeviceInfoManager.getInstance().init(appContext);
				} catch (Throwable throwable) {
					ButtonLogger.exception(throwable);
				}
				}
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
				.delay(3, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SimpleObserver<Object>() {
					@Override
					public void onCompleted() {
						LogoutController.this.currentState = NONE;
						EventBus.getDefault().post(new BELogoutFinished(autoLogin, cancelAccount));
					}
				});
	}

	/**
	 * The account type is the app's package name. getResult blocks until each removal finishes. A
	 * failure is logged and the loop moves on to the next account; an empty array does nothing.
	 */
	private void deleteAccount(@NonNull Context context) {
		AccountManager manager = AccountManager.get(context);
		Account[] accounts = manager.getAccountsByType(context.getPackageName()); // получаем список акаунтов заданного типа

		for (Account account : accounts) {
			try {
				AccountManagerFuture<Boolean> res = manager.removeAccount(account, null, null);
				ButtonLogger.debug("deleteAccount: " + account.name + ", " + res.getResult());
			} catch (OperationCanceledException | AuthenticatorException | IOException e) {
				ButtonLogger.exception(e);
			}
		}
	}
}
