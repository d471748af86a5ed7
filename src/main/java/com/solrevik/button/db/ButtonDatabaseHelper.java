/*
 * Opens the app database under a fixed file name and migrates its schema step by step when an
 * older version is found. Upgrades add an MSISDN column to the raw contact table. They then fill
 * that column from each row's Data value by keeping only its digits and trimming a leading zero
 * pair from long numbers. Finally they add a display name column to the news table.
 */
package com.solrevik.button.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrevik.button.db.model.dao.DaoMaster;
import com.solrevik.button.db.model.dao.InternalContactRawDao;
import com.solrevik.button.logger.ButtonLogger;

public class ButtonDatabaseHelper extends DaoMaster.OpenHelper {
    public static final String DATABASE_NAME = "steppechangebutton.db";

    ButtonDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ButtonLogger.info(getClass().getSimpleName(), "Upgrading schema from version " + oldVersion + " to " + newVersion);

        // Each step checks oldVersion alone, so going from 1 to 4 runs all three steps in order;
        // the fill step relies on the column added before it.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE INTERNAL_CONTACT_RAW ADD COLUMN MSISDN TEXT");
        }
        if (oldVersion < 3) {
            fillMsisdn(db);
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE NEWS_ITEM ADD COLUMN DISPLAY_NAME TEXT");
        }
    }

    private void fillMsisdn(SQLiteDatabase db) {
        String idKey = InternalContactRawDao.Properties.Data.columnName;
        String msisdnKey = InternalContactRawDao.Properties.Msisdn.columnName;
        // Rows are matched back by their Data value, so rows sharing a Data value are all updated
        // together.
        Cursor cursor = db.query("INTERNAL_CONTACT_RAW", new String[]{idKey, msisdnKey}, null, null, null, null, null);
        if (cursor != null) {
            try {
                db.beginTransaction();
                ContentValues cv = new ContentValues(1);
                String[] args = new String[1];
                String where = idKey + " = ?";
                while (cursor.moveToNext()) {
                    String data = cursor.getString(0);
                    String msisdn = cursor.getString(1);
                    String newMsisdn = getMsisdn(data);
                    // getMsisdn never returns null, so this test skips only rows whose stored
                    // value already matches.
                    if (newMsisdn != null && !newMsisdn.equals(msisdn)) {
                        cv.put(msisdnKey, newMsisdn);
                        args[0] = data;
                        db.update("INTERNAL_CONTACT_RAW", cv, where, args);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                cursor.close();
                db.endTransaction();
            }
        }
    }


    private static final String ITALY_NUMBER_PREFIX = "0039";
    private static final int ITALY_ZEROS_LENGTH = 2;
    private static final int ITALY_LONG_NUMBER_LENGTH = 13;

    private static String getMsisdn(String value) {
        String msisdn;
        if (value == null) {
            msisdn = "";
        } else {
            int len = value.length();
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < len; i++) {
                if (Character.isDigit(value.charAt(i))) {
                    result.append(value.charAt(i));
                }
            }
            msisdn = result.toString();
            // Example: data "0039-111-1111111" gives the 14 digits "00391111111111", which is at
            // least 13 long and starts with 0039, so it becomes "391111111111"; the 12-digit
            // "003911111111" is left as is.
            if (msisdn.length() >= ITALY_LONG_NUMBER_LENGTH && msisdn.startsWith(ITALY_NUMBER_PREFIX)) {
                msisdn = msisdn.substring(ITALY_ZEROS_LENGTH);
            }
        }
        return msisdn;
    }
}
