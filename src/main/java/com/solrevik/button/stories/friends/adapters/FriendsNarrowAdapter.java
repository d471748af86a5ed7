/*
 * Friends adapter variant that overrides only the row layout choice and passes every constructor
 * argument straight to FriendsAdapter.
 */
package com.solrevik.button.stories.friends.adapters;

import android.content.Context;

import com.solrevik.button.R;
import com.solrevik.button.stories.common.recyclerview.FastScrollerView;
import com.solrevik.button.stories.common.widget.ItemClickListener;

public class FriendsNarrowAdapter extends FriendsAdapter {

    public FriendsNarrowAdapter(Context mContext, boolean isRightLayout, FastScrollerView fastScrollerView, ItemClickListener itemClickListener) {
        super(mContext, isRightLayout, fastScrollerView, itemClickListener);
    }

    @Override
    protected int getLayoutResId(boolean isRightLayout) {
        // isRightLayout picks the narrow right-side item; otherwise the narrow friend item is
        // used.
        return isRightLayout ? R.layout.friends_right_item_narrow : R.layout.friend_item_narrow;
    }


}
