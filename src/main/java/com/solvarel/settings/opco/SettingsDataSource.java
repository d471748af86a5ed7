/*
 * Declares three single-value lookups: the current user, the verified email, and operator info.
 */
package com.solvarel.settings.opco;

import com.solrevik.button.db.model.UserItem;

public interface SettingsDataSource {
    rx.Single<UserItem> getSettings();
    rx.Single<String> getVerifiedEmail();
    rx.Single<OpcoInfo> getOpcoInfo();
}
