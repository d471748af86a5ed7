/*
 * Keeps the session token in a BehaviorSubject and mirrors every change into a key-value store.
 * The constructor loads the stored keys on the scheduler and emits the result. It then subscribes
 * a writer that persists each later emission and releases the latch. Getters block until the
 * subject has its first value. Writers wait on the latch, so the load has already emitted before
 * they emit.
 */
package com.solvarel.identity.session

import android.annotation.SuppressLint
import com.seldario.None
import com.seldario.Option
import com.seldario.Some
import com.jaldatro.common.store.KeyValueStore
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.concurrent.CountDownLatch

private const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
private const val KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN"
private const val KEY_TOKEN_VALIDITY = "KEY_TOKEN_VALIDITY"

class PersistentTokenRepository(
    private val dataStore: KeyValueStore,
    scheduler: Scheduler
) : TokenStorage {

    /**
     * Holds the latest token, or None when signed out; it stays empty until loading emits, and
     * each getter's blockingFirst waits for that value.
     */
    private val tokenSubject = BehaviorSubject.create<Option<Token>>().toSerialized()

    // Released once the stored token has been loaded and updates are being persisted.
    private val readyLatch = CountDownLatch(1)

    init {
        loadStoredToken(scheduler)
    }

    private fun loadStoredToken(scheduler: Scheduler) {
        Completable.fromAction {
            val refreshToken = dataStore.getString(KEY_REFRESH_TOKEN)
            // No refresh token means no session, whatever else is stored.
            if (refreshToken == null) {
                tokenSubject.onNext(None)
            } else {
                val accessToken = dataStore.getString(KEY_ACCESS_TOKEN)
                val validity = dataStore.getString(KEY_TOKEN_VALIDITY)
                // Expiry is stored as a decimal millisecond string; a missing or unparseable value
                // becomes null, for example "abc" gives null.
                val validtyDate = validity?.toLongOrNull()
                tokenSubject.onNext(Some(Token(accessToken, refreshToken, validtyDate)))
            }
        }
            .subscribeOn(scheduler)
            .subscribe({ persistTokenUpdates(scheduler) }, {
                // A failed read counts as signed out, and because persisting starts right after,
                // that None also removes all three keys.
                tokenSubject.onNext(None)
                persistTokenUpdates(scheduler)
            })
    }

    @SuppressLint("CheckResult")
    private fun persistTokenUpdates(scheduler: Scheduler) {
        // The subject replays the loaded value first, so it is written back once; writes run on
        // the scheduler in emission order.
        tokenSubject.observeOn(scheduler).subscribe({ tokenOption ->
            when (tokenOption) {
                is Some -> {
                    val token = tokenOption.value
                    dataStore.putString(KEY_ACCESS_TOKEN, token.accessToken)
                    dataStore.putString(KEY_REFRESH_TOKEN, token.refreshToken)
                    val expiryDate = token.expiryDate
                    if (expiryDate != null) {
                        dataStore.putString(KEY_TOKEN_VALIDITY, expiryDate.toString())
                    } else {
                        dataStore.remove(KEY_TOKEN_VALIDITY)
                    }
                }
                None -> {
                    dataStore.remove(KEY_ACCESS_TOKEN)
                    dataStore.remove(KEY_REFRESH_TOKEN)
                    dataStore.remove(KEY_TOKEN_VALIDITY)
                }
            }
        })
        // Released only after the persisting subscriber exists, so a writer's update is seen by
        // it.
        readyLatch.countDown()
    }

    override fun getAccessToken(): String? = tokenSubject.blockingFirst().getOrNull()?.accessToken

    override fun getRefreshToken(): String? = tokenSubject.blockingFirst().getOrNull()?.refreshToken

    override fun getExpirationDate(): Date {
        val token = tokenSubject.blockingFirst().getOrNull()
        // A missing token or expiry gives Date(0), the epoch, which AccessTokenProvider treats as
        // expired.
        return Date(token?.expiryDate ?: 0)
    }

    override fun saveAccessToken(accessToken: String, expiryDateMillis: Long) {
        // Waiting for the load keeps it from emitting the stored token after this update and
        // replacing it.
        readyLatch.await()
        // Only the access token and expiry change and the refresh token is kept, so a session must
        // already exist.
        val token = tokenSubject.blockingFirst().getOrNull() ?: throw IllegalStateException("No token to update")
        tokenSubject.onNext(Some(token.copy(accessToken = accessToken, expiryDate = expiryDateMillis)))
    }

    override fun saveTokens(accessToken: String, expiryDateMillis: Long, refreshToken: String) {
        readyLatch.await()
        tokenSubject.onNext(Some(Token(accessToken, refreshToken, expiryDateMillis)))
    }

    override fun clear() {
        readyLatch.await()
        // The persisting subscriber removes all three keys on None.
        tokenSubject.onNext(None)
    }
}
