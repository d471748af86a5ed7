/*
 * Bottom sheet with take-photo, gallery and cancel items; every tap is passed unchanged to the
 * base class's onTargetResult.
 */
package com.solrevik.button.stories.me.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.solrevik.button.BaseBottomSheetFragment;
import com.jaldatro.veon.R;

public class SetAvatarBottomFragment extends BaseBottomSheetFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_avatar, container, false);
    }

    /**
     * All three items share one handler, so the receiver has to tell them apart by the clicked
     * view's id.
     */
    @OnClick({R.id.take_photo, R.id.take_from_gallery, R.id.cancel})
    public void onItemClicked(View view) {
        onTargetResult(view);
    }

}
