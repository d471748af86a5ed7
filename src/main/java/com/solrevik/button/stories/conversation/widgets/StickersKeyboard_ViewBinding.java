/*
 * Implements ButterKnife's Unbinder for StickersKeyboard: the constructor finds the pager and the
 * tab indicator in source by id and assigns them to the target's fields, failing when either view
 * is missing or has the wrong type. unbind clears those fields and throws if called a second time.
 */
package com.solrevik.button.stories.conversation.widgets;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class StickersKeyboard_ViewBinding implements Unbinder {
    private StickersKeyboard target;

    public StickersKeyboard_ViewBinding(StickersKeyboard target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.chat_stickers_pager, "field 'mViewPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.chat_stickers_indicator, "field 'mIndicator'", TabLayout.class);
    }

    @Override
    public void unbind() {
        StickersKeyboard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIndicator = null;
    }
}
