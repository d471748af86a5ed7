/*
 * Edits a copy of the current user's profile, checks it as fields change, and on save sends only
 * the fields that differ to NetworkService. loadUserInfo subscribes to the current user: the first
 * non-null user is copied into changedUserInfo, and later emissions become the new baseline while
 * the edits are kept. refreshView compares the copy with the baseline to show field errors and
 * enable saving. save builds one Intent with an extra for each differing field and passes the
 * shared ResultReceiver. On a code-1 result the verified-email record is cleared and, if names or
 * email were sent, the identity service is updated; any other code clears the pending flags. The
 * birthday is stored in the company field, gender in language, location in nickname and
 * relationship in timezone.
 */
package com.solrevik.button.stories.me.presenters.edituserinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.stories.me.options.Gender;
import com.solrevik.button.stories.me.options.Relationship;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.Threads;
import com.solvarel.common.Nullables;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.sdk.BuildProvider;

import rx.Subscription;

public class EditUserInfoPresenterImpl implements EditUserInfoPresenter {


    /**
     * Starts as EMPTY2 and returns to it on detach, so late results and Rx callbacks hit no-op
     * methods instead of null.
     */
    private EditUserInfoView view = EditUserInfoView.EMPTY2;

    /**
     * Latest user from the store; the baseline that refreshView and save compare the copy against.
     */
    private UserItem originalUserInfo;
    /**
     * Null until the first non-null user arrives and again after reset; every setter ignores its
     * input while it is null.
     */
    private UserItem changedUserInfo;
    private Subscription subscription;
    private Context context;
    // флаг, означающий состояние смены емейла
    private boolean emailChanged;
    // флаг, показывающий в каком состоянии был изменён ФИО, если TRUE, то информация в Identity Service
    // должна быть обновлена
    private boolean identityUpdatePending;

    /** Display names of the contacts picked last, the newest first, each once. */
    private final java.util.LinkedList<String> recentContacts = new java.util.LinkedList<>();
    /**
     * Cap on recentContacts; adding an eleventh distinct name drops the oldest.
     */
    private static final int MAX_RECENT_CONTACTS = 10;

    /**
     * Re-showing the edited copy on reattach restores unsaved edits, for example after the view is
     * recreated.
     */
    @Override
    public void attach(Context c, EditUserInfoView v) {
        view = v;
        if (context == null) {
            context = c.getApplicationContext();
        }
        if (changedUserInfo != null) {
            view.showUserInfo(changedUserInfo);
        }
    }

    @Override
    public void detach() {
        view = EditUserInfoView.EMPTY2;
    }

