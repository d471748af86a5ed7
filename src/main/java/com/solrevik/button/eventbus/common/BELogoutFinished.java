/*
 * Event reporting two flags about a finished logout: whether to log in again automatically, and
 * whether the account was deleted. The flags have no setters.
 */
package com.solrevik.button.eventbus.common;

public class BELogoutFinished {

    private boolean autoLogin;
    private boolean accountDeleted;

    public BELogoutFinished(boolean autoLogin, boolean accountDeleted) {
        this.autoLogin = autoLogin;
        this.accountDeleted = accountDeleted;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isAccountDeleted() {
        return accountDeleted;
    }
}
