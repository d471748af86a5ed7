/*
 * Maps wallet type names to icon drawables, falling back to UNKNOWN.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions;

import com.solvarel.common.Strings;
import com.jaldatro.veon.sdk.finance.R;

public enum  WalletType {

    JAZZ_WALLET("JazzWallet", R.drawable.ic_wallet_jazz),
    UNKNOWN("Unknown", R.drawable.ic_wallet_default);

    private final String mName;
    private final int mIconRes;

    WalletType(final String name, final int iconRes) {
        mName = name;
        mIconRes = iconRes;
    }

    /**
     * Case-insensitive lookup over all constants, e.g. "jazzwallet" gives JAZZ_WALLET and
     * "Unknown" matches UNKNOWN itself; input that Strings.isEmpty accepts, or any other name,
     * also returns UNKNOWN, so the result is never null.
     */
    public static WalletType forValue(final String walletType) {
        if (Strings.isEmpty(walletType)) {
            return WalletType.UNKNOWN;
        }
        for (WalletType type : WalletType.values()) {
            if (type.mName.equalsIgnoreCase(walletType)) {
                return type;
            }
        }
        return WalletType.UNKNOWN;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getName() {
        return mName;
    }
}
