package com.solrevik.button.utils;

import android.content.Context;

import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.sdk.utils.KeyStoreConfig;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;

import org.greenrobot.greendao.AbstractDao;

import java.io.File;

/**
 * Removes the signed-in user's local data on logout: every database table (with its sync mark and the main user
 * kept in memory) and the cached files, but not the app's own key store, which is kept in the cache folder too.
 */
public final class DataCleaner {

    private DataCleaner() {
    }

    public static void clearData(Context context) {
        final DaoSession session = DatabaseManager.getInstance(context).getDaoSession();
        if (session != null) {
            for (AbstractDao<?, ?> dao : session.getAllDaos()) {
                dao.deleteAll();
                dao.detachAll();
            }
        }
        // the mark of what the tables held goes with them: the next login's state request asks for everything again
        PrefUtils.getPreferences(context).edit().remove("LAST_UPDATE_STATE").apply();
        // and so does the main user kept in memory (a later sign-in of the same user would otherwise update its gone row)
        UserStore.resetMainUserId();
        UserStore.setCurrentUser(null);
        deleteContents(context.getCacheDir(), new KeyStoreConfig(context).getKeystoreFile());
        Logger.info("clearData: done");
    }

    private static void deleteContents(File dir, File keep) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.equals(keep)) {
                continue;
            }
            if (file.isDirectory()) {
                deleteContents(file, keep);
            }
            if (!file.delete()) {
                Logger.warn("clearData: could not delete %s", file);
            }
        }
    }
}
