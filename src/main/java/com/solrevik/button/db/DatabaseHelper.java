/*
 * Upgrades the greenDAO-managed SQLite schema step by step from any older version. Each step in
 * onUpgrade is gated by oldVersion < N, so they run cumulatively and in order. Steps add columns,
 * recreate tables and backfill data through the static helpers, and some clear offer fetch
 * timestamps in the shared Preferences. The helpers that rewrite rows query through the raw
 * SQLiteDatabase and update inside a transaction on the greenDAO Database wrapper.
 */
package com.solrevik.button.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrevik.button.db.model.dao.CallHistoryItemDao;
import com.solrevik.button.db.model.dao.ContentOfferItemDao;
import com.solrevik.button.db.model.dao.ConversationItemDao;
import com.solrevik.button.db.model.dao.DaoMaster;
import com.solrevik.button.db.model.dao.InternalContactRawDao;
import com.solrevik.button.db.model.dao.MessageItemDao;
import com.solrevik.button.db.model.dao.OfferChannelItemDao;
import com.solrevik.button.db.model.dao.OfferInsertionAudioItemDao;
import com.solvarel.common.prefs.Preferences;
import com.jaldatro.common.log.Logger;

import org.greenrobot.greendao.database.Database;

public class DatabaseHelper extends DaoMaster.OpenHelper {

	public DatabaseHelper(final Context context) {
		super(context, "steppechangebutton.db", null);
	}

