/*
 * When subscribed, starts a contact scan through ScanContactsService only if READ_CONTACTS is
 * granted; without it the Completable completes at once, so callers cannot tell a skipped scan
 * from a started one.
 */
package com.solvarel.home.chat.bl.usecases

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import com.solrevik.button.network.services.contacts.ScanContactsService
import io.reactivex.Completable

class ScanContactsUseCase(private val appContext: Context) : ConversationRefreshUseCase {

    override fun execute(): Completable {
        return Completable.fromCallable {
            if (ActivityCompat.checkSelfPermission(appContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                ScanContactsService.startScanContactsIfNeeded(appContext, true)
            }
        }
    }

}