    /**
     * Every result code hides progress first, whether the save succeeded or not.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(Threads.mainHandler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            view.hideProgress();
            switch (resultCode) {
                case 1:
                    // The email is read from the edited copy as it is now; after reset it is null.
                    final String email = changedUserInfo == null ? null : changedUserInfo.getEmail();
                    ContactUtils.clearVerifiedEmail(context, email);
                    // Runs before showConnected; its return value is not used here.
                    updateUserIdentity();
                    view.showConnected();

                    break;
                default:
                    // Failure clears both flags, so isEmailChanged turns false and no identity
                    // update is left pending.
                    emailChanged = false;
                    identityUpdatePending = false;
                    view.showConnectionError();
                    break;

            }

        }
    };

    @Override
    public boolean isEmailChanged() {
        return emailChanged;
    }

    @Override
    public void loadUserInfo() {
        // Drops the previous subscription so repeated calls do not deliver each user twice.
        RxUtils.unsubscribe(subscription);

        subscription = UserStore.observeCurrentUser()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserItem>() {


                    @Override
                    public void onNext(UserItem value) {
                        onUserLoaded(value);
                    }

                    public void onUserLoaded(UserItem user) {
                        originalUserInfo = user;
                        // The copy is made only once, so later emissions do not overwrite unsaved
                        // edits to names, email, location, birthday, gender or relationship.
                        if (user != null && changedUserInfo == null) {
                            // make a copy of original user
                            changedUserInfo = new UserItem();
                            changedUserInfo.setDisplayName(user.getDisplayName());
                            changedUserInfo.setFirstName(user.getFirstName());
                            changedUserInfo.setLastName(user.getLastName());
                            changedUserInfo.setCompany(user.getCompany());
                            changedUserInfo.setLanguage(user.getLanguage());
                            changedUserInfo.setNickname(user.getNickname());
                            changedUserInfo.setCountry(user.getCountry());
                            changedUserInfo.setCity(user.getCity());
                            changedUserInfo.setEmail(user.getEmail());
                            changedUserInfo.setTimezone(user.getTimezone());

                        }

                        // These four fields are refreshed from every emission, replacing whatever
                        // the copy held.
                        if (user != null) {
                            changedUserInfo.setGender(user.getGender());
                            changedUserInfo.setAvatarUrl(user.getAvatarUrl());
                            changedUserInfo.setEmailVerified(user.getEmailVerified());
                            changedUserInfo.setPhone(user.getPhone());
                        }

                        // The view may receive null here if no user has been loaded yet.
                        view.showUserInfo(changedUserInfo);
                        refreshView();
                    }
                });
    }

    @Override
    public void reset() {
        // With the copy gone, refreshView disables save and clears all field errors; edits stay
        // ignored until the store emits again.
        changedUserInfo = null;
        emailChanged = false;
        identityUpdatePending = false;
        refreshView();
    }


    @Override
    public void setFirstName(String firstName) {
        // Null becomes "", which save treats as missing; this setter does not revalidate the form.
        if (firstName == null) {
            firstName = "";
        }
        if (changedUserInfo != null) {
            changedUserInfo.setFirstName(firstName);
        }
    }

    @Override
    public void setLastName(String lastName) {
        if (lastName == null) {
            lastName = "";
        }
        if (changedUserInfo != null) {
            changedUserInfo.setLastName(lastName);
        }
    }

    @Override
    public void setEmail(String email) {
        if (email == null) {
            email = "";
        }
        if (changedUserInfo != null) {
            changedUserInfo.setEmail(email);
        }
    }

    @Override
    public void setLocation(String location) {
        if (location == null) {
            location = "";
        }
        if (changedUserInfo != null) {
            // Location is kept in the nickname field and sent as USER_LIVE_IN.
            changedUserInfo.setNickname(location);
        }
    }

    @Override
    public void setBirthday(String birthday) {
        if (changedUserInfo != null) {
            // The birthday string is stored in the company field and sent as USER_BIRTHDAY; null
            // is stored as is and the view is still updated.
            changedUserInfo.setCompany(birthday);
        }
        view.showBirthday(birthday);
        refreshView();
    }

    @Override
    public void setRelationship(Relationship relationship) {
        if (changedUserInfo != null) {
            // The relationship's server value goes into the timezone field; the argument must not
            // be null.
            changedUserInfo.setTimezone(relationship.getServerValue());
        }
        view.showRelationship(relationship.getStringRes());
        refreshView();
    }

    @Override
    public void setGender(Gender gender) {
        if (changedUserInfo != null) {
            // Gender's server value is kept in the language field and sent as USER_GENDER.
            changedUserInfo.setLanguage(gender.getServerValue());
        }
        view.showGender(gender.getStringRes());
        refreshView();
    }

    @Override
    public void save() {
        if (changedUserInfo == null) {
            Logger.debug("Save with null changedUserInfo");
            return;
        }

        // A first or last name that is null or empty shows an error and sends nothing.
        if (TextUtils.isEmpty(changedUserInfo.getFirstName())
                || TextUtils.isEmpty(changedUserInfo.getLastName())) {
            view.showEmptyFieldsError();
            return;
        }

        if (changedUserInfo != null) {
            view.showProgress();
        }
        boolean changed = false;
        // One request carries every change. Example: original first name "Ann" and copy "Anna"
        // adds USER_FIRST_NAME and marks an identity update as pending.
        Intent intent = new Intent(context, NetworkService.class)
                .setAction("UPDATE_USER_INFO_ACTION")
                .putExtra("RESULT_RECEIVER", resultReceiver);
        if (Nullables.isDifferentText(originalUserInfo.getFirstName(), changedUserInfo.getFirstName())) {
            intent.putExtra("USER_FIRST_NAME", changedUserInfo.getFirstName());
            identityUpdatePending = true;
            changed = true;
        }
        if (Nullables.isDifferentText(originalUserInfo.getLastName(), changedUserInfo.getLastName())) {
            intent.putExtra("USER_LAST_NAME", changedUserInfo.getLastName());
            identityUpdatePending = true;
            changed = true;
        }
        // Assigned on each save, so a save without an email change clears an earlier true value.
        emailChanged = Nullables.isDifferentText(originalUserInfo.getEmail(), changedUserInfo.getEmail());
        if (emailChanged) {
            intent.putExtra("USER_EMAIL", changedUserInfo.getEmail());
            identityUpdatePending = true;
            changed = true;
        }

        if (Nullables.isDifferentText(originalUserInfo.getCompany(), changedUserInfo.getCompany())) {
            intent.putExtra("USER_BIRTHDAY", changedUserInfo.getCompany());
            changed = true;
        }
        if (Nullables.isDifferentText(originalUserInfo.getLanguage(), changedUserInfo.getLanguage())) {
            intent.putExtra("USER_GENDER", changedUserInfo.getLanguage());
            changed = true;
        }
        //Live in
        if (Nullables.isDifferentText(originalUserInfo.getNickname(), changedUserInfo.getNickname())) {
            intent.putExtra("USER_LIVE_IN", changedUserInfo.getNickname());
            changed = true;
        }
        //Relationship
        if (Nullables.isDifferentText(originalUserInfo.getTimezone(), changedUserInfo.getTimezone())) {
            intent.putExtra("USER_RELATIONSHIP", changedUserInfo.getTimezone());
            changed = true;
        }
        // With nothing changed no request is sent and the progress just shown is hidden again.
        if (context != null && changed) {
            context.startService(intent);
        } else {
            view.hideProgress();
        }
    }

    @Override
    public void updateLastName(String lastName) {
        if (lastName == null) {
            lastName = "";
        }
        if (changedUserInfo != null) {
            changedUserInfo.setLastName(lastName);
        }
        refreshView();
    }

    @Override
    public void updateFirstName(String firstName) {
        if (firstName == null) {
            firstName = "";
        }
        if (changedUserInfo != null) {
            changedUserInfo.setFirstName(firstName);
        }
        refreshView();
    }

    @Override
    public void updateEmail(String email) {
        if (email == null) {
            email = "";
        }
        if (changedUserInfo != null) {
            changedUserInfo.setEmail(email);
        }
        refreshView();
    }

    @Override
    public void updateLocation(String location) {
        if (location == null) {
            location = "";
        }
        if (changedUserInfo != null) {
            changedUserInfo.setNickname(location);
        }
        view.showLocation(location);
        refreshView();
    }

    @Override
    public void showBirthday() {
        // Prefers the edited birthday and falls back to the loaded one; the view may still receive
        // null.
        String birthday = changedUserInfo == null ? null : changedUserInfo.getCompany();
        if (birthday == null && originalUserInfo != null) {
            birthday = originalUserInfo.getCompany();
        }
        view.showBirthdayValue(birthday);
    }

    /**
     * Проверяет все поля ФИО и Емейл на корректность, устанавливает состояние кпоки "Сохранить"
     */
    private void refreshView() {
        // Both copies must exist to validate; otherwise save is disabled and every field error is
        // cleared.
        if (changedUserInfo != null && originalUserInfo != null) {
            // check first name
            String firstNameError = TextHelper.validateName(context, changedUserInfo.getFirstName(), true);
            view.showFirstNameError(firstNameError);

            // check last name
            String lastNameError = TextHelper.validateName(context, changedUserInfo.getLastName(), false);
            view.showLastNameError(lastNameError);

            // check email
            String email = changedUserInfo.getEmail();
            String emailError = TextHelper.validateEmail(context, email);

            // When BuildProvider.isItalyApp is false an empty email is allowed, so its error is
            // dropped; otherwise the validator's result stands.
            if (!BuildProvider.isItalyApp(context) && TextUtils.isEmpty(email)) {
                emailError = null;
            }
            view.showEmailError(emailError);

            // check if any changes were made
            boolean saveEnabled = firstNameError == null
                    && lastNameError == null
                    && emailError == null
                    && (!changedUserInfo.getFirstName().equals(originalUserInfo.getFirstName())
                    || !changedUserInfo.getLastName().equals(originalUserInfo.getLastName())
                    || Nullables.isDifferentText(changedUserInfo.getTimezone(), originalUserInfo.getTimezone())
                    || Nullables.isDifferentText(changedUserInfo.getNickname(), originalUserInfo.getNickname())
                    || Nullables.isDifferentText(email, originalUserInfo.getEmail())
                    || Nullables.isDifferentText(changedUserInfo.getLanguage(), originalUserInfo.getLanguage())
                    || Nullables.isDifferentText(changedUserInfo.getCompany(), originalUserInfo.getCompany()));
            // Save is enabled only with no field errors and at least one field differing. First
            // and last name are compared with equals, so the copy's names must be non-null here.
            view.setSaveEnabled(saveEnabled);
        } else {
            view.setSaveEnabled(false);
            view.showFirstNameError(null);
            view.showLastNameError(null);
            view.showEmailError(null);
        }
    }