	/**
	 * Keeps only the digits, so null becomes "" and "+39 333-123" becomes "39333123". A result of
	 * 13 or more digits that starts with "0039" loses its first two characters, as traced below.
	 */
	private static String normalizePhoneNumber(final String msisdn) {
		if (msisdn == null) {
			return "";
		}
		final int length = msisdn.length();
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			if (Character.isDigit(msisdn.charAt(i))) {
				sb.append(msisdn.charAt(i));
			}
		}
		final String stripped = sb.toString();
		if (stripped.length() >= 13 && stripped.startsWith("0039")) {
			// Worked example: "0039 333 1234567" strips to "00393331234567", which has 14 digits,
			// and returns "393331234567". A 12-digit "003933312345" is returned unchanged.
			return stripped.substring(2);
		}
		return stripped;
	}

	/**
	 * Rebuilds CONTENT_OFFER_ITEM under the current DAO schema while keeping its rows. The old
	 * table is renamed, a fresh one is created and the rows are copied across before the temporary
	 * table is dropped. Columns copy by position, so EXTRA1, EXTRA2, EXTRA3 and EXT_ID fill
	 * QR_CODE, SUBTYPE, CHANNEL_ORDER and DAILY_ORDER.
	 */
	private static void migrateContentOfferItem(final Database db) {
		db.execSQL("ALTER TABLE CONTENT_OFFER_ITEM RENAME TO CONTENT_OFFER_ITEM_TMP");
		// Index names are global in SQLite, and the renamed table still owns this index, so it is
		// dropped before createTable runs with ifNotExists set to false.
		db.execSQL("DROP INDEX IDX_CONTENT_OFFER_ITEM__id");
		ContentOfferItemDao.createTable(db, false);
		db.execSQL("INSERT INTO CONTENT_OFFER_ITEM(_id,STATE,HASHSUM,LARGE_IMAGE_URL,MEDIUM_IMAGE_URL,VIDEO_URL,OFFER_DESCRIPTION,OFFER_ID,SMALL_IMAGE_URL,SUBTITLE,TERMS,TITLE,REDEEM_URL,REDEEM_CODE,REDEEM_TITLE,BUTTON_TEXT,TEXT,TYPE,ADDED_DATE,VALID_DATE,QR_CODE,SUBTYPE,CHANNEL_ORDER,DAILY_ORDER,OFFER_CHANNEL_ID,PARTNER_ID,PARTNER_OFFER_TYPE) SELECT _id,STATE,HASHSUM,LARGE_IMAGE_URL,MEDIUM_IMAGE_URL,VIDEO_URL,OFFER_DESCRIPTION,OFFER_ID,SMALL_IMAGE_URL,SUBTITLE,TERMS,TITLE,REDEEM_URL,REDEEM_CODE,REDEEM_TITLE,BUTTON_TEXT,TEXT,TYPE,ADDED_DATE,VALID_DATE,EXTRA1,EXTRA2,EXTRA3,EXT_ID,OFFER_CHANNEL_ID,PARTNER_ID,PARTNER_OFFER_TYPE FROM CONTENT_OFFER_ITEM_TMP");
		db.execSQL("DROP TABLE CONTENT_OFFER_ITEM_TMP");
	}

	/**
	 * Sets STATE to 0 on every INTERNAL_CONTACT_RAW row. A null where clause means the update
	 * applies to the whole table, all in one transaction.
	 */
	private static void resetContactState(final Database db) {
		final SQLiteDatabase database = (SQLiteDatabase) db.getRawDatabase();
		try {
			db.beginTransaction();
			final ContentValues values = new ContentValues(1);
			values.put(InternalContactRawDao.Properties.State.columnName, 0);
			database.update("INTERNAL_CONTACT_RAW", values, null, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Backfills MSISDN from DATA for every contact row using normalizePhoneNumber. It writes only
	 * when the normalized value differs from what is stored. Rows are matched by their DATA value,
	 * so rows that share the same DATA are all updated together.
	 */
	private static void fillContactMsisdn(final Database db) {
		final String dataProperty = InternalContactRawDao.Properties.Data.columnName;
		final String msisdnProperty = InternalContactRawDao.Properties.Msisdn.columnName;
		final SQLiteDatabase database = (SQLiteDatabase) db.getRawDatabase();
		final Cursor cursor = database.query("INTERNAL_CONTACT_RAW", new String[]{dataProperty, msisdnProperty}, null, null, null, null, null);
		if (cursor == null) {
			return;
		}
		try {
			db.beginTransaction();
			final ContentValues values = new ContentValues(1);
			final String[] whereArgs = new String[1];
			final String whereClause = dataProperty + " = ?";
			// One ContentValues and one argument array are reused across iterations, and each
			// iteration overwrites the single key or argument.
			while (cursor.moveToNext()) {
				final String value = cursor.getString(0);
				final String existingValue = cursor.getString(1);
				final String newValue = normalizePhoneNumber(value);
				if (newValue != null && !newValue.equals(existingValue)) {
					values.put(msisdnProperty, newValue);
					whereArgs[0] = value;
					database.update("INTERNAL_CONTACT_RAW", values, whereClause, whereArgs);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			cursor.close();
			db.endTransaction();
		}
	}

	/**
	 * Sets CALL_HISTORY_ITEM.INCOMING for each call that has a matching MESSAGE_ITEM. It compares
	 * the message's sender id with its current user id, for example sender 5 and current user 7
	 * gives incoming. Calls without a joined message are left untouched, because this is an inner
	 * join.
	 */
	private static void fillCallsIncoming(final Database db) {
		final String incomingProperty = CallHistoryItemDao.Properties.Incoming.columnName;
		final String idProperty = CallHistoryItemDao.Properties.Id.columnName;
		final String senderUserIdProperty = MessageItemDao.Properties.SenderUserId.columnName;
		final String currentUserIdProperty = MessageItemDao.Properties.CurrentUserId.columnName;
		final String messageProperty = CallHistoryItemDao.Properties.MessageId.columnName;
		final String messageItemIdProperty = MessageItemDao.Properties.Id.columnName;
		final SQLiteDatabase database = (SQLiteDatabase) db.getRawDatabase();
		// The join expression is passed as the table argument of query(), so SQLite reads it as
		// the FROM clause; the column list uses the c./m. aliases it defines.
		final String query = "CALL_HISTORY_ITEM c JOIN MESSAGE_ITEM m ON c." + messageProperty + " = m." + messageItemIdProperty;
		final Cursor cursor = database.query(query, new String[]{"c." + idProperty, senderUserIdProperty, currentUserIdProperty}, null, null, null, null, null);
		if (cursor == null) {
			Logger.warn("fillCallsIncoming: skipped");
			return;
		}
		try {
			db.beginTransaction();
			final ContentValues values = new ContentValues(1);
			final String[] whereArgs = new String[1];
			final String whereClause = idProperty + " = ?";
			while (cursor.moveToNext()) {
				final long callId = cursor.getLong(0);
				final long callerId = cursor.getLong(1);
				final long accountId = cursor.getLong(2);
				// Set to true when the message sender id differs from the current user id. The boolean
				// is stored as 1 or 0.
				final boolean incoming = callerId != accountId;
				values.put(incomingProperty, incoming);
				whereArgs[0] = String.valueOf(callId);
				database.update("CALL_HISTORY_ITEM", values, whereClause, whereArgs);
			}
			db.setTransactionSuccessful();
		} finally {
			cursor.close();
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(final Database db, final int oldVersion, final int newVersion) {
		// PreferencesHolder.init must have run before the database is first opened, or this throws
		// IllegalStateException even when no step needs preferences.
		final Preferences prefs = PreferencesHolder.get();
		Logger.info("Upgrading schema from version %d to %d", oldVersion, newVersion);

		// Order matters: a column is added before any step that fills it, as with MSISDN before
		// fillContactMsisdn and INCOMING before fillCallsIncoming.
		if (oldVersion < 2) {
			db.execSQL("ALTER TABLE INTERNAL_CONTACT_RAW ADD COLUMN MSISDN TEXT");
		}

		if (oldVersion < 3) {
			fillContactMsisdn(db);
		}

		if (oldVersion < 4) {
			db.execSQL("ALTER TABLE NEWS_ITEM ADD COLUMN DISPLAY_NAME TEXT");
		}

		if (oldVersion < 5) {
			db.execSQL("ALTER TABLE CALL_HISTORY_ITEM ADD COLUMN INCOMING INTEGER");
			fillCallsIncoming(db);
		}

		if (oldVersion < 7) {
			ConversationItemDao.createTable(db, true);
			db.execSQL("ALTER TABLE CONVERSATION_ITEM ADD COLUMN OFFER_CHANNEL_ID INTEGER");

			ContentOfferItemDao.createTable(db, true);
			OfferChannelItemDao.createTable(db, true);
		}

		if (oldVersion < 8) {
			prefs.remove("OFFERS_FETCH_TS");
			prefs.remove("OFFERS_CONT_FETCH_TS");
		}

		if (oldVersion < 9) {
			// Remaps stored channel states 1 and 2 to 10 and 20; neither new value matches the
			// other statement's WHERE, so the two updates cannot affect each other.
			db.execSQL("UPDATE OFFER_CHANNEL_ITEM SET STATE = 10 WHERE STATE = 1");
			db.execSQL("UPDATE OFFER_CHANNEL_ITEM SET STATE = 20 WHERE STATE = 2");
		}

		if (oldVersion < 10) {
			db.execSQL("ALTER TABLE CALL_HISTORY_ITEM ADD COLUMN MSISDN TEXT");
		}

		if (oldVersion < 11) {
			db.execSQL("ALTER TABLE INTERNAL_CONTACT_RAW ADD COLUMN STATE INTEGER");
		}
		if (oldVersion < 12) {
			OfferInsertionAudioItemDao.createTable(db, true);
			// Drops and recreates CONTENT_OFFER_ITEM empty under the schema of the time,
			// discarding its stored offers.
			ContentOfferItemDao.dropTable(db, false);
			ContentOfferItemDao.createTable(db, false);

			prefs.remove("OFFERS_CONT_FETCH_TS");
			prefs.remove("OFFERS_MGM_FETCH_TS");
		}
		if (oldVersion < 15) {
			prefs.remove("OFFERS_FETCH_TS");
			prefs.remove("OFFERS_CONT_FETCH_TS");
			prefs.remove("OFFERS_MGM_FETCH_TS");
			// Only databases already at version 12 to 14 carry the old column layout that needs
			// copying. Older ones had the table recreated empty by the step for 12, so an upgrade
			// from 10 skips the migration while one from 13 runs it.
			if (oldVersion >= 12) {
				migrateContentOfferItem(db);
			}
		}
		if (oldVersion < 17) {
			db.execSQL("ALTER TABLE INTERNAL_CONTACT_RAW ADD COLUMN RULES_VERSION TEXT");
			// RULES_VERSION is added, and then every contact's STATE is reset to 0.
			resetContactState(db);
		}
	}
}
