/*
 * Manages user rows through the greenDAO UserItemDao and holds process-wide user state in static
 * fields. The main user id is read lazily from preferences and cached, and the current user lives
 * in a BehaviorSubject that updateUser, setCurrentUser and refreshMainUser push into and that
 * observers read from. Inserts and updates can post KeyRequest, TokenHolder or OfferIdHolder
 * events on the default EventBus. Contact queries leave out the main user, and two queries are
 * built once, cached statically and reused per thread through forCurrentThread.
 */
package com.solrevik.button.db.model.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrevik.button.requests.KeyRequest;
import com.solrevik.button.requests.OfferIdHolder;
import com.solrevik.button.requests.TokenHolder;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.PreferencesHolder;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.UserItemDao;
import com.solrevik.button.db.model.IdLabel;
import com.solrevik.button.db.model.UserItem;
import com.solvarel.common.Nullables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.CountQuery;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import com.jaldatro.common.log.Logger;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public final class UserStore
{
    /**
     * Matches runs of spaces, so several spaces between words count as a single separator in
     * searchUsers.
     */
    private static final Pattern spacesPattern = Pattern.compile(" +");

    /**
     * Built on first use and reused; forCurrentThread gives each thread its own instance.
     */
    private static Query<UserItem> selfUserQuery;
    private static CountQuery<UserItem> contactCountQuery;

    /**
     * Remote id that findByRemoteId resolves to the current user without a query; loaded from
     * preferences when first needed.
     */
    private static String sequenceKey;

    /**
     * Holds the latest published user, null included, and replays it to each new subscriber.
     */
    private static final BehaviorSubject<UserItem> currentUserSubject = BehaviorSubject.create();
    /**
     * -1 means not loaded yet; resetMainUserId restores it so the next read goes back to
     * preferences.
     */
    private static long mainUserId = -1;

    private static UserItemDao userDao(@NonNull Context context)
    {
        return DatabaseManager.getInstance(context.getApplicationContext()).getDaoSession().getUserItemDao();
    }

    public static long getMainUserId()
    {
        // Only the -1 case reads preferences, so a stored value of -1 is reread on every call.
        if(mainUserId == -1)
        {
            mainUserId = PreferencesHolder.get().getLong("com.solrevik.button.pref.MAIN_USER_ID", -1L);
        }

        return mainUserId;
    }

    /**
     * Insert and post KeyRequest
     * @return new ID, the ID of the existing user with the same remote ID, or -1 if it can't be found
     */
    public static long insertUser(@NonNull Context context, @NonNull final UserItem newUser)
    {
        return insertUserNotifying(context, newUser, true);
    }

    /**
     * Insert and optionally post KeyRequest
     * @param notify if true, then post KeyRequest
     * @return new ID, the ID of the existing user with the same remote ID, or -1 if it can't be found
     */
    public static long insertUserNotifying(@NonNull Context context, @NonNull final UserItem newUser, boolean notify)
    {
        long id;
        try
        {
            // A constraint violation makes insert throw SQLiteConstraintException, handled below
            // instead of failing the call.
            id = userDao(context).insert(newUser);
        }
        catch (SQLiteConstraintException e)
        {
            Logger.debug(e);
            // On a constraint clash the user is looked up by remote id and that row's id is
            // returned instead, or -1 when no row has that remote id.
            UserItem existingUser = findByRemoteId(context, newUser.getRemoteId());
            id = existingUser == null ? -1 : existingUser.getId();

            Logger.warn("insert: already exists: %s", newUser);
        }

        // KeyRequest is posted only for a positive id, so a failed lookup never posts an event.
        if(notify && id > 0)
        {
            EventBus.getDefault().post(new KeyRequest(id));
        }

        Logger.verbose("UserItem: insert %s, %b", newUser, notify);

        return id;
    }

    /**
     * Update, post KeyRequest and publish as current user
     */
    public static void updateUser(@NonNull final Context context, @NonNull UserItem userItem)
    {
        // Publishes the item as the current user even when it is not the main user.
        updateUserNotifying(context, userItem, true);
        setCurrentUser(userItem);
    }

    /**
     * Update and post KeyRequest, without publishing as current user
     */
    public static void updateUserQuietly(@NonNull final Context context, @NonNull UserItem userItem)
    {
        updateUserNotifying(context, userItem, true);
    }

    /**
     * @param notify if true, then post KeyRequest
     */
    public static void updateUserNotifying(@NonNull final Context context, @NonNull UserItem userItem, boolean notify)
    {
        updateUserWithEvents(context, userItem, notify, false, false);
    }

    public static void updateUserWithEvents(@NonNull final Context context, @NonNull UserItem userItem, boolean notify, boolean needImageDownload, boolean notifyUI)
    {
        Logger.verbose("UserItem: update %s, %b, %b, %b", userItem, notify, needImageDownload, notifyUI);

        UserItemDao userDao = userDao(context);
        // update matches by primary key, so the item must already carry an id.
        userDao.update(userItem);

        Long userId = userItem.getId();
        // At most one event is posted: TokenHolder when an image download is needed, else
        // OfferIdHolder when notifyUI is set, else KeyRequest. Nothing is posted when notify is
        // false or the id is null or not positive. Example: notify true with both flags false
        // posts KeyRequest(id).
        if(notify && userId != null && userId > 0)
        {
            if(needImageDownload)
            {
                EventBus.getDefault().post(new TokenHolder(userId));
            }
            else if(notifyUI)
            {
                EventBus.getDefault().post(new OfferIdHolder(userId));
            }
            else
            {
                EventBus.getDefault().post(new KeyRequest(userId));
            }
        }
    }

    public static void deleteUserAsync(@NonNull final Context context, @NonNull final String remoteId)
    {
        // Runs later on DbThread, so the row may still exist when this method returns.
        DbThread.post(() -> UserStore.deleteUserByKey(context, remoteId));
    }

    private static void deleteUserByKey(@NonNull final Context context, @NonNull final String remoteId)
    {
        // A remote id equal to the sequence key resolves to the current user here, through
        // findByRemoteId.
        UserItem userItem = findByRemoteId(context, remoteId);
        Logger.debug("Delete: %s, %s", remoteId, userItem);
        deleteUserData(context, userItem);
    }

    /**
     * Delete the user and its related data
     */
    static void deleteUserData(@NonNull final Context context, @Nullable final UserItem userItem)
    {
        Logger.debug("delete user: %s", userItem);

        if(userItem != null)
        {
            // delete data
            Long userId = userItem.getId();
            // The user row is removed before the media and messages that use its id.
            userItem.delete();
            MediaContentHelper.deleteByUserId(context, userId.longValue());
            MessageItemStore.deleteByUserId(context, userId.longValue());
        }
    }

    public static UserItem getUserById(@NonNull Context context, final long id)
    {
        // load() returns null when no row has this id.
        return userDao(context).load(id);
    }

    public static void refreshMainUser(@NonNull Context context)
    {
        // Loads mainUserId if needed; with no stored id, null is published as the current user.
        getMainUserId();
        currentUserSubject.onNext(mainUserId == -1 ? null : getUserById(context, mainUserId));
    }

    @Nullable
    public static UserItem getCurrentUser()
    {
        // With no value published yet, toBlocking().first() blocks the calling thread until
        // refreshMainUser or setCurrentUser runs on another thread.
        return currentUserSubject.hasValue() ? currentUserSubject.getValue() : currentUserSubject.toBlocking().first();
    }

    public static void setCurrentUser(UserItem userItem)
    {
        currentUserSubject.onNext(userItem);
    }

    private static String getSequenceKey()
    {
        if(sequenceKey == null)
        {
            // Only a null cache triggers the read, so a missing preference is looked up again on
            // each call.
            sequenceKey = PreferencesHolder.get().getString("SEQ", null);
        }

        return sequenceKey;
    }

    public static void resetMainUserId()
    {
        mainUserId = -1;
    }

    public static UserItem findByRemoteId(@NonNull final Context context, @NonNull final String remoteId)
    {
        // A match with the sequence key returns the in-memory current user; otherwise the row with
        // exactly this remote id is queried, giving null for none and throwing if several match.
        if(Nullables.isEqual(remoteId, getSequenceKey()))
        {
            return UserStore.getCurrentUser();
        }
        else
        {
            final QueryBuilder<UserItem> queryBuilder = userDao(context).queryBuilder();
            return queryBuilder.where(
                    UserItemDao.Properties.RemoteId.eq(remoteId))
                    .build().forCurrentThread().unique();
        }
    }

    public static List<UserItem> getByRemoteIds(@NonNull final Context context, @NonNull Collection<String> remoteIds)
    {
        final QueryBuilder<UserItem> queryBuilder = userDao(context).queryBuilder();
        // IN matches exact remote ids; ids without a row are simply absent from the result.
        return queryBuilder.where(UserItemDao.Properties.RemoteId.in(remoteIds)).build().forCurrentThread().list();
    }

    public static LazyList<UserItem> getVisibleContacts(@NonNull Context context, int limit)
    {
        QueryBuilder<UserItem> queryBuilder = userDao(context).queryBuilder();
        // Visible contacts are all users other than the main user whose Hidden flag is null or
        // false; whereOr joins the two Hidden tests into one OR, ANDed with the id test.
        queryBuilder.where(
                UserItemDao.Properties.Id.notEq(getMainUserId())
        );
        queryBuilder.whereOr(
                UserItemDao.Properties.Hidden.isNull(),
                UserItemDao.Properties.Hidden.eq(false)
        );
        // A limit of 0 or less means no limit.
        if(limit > 0)
        {
            queryBuilder.limit(limit);
        }

        // listLazyUncached reads rows from an open cursor as they are accessed, so the caller must
        // close the list.
        return queryBuilder.build().forCurrentThread().listLazyUncached();
    }

    public static boolean hasContacts(@NonNull Context context)
    {
        // The count query is built on the first call, with the main user id read at that moment,
        // and reused by later calls.
        if(contactCountQuery == null)
        {
            QueryBuilder<UserItem> queryBuilder = userDao(context).queryBuilder();
            queryBuilder.where(
                    UserItemDao.Properties.Id.notEq(getMainUserId())
            );
            queryBuilder.whereOr(
                    UserItemDao.Properties.Hidden.isNull(),
                    UserItemDao.Properties.Hidden.eq(false)
            );
            contactCountQuery = queryBuilder.buildCount();
        }

        return contactCountQuery.forCurrentThread().count() > 0;
    }

    public static LazyList<UserItem> observeContacts(@NonNull Context context)
    {
        // Same kind of lazy uncached list as getVisibleContacts, so the caller closes it.
        return contactsQuery(userDao(context)).build().forCurrentThread().listLazyUncached();
    }

    @Nullable
    public static List<UserItem> getContactList(@NonNull Context context)
    {
        return contactsQuery(userDao(context)).build().forCurrentThread().list();
    }

    @Nullable
    public static Long countContacts(@NonNull Context context)
    {
        return contactsQuery(userDao(context)).buildCount().forCurrentThread().count();
    }

    private static QueryBuilder<UserItem> contactsQuery(@NonNull UserItemDao userDao)
    {
        // The main user id is loaded through getMainUserId() before it is used as a filter.
        QueryBuilder<UserItem> queryBuilder = userDao.queryBuilder();
        // Contacts are users of type 1, other than the main user, with no ContactId; all three
        // conditions are ANDed.
        return queryBuilder.where(
                UserItemDao.Properties.Type.eq(1),
                UserItemDao.Properties.Id.notEq(getMainUserId()),
                UserItemDao.Properties.ContactId.isNull()
        );
    }

    @NonNull
    public static List<IdLabel> searchUsers(@NonNull Context context, @NonNull String searchString)
    {
        DbThread.initialize();
        DaoSession daoSession = DatabaseManager.getInstance(context).getDaoSession();

        // every word of the search string may be a prefix of a word in "first last" or "last first"
        String pa = spacesPattern.matcher(searchString).replaceAll("% ") + "%";
        // Example: jo and sm separated by two spaces become jo% sm%, which LIKE matches against
        // John Smith as FirstLastName, while sm jo becomes sm% jo% and matches Smith John as
        // LastFirstName; SQLite LIKE ignores ASCII case.
        String query = "SELECT " + UserItemDao.Properties.Id.columnName + ", "
                + UserItemDao.Properties.Type.columnName + ", " + UserItemDao.Properties.ContactId.columnName + ", "
                + UserItemDao.Properties.FirstName.columnName + " || \" \" || " + UserItemDao.Properties.LastName.columnName + " as FirstLastName, "
                + UserItemDao.Properties.LastName.columnName + " || \" \" || " + UserItemDao.Properties.FirstName.columnName + " as LastFirstName "
                + "FROM USER_ITEM "
                + "WHERE " + UserItemDao.Properties.Id.columnName + " <>? AND " + UserItemDao.Properties.Type.columnName + " =? AND " + UserItemDao.Properties.ContactId.columnName + " IS NULL "
                + "AND (FirstLastName LIKE ? OR LastFirstName LIKE ?)";
        // Bound in order to the four placeholders: the main user id to exclude, type 1, then the
        // same pattern for both name orders.
        String[] params = {String.valueOf(getMainUserId()), String.valueOf(1), pa, pa};

        Cursor cur = daoSession.getDatabase().rawQuery(query, params);
        List<IdLabel> result = new ArrayList<>();
        try {
        // Each matching row becomes an IdLabel of its id and its first-last name; the cursor is
        // closed in finally even if reading fails.
        if (cur.moveToFirst()) {
            while (!cur.isAfterLast()) {
                result.add(new IdLabel(cur.getLong(cur.getColumnIndex(UserItemDao.Properties.Id.columnName)), cur.getString(cur.getColumnIndex("FirstLastName"))));
                cur.moveToNext();
            }
        }
        } finally {
            cur.close();
        }
        return result;
    }

    @Nullable
    public static UserItem getSelfUser(@NonNull Context context)
    {
        if(selfUserQuery == null)
        {
            QueryBuilder<UserItem> queryBuilder = userDao(context).queryBuilder();
            // The self user is the row whose UserState is 4; unique() returns null for none and
            // throws if several match.
            selfUserQuery = queryBuilder.where(UserItemDao.Properties.UserState.eq(4)).build();
        }
        return selfUserQuery.forCurrentThread().unique();
    }

    @Nullable
    public static String[] getRemoteIdsOf(@NonNull Context context, @Nullable Collection<String> ids)
    {
        String[] result;
        // Null or empty input returns null rather than an empty array.
        if (ids == null || ids.isEmpty())
        {
            result = null;
        }
        else
        {
            // Only users in ids whose PublicKey is null are kept, so ids with no row or with a key
            // set are dropped and the array may be shorter than the input.
            QueryBuilder<UserItem> queryBuilder = userDao(context).queryBuilder().where(UserItemDao.Properties.PublicKey.isNull())
                    .where(UserItemDao.Properties.RemoteId.in(ids));
            List<UserItem> userItemList = queryBuilder.build().forCurrentThread().list();
            final int size = userItemList.size();
            result = new String[size];

            for(int i = 0; i < size; i++)
            {
                result[i] = userItemList.get(i).getRemoteId();
            }
        }

        return result;
    }

    @NonNull
    public static Observable<UserItem> observeCurrentUser()
    {
        // asObservable hides the subject so callers can only subscribe; a new subscriber first
        // receives the latest user.
        return currentUserSubject.asObservable();
    }
}
