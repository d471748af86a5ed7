/*
 * Turns account deletion actions into results on the given scheduler. The action stream is shared
 * once through publish and split by type. Load actions fetch user and contact data, confirm
 * actions yield an idle result, and navigation actions echo their item as a navigation result. The
 * outputs of the three branches are merged into one result stream.
 */
package com.solvarel.settings.account.deletion

import com.solvarel.common.mvi.Processor
import com.solvarel.repositories.ContactsRepository
import com.solvarel.repositories.SettingsRepository

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function3

class AccountDeletionFeature(
    private val mainUserRepository: SettingsRepository,
    private val contactRepository: ContactsRepository,
    private val scheduler: Scheduler
) : Processor<AccountDeletionAction, AccountDeletionPreventionResult> {

    // Loads the main user, up to five recent contacts and the recent contact count into the initial state
    private val loadTransformer = ObservableTransformer<Any, AccountDeletionPreventionResult> { actionStream ->
        actionStream.switchMap {
            // Single.zip emits only after all three lookups succeed and fails if any one fails;
            // switchMap drops an unfinished load when a new load action arrives.
            Single.zip(
                mainUserRepository.findFirstItem().toSingle(),
                contactRepository.getRecentContacts(5, false),
                contactRepository.countRecentContacts(),
                Function3 { mainUser, recent, count -> Triple(mainUser, recent, count) }
            ).toObservable()
        }.map { (mainUser, recent, count) ->
            val first = recent.getOrNull(0)?.firstName.orEmpty()
            // Missing entries become empty names, so a single recent contact gives Triple(1, name,
            // "").
            val second = recent.getOrNull(1)?.firstName.orEmpty()
            AccountDeletionPreventionResult.InitialStateResult(
                mainUser.firstName,
                Triple(recent.size, first, second),
                count.toInt()
            )
        }
    }

    override fun transformer(): ObservableTransformer<in AccountDeletionAction, out AccountDeletionPreventionResult> =
        ObservableTransformer<AccountDeletionAction, AccountDeletionPreventionResult> { actionStream ->
            actionStream.observeOn(scheduler).publish { action ->
                Observable.merge(
                    action.ofType(AccountDeletionAction.LoadAction::class.java).compose(loadTransformer),
                    action.ofType(AccountDeletionAction.ConfirmAction::class.java)
                        .switchMap { Observable.just(AccountDeletionPreventionResult.IdleResult )},
                    action.ofType(AccountDeletionAction.NavigationAction::class.java)
                        .switchMap { action -> Observable.just(AccountDeletionPreventionResult.NavigationResult(action.navItem)) }
                )
            }
        }
}
