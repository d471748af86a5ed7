/*
 * Fills the two dimension fields of HomeInternetInfoLayout with pixel sizes from resources; the
 * View constructor only takes the context from the source view and delegates. It keeps no
 * reference to the target, so unbind has nothing to clear.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.info;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.jaldatro.veon.R;

public class HomeInternetInfoLayout_ViewBinding implements Unbinder {

    @Deprecated
    public HomeInternetInfoLayout_ViewBinding(HomeInternetInfoLayout target, View source) {
        this(target, source.getContext());
    }

    public HomeInternetInfoLayout_ViewBinding(HomeInternetInfoLayout target, Context context) {
        Resources res = context.getResources();
        target.mDividerPadding = res.getDimensionPixelSize(R.dimen.padding_16dp);
        target.mDividerHeight = res.getDimensionPixelSize(R.dimen.height_1dp);
    }

    @Override
    public void unbind() {

    }
}
