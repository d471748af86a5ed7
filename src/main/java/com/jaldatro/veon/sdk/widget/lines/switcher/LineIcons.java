/*
 * Picks the drawable resource shown next to a line for its LineType: INTERNET gets the
 * home-internet icon, while MOBILE and every other type fall back to the mobile icon.
 */
package com.jaldatro.veon.sdk.widget.lines.switcher;

import com.solvarel.common.Preconditions;
import com.solvarel.veon.common.lines.model.LineType;
import com.jaldatro.veon.R;

public final class LineIcons {

    public static int getIcon(LineType lineType) {
        switch (Preconditions.checkNotNull(lineType)) {
            case MOBILE:
                return R.drawable.ic_mobile;
            case INTERNET:
                return R.drawable.ic_home_internet;
            default:
                return R.drawable.ic_mobile;
        }
    }
}
