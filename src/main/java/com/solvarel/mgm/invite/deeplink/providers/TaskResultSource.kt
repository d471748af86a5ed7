/*
 * Asks Google Play services to make itself available for an activity and reports the outcome as a
 * Single of TaskResult. A failure reported through the task listener is emitted as an Error value.
 * An exception thrown while starting the request ends the Single with onError instead.
 */
package com.solvarel.mgm.invite.deeplink.providers

import android.app.Activity
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

class TaskResultSource: ActivityDeepLinkSource {
    override fun resolveActivityLink(activity: Activity): Single<TaskResult> {
        return Single.create(TaskOnSubscribe(activity))
                .subscribeOn(AndroidSchedulers.mainThread())
    }

    class TaskOnSubscribe(private val activity: Activity) : SingleOnSubscribe<TaskResult> {

        override fun subscribe(subscriber: SingleEmitter<TaskResult>) {
            // A subscriber that is already disposed gets no request started at all.
            if (!subscriber.isDisposed) {
                try {
                    GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity)
                            .addOnFailureListener {
                                if (!subscriber.isDisposed) {
                                    subscriber.onSuccess(TaskResult.Error(it))
                                }
                            }
                            .addOnSuccessListener {
                                subscriber.onSuccess(TaskResult.Success)
                            }
                } catch (e: Throwable) {
                    subscriber.onError(e)
                }

            }
        }
    }
}