    /**
     * Обновить информацию в Identity Service о текущем пользователе
     *
     * @return {@code true}, если обновление информации завершилось
     */
    private boolean updateUserIdentity() {
        // Nothing pending means nothing to send, reported as done.
        if (!identityUpdatePending) {
            return true;
        }

        final IdentityService identityService = IdentityService.getInstance();
        // Values are captured now; edits made after this call are not sent to the identity
        // service.
        final String firstName = changedUserInfo == null ? null : changedUserInfo.getFirstName();
        final String lastName = changedUserInfo == null ? null : changedUserInfo.getLastName();
        final String email = changedUserInfo == null ? null : changedUserInfo.getEmail();
        // Fetches the current identity on an io thread, then sends it back with the new names and
        // email; the update's result is discarded.
        identityService.fetchIdentity()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver<Identity>() {
                    @Override
                    public void onNext(Identity value) {
                        applyIdentityUpdate(value);
                    }

                    public void applyIdentityUpdate(Identity identity) {
                        Logger.debug("updateUserIdentity: %s", identity);
                        // Name and email are read from the edited copy when the save result
                        // arrives, not when the identity arrives.
                        final Identity updatedIdentity = identity.toBuilder()
                                .setFirstName(firstName)
                                .setLastName(lastName)
                                .setEmail(email).build();

                        identityService.updateIdentity(updatedIdentity)
                                .subscribe(EmptyObserver.INSTANCE);
                    }
                });
        // False means the update was only started, not finished.
        return false;
    }

    @Override
    public void addRecentContact(String displayName) {
        // Removing first keeps each name once. Example: [A, B, C] plus B gives [B, A, C]; an
        // eleventh distinct name pushes the last one out.
        recentContacts.remove(displayName);
        recentContacts.addFirst(displayName);
        if (recentContacts.size() > MAX_RECENT_CONTACTS) {
            recentContacts.removeLast();
        }
    }
}
