/*
 * Loads device contacts and suggestions and tracks selected contacts with the phone number chosen
 * for each, pushing selection state to an attached UsersView. attach stores the view, sets up the
 * application context and suggestion service on first use, then loads. loadUsers zips the database
 * contact list with the suggestions and shows both. Selecting a contact resolves its number off
 * the main thread, or asks the view to choose when there is not exactly one. Every subscription
 * goes into one CompositeSubscription, which is cleared on reload and detach.
 */
package com.solrevik.button.stories.friends.presenters.invite;

import android.content.Context;
import android.text.TextUtils;

import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.query.ContactQueries;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solvarel.common.PhoneNumbers;
import com.solvarel.di.VeonDagger;
import com.solvarel.mgm.MgmPresenter;
import com.solvarel.mgm.MgmPresenterComponent;
import com.solvarel.mgm.contacts.ContactSuggestions;
import com.jaldatro.common.logging.Logger;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DefaultUsersPresenter implements UsersPresenter {
  private UsersView view = null;
  /**
   * Maps each selected contact to its chosen number; LinkedHashMap keeps pick order, so
   * getSelectedUsers and getSelectedNumbers iterate in the order contacts were picked.
   */
  private final Map<CombinedContact, String> selectedUsers = new LinkedHashMap<>();
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  /**
   * Built once, together with appContext, by attach or initPreselected.
   */
  private ContactSuggestions contactsService;
  private Context appContext;

  @Override
  public void attach(Context context, UsersView view) {
    this.view = view;

    // A null appContext marks first use, so the context and service are created only once;
    // initPreselected runs the same check, so either may be called first.
    if (appContext == null) {
      this.appContext = context.getApplicationContext();
      MgmPresenter mgmPresenter = VeonDagger.getInstance(context).get(MgmPresenterComponent.class).getPresenter();
      this.contactsService = new ContactSuggestions(context, mgmPresenter);
    }

    loadUsers();
  }

  @Override
  public void loadUsers() {
    // clear unsubscribes everything, including pending number lookups and removals, so only the
    // newest load reaches the view.
    subscriptions.clear();

    Observable<List<CombinedContact>> contactsObservable = ContactQueries
        .listContactsByName(appContext, null)
        .subscribeOn(DbThread.scheduler);

    // zip pairs one item from each source; if either completes without emitting, nothing is shown.
    // The lambda passes the database list as friends and the suggestions as users.
    Subscription subscription = Observable
        .zip(
            contactsObservable,
            observeContacts(appContext),
            (friends, users) -> new ContactsResult(users, friends)
        )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DefaultObserver() {
          @Override
          public void onNext(Object o) {
            onContactsLoaded((ContactsResult) o);
          }

          public void onContactsLoaded(ContactsResult contacts) {
            // A null list is logged with size -1.
            Logger.debug("requestData: %d, %d", contacts.users == null ? -1 : contacts.users.size(), contacts.friends == null ? -1 : contacts.friends.size());
            view.showUsers(contacts.users, contacts.friends);
            // Reapplies any selection made before loading finished, such as one from
            // initPreselected.
            view.setSelectedUsers(selectedUsers != null ? selectedUsers.keySet() : null);
            updateControls();
          }

          @Override
          public void onError(Throwable e) {
            // Failures are only logged; the view keeps whatever it showed before.
            Logger.error("Error while fetching contacts for invites");
          }
        });

    subscriptions.add(subscription);
  }

  @Override
  public void detach() {
    subscriptions.clear();
    this.view = null;
  }

  @Override
  public void initPreselected(Context context, CombinedContact user, String phoneNumber) {
    if (appContext == null) {
      this.appContext = context.getApplicationContext();
      MgmPresenter mgmPresenter = VeonDagger.getInstance(context).get(MgmPresenterComponent.class).getPresenter();
      this.contactsService = new ContactSuggestions(context, mgmPresenter);
    }

    Logger.debug("initWithPreselectedUser: %s, %s", user, phoneNumber);
    selectedUsers.clear();
    // The preselection is only stored, and the view sees it once loadUsers delivers. A null user
    // or empty number leaves the selection empty.
    if (user != null && !TextUtils.isEmpty(phoneNumber)) selectedUsers.put(user, phoneNumber);
  }

  public void selectUser(CombinedContact user) {
    selectWithNumber(user);
  }

  @Override
  public void removeUserById(long contactId) {
    // Loads the contact on an io thread and passes it to toggleUser, so a contact that is not
    // selected becomes selected.
    Subscription subscription = ContactQueries
        .loadContactByKey(appContext, contactId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::toggleUser);

    subscriptions.add(subscription);
  }

  @Override
  public void toggleUser(CombinedContact user) {
    if (selectedUsers.containsKey(user)) {
      removeUser(user);
    } else {
      selectUser(user);
    }
  }

  @Override
  public void addUserWithNumber(CombinedContact user, String number) {
    // put replaces the number of an already selected user; the view is notified either way, so a
    // view must be attached.
    selectedUsers.put(user, number);
    view.onUserSelected(user);
    updateView();
  }

  public void removeUser(CombinedContact user) {
    // The click is tracked and the view told only when the user was actually in the map.
    if (selectedUsers.remove(user) != null) {
      AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_209, AnalyticsContract.ContentType.DESELECT_USER);
      view.onUserDeselected(user);
      updateView();
    }
  }

  @Override
  public Collection<String> getSelectedNumbers() {
    // Returns the map's live values view, which changes as the selection changes.
    return selectedUsers.values();
  }

  private static class ContactsResult {
    private final List<CombinedContact> users;
    private final List<CombinedContact> friends;

    private ContactsResult(List<CombinedContact> users, List<CombinedContact> friends) {
      this.users = users;
      this.friends = friends;
    }
  }

  @Override
  public Collection<CombinedContact> getSelectedUsers() {
    return selectedUsers.keySet();
  }

  private void updateView() {
    view.setSelectedUsers(selectedUsers != null ? selectedUsers.keySet() : null);
    updateControls();
  }

  private void updateControls() {
    // Done is enabled and the hint hidden exactly when at least one user is selected.
    boolean hasSelection = selectedUsers != null && selectedUsers.size() > 0;
    view.setDoneEnabled(hasSelection);
    view.setHintVisible(!hasSelection);
  }

  /**
   * Worked example: with one raw number, that number is normalised by digitsWithPlus, emitted and
   * stored via addUserWithNumber. With zero or two or more, the picker is scheduled and nothing is
   * emitted, so the chosen number must come back through addUserWithNumber.
   */
  private void selectWithNumber(CombinedContact user) {
    Subscription subscription = Observable
        .create(new Observable.OnSubscribe() {
          @Override
          public void call(Object o) {
            emitPhoneNumber((Subscriber) o);
          }

          public void emitPhoneNumber(Subscriber<? super String> subscriber) {
            List<InternalContactRaw> internalContacts = user.getProfile().getInternalContactRawList();
            if (internalContacts.size() == 1) { // single number - we can just use it
              subscriber.onNext(PhoneNumbers.digitsWithPlus(internalContacts.get(0).getNumber()));
            } else { // must select specific number to use
              // This branch runs on an io thread, so the picker is posted to the main thread; the
              // null check skips it if the view detached meanwhile.
              AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                if (view != null) view.showNumberPicker(user, internalContacts);
              });
            }

            // Completes in both branches, so the subscription ends even when only the picker was
            // shown.
            subscriber.onCompleted();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DefaultObserver() {
          @Override
          public void onNext(Object o) {
            onNumberSelected((String) o);
          }

          public void onNumberSelected(String number) {
            addUserWithNumber(user, number);
          }
        });

    subscriptions.add(subscription);
  }

  private Observable<List<CombinedContact>> observeContacts(Context context) {
    // Reassigns appContext on each load; contactsService must already exist, which attach ensures.
    this.appContext = context.getApplicationContext();
    return contactsService.suggest()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

}
