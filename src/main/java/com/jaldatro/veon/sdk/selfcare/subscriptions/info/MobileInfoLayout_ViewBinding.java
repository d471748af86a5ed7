/*
 * Copies the padding and divider height of MobileInfoLayout from dimension resources as pixel
 * sizes; the View constructor takes the context from the source view and delegates. It holds no
 * reference to the target, so unbind is empty.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.info;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.jaldatro.veon.R;

public class MobileInfoLayout_ViewBinding implements Unbinder {

    @Deprecated
    public MobileInfoLayout_ViewBinding(MobileInfoLayout target, View source) {
        this(target, source.getContext());
    }

    public MobileInfoLayout_ViewBinding(MobileInfoLayout target, Context context) {
        Resources res = context.getResources();
        target.mPadding = res.getDimensionPixelSize(R.dimen.padding_16dp);
        target.mDividerHeight = res.getDimensionPixelSize(R.dimen.height_1dp);
    }

    @Override
    public void unbind() {

    }

}
