/*
 * Builds contact suggestions for an optional name query and picks the source by the operator of
 * the current identity. Kyivstar identities get favourite numbers from mgmService, each mapped to
 * a phone contact and filtered by name, with local contacts as the fallback on error. All other
 * identities get local contacts directly. The identity fetch is cached and shared between calls,
 * and so is the server request.
 */
package com.solvarel.mgm.contacts

import android.content.Context
import com.solrevik.button.contacts.ContactSyncManager
import com.solrevik.button.db.model.query.ContactQueries
import com.solrevik.button.db.model.CombinedContact
import com.solvarel.identity.IdentityService
import com.solvarel.identity.Opco
import com.solvarel.identity.model.Identity
import com.solvarel.mgm.CachedRequest
import com.solvarel.mgm.MgmPresenter
import com.jaldatro.common.logging.Logger
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1

class ContactSuggestions(private val context: Context, private val mgmService: MgmPresenter) {

    private val identityService: IdentityService = IdentityService.getInstance()
    /**
     * cache() lets both branches of suggest, and every later call, share one identity fetch and
     * its replayed value.
     */
    private val identityObservable: Observable<Identity> = identityService.fetchIdentity().cache()
    private var cachedContacts: CachedRequest<List<ContactCountRequest>>? = null

    private object KyivstarPredicate : Func1<Identity, Boolean> {
        override fun call(t: Identity): Boolean {
            return t.opco == Opco.KYIVSTAR
        }
    }

    private object NotKyivstarPredicate : Func1<Identity, Boolean> {
        override fun call(t: Identity): Boolean {
            return t.opco != Opco.KYIVSTAR
        }
    }

    private object TopContactsErrorLogger : Action1<Throwable> {
        override fun call(t: Throwable) {
            Logger.error(t)
        }
    }

    private object LocalContactsErrorLogger : Action1<Throwable> {

        override fun call(t: Throwable) {
            Logger.error(t)
        }

    }

    /**
     * JvmOverloads also generates a no-argument suggest() for Java callers, which passes a null
     * query.
     */
    @JvmOverloads
    fun suggest(query: String? = null): Observable<List<CombinedContact>> {
        // For a non-Kyivstar identity this filter passes nothing, so defaultIfEmpty emits an empty
        // list and the merged stream gives that list plus the local contacts. The fallback
        // observable is built when suggest runs but is subscribed only if the top-contacts path
        // fails.
        val opco = identityObservable.filter(KyivstarPredicate)
                .flatMap { fetchTopContacts(it.dialNumber?.toString(), query) }
                .defaultIfEmpty(emptyList<CombinedContact>())
                .doOnError(TopContactsErrorLogger)
                .onErrorResumeNext(loadLocalContacts(query))

        val nonOpco = identityObservable.filter(NotKyivstarPredicate)
                .flatMap { loadLocalContacts(query) }

        return Observable.merge(opco, nonOpco)
    }

    /**
     * Fetches top contacts from the server.
     * The request is created once with [lineId] and reused on later calls.
     */
    private fun fetchTopContacts(lineId: String?, query: String?): Observable<List<CombinedContact>> =
            (cachedContacts ?: CachedRequest(mgmService.getFavoriteNumbers(lineId).toObservable()))
                    .also {
                        cachedContacts = it
                    }
                    .observe()
                    .doOnError(LocalContactsErrorLogger)
                    .flatMap { filterContacts(query, it) }

    /**
     * Loads local contacts for [query]
     */
    private fun loadLocalContacts(query: String?): Observable<List<CombinedContact>> =
            ContactQueries.listContactsByName(context, query)

    private fun filterContacts(query: String?, list: List<ContactCountRequest>): Observable<List<CombinedContact>> =
            Observable.fromCallable {
                // Keeps only digits and drops the first three: "+380 67 123" becomes "38067123",
                // then "67123". Fewer than three digits makes substring throw, and fromCallable
                // delivers that as onError.
                list.map { it.msisdn.replace("\\D+".toRegex(), "").substring(3) }
                        .map { ContactSyncManager.findContactByPhone(context, it, true) }
                        .filterNotNull()
                        .distinctBy { it.id }
                        .filter {
                            // Case-insensitive substring match on the display name. A contact with
                            // no name passes only when the query is null or empty.
                            query.isNullOrEmpty() || it.displayName?.toLowerCase()
                                    ?.contains(query!!.toLowerCase()) ?: false
                        }
            }

}
