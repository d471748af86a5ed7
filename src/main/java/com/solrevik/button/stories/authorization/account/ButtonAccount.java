/*
 * An Android Account that only forwards name and type to the platform constructor and adds no
 * Parcelable CREATOR, the omission the suppressed lint check would flag.
 */
package com.solrevik.button.stories.authorization.account;

import android.accounts.Account;
import android.annotation.SuppressLint;

@SuppressLint("ParcelCreator")
public class ButtonAccount extends Account {

    public ButtonAccount(final String name, final String type) {
        super(name, type);
    }
}
