package com.solvarel.settings.account.deletion;

import com.solrevik.button.db.model.CombinedContact;
import com.solvarel.repositories.ContactsRepository;
import com.solvarel.repositories.SettingsRepository;
import com.solvarel.repositories.entities.UserSummary;
import com.solvarel.utils.avatars.UserAvatarParams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/**
 * P5 account deletion: before the account is deleted, the prevention screen names the user and what they would
 * leave behind: the first two recent contacts and the other friends counted, or only the count when no contact
 * was recent. The screen's presenter and feature over the user's data.
 */
public class AccountDeletionPreventionTest {

    private static AccountDeletionPreventionState shownFor(List<String> recentNames, long friends) {
        SettingsRepository users = new SettingsRepository() {
            public Observable<UserSummary> observeCachedItems() { return Observable.empty(); }
            public Single<Long> countCachedItems() { return Single.just(1L); }
            public Maybe<UserSummary> findFirstItem() {
                return Maybe.just(new UserSummary(1L, "Ada Lovelace", "Ada", "Lovelace",
                        new UserAvatarParams(null, false, "A", 0), false, 1, true, null));
            }
        };
        ContactsRepository contacts = new ContactsRepository() {
            public Single<Boolean> isContactsEmpty() { return Single.just(false); }
            public Observable<Boolean> observeContactsChanged() { return Observable.just(false); }
            public Single<List<CombinedContact>> getRecentContacts(int offset, boolean fetchAdapters) {
                List<CombinedContact> recent = new ArrayList<>();
                for (String name : recentNames.subList(0, Math.min(offset, recentNames.size()))) {
                    CombinedContact contact = new CombinedContact();
                    contact.setFirstName(name);
                    recent.add(contact);
                }
                return Single.just(recent);
            }
            public Single<Long> countRecentContacts() { return Single.just(friends); }
        };
        AccountDeletionPreventionPresenter presenter =
                new AccountDeletionPreventionPresenter(new AccountDeletionFeature(users, contacts, Schedulers.trampoline()));
        TestObserver<AccountDeletionPreventionState> states = presenter.states().test();
        presenter.bind(Observable.just(AccountDeletionIntention.StartIntention.INSTANCE));
        List<AccountDeletionPreventionState> seen = states.values();
        return seen.get(seen.size() - 1);
    }

    @Test
    public void namesTwoRecentContactsAndCountsTheOtherFriends() {
        AccountDeletionPreventionState shown = shownFor(List.of("Babbage", "Curie", "Darwin"), 10);
        assertEquals("Ada", shown.getUserName());
        assertEquals(new AccountDeletionOption.Option1("Babbage", "Curie", 8), shown.getContactOption());
    }

    @Test
    public void withoutRecentContactsOnlyTheFriendsAreCounted() {
        assertEquals(new AccountDeletionOption.Option4(6), shownFor(List.of(), 6).getContactOption());
    }
}
