/*
 * Reuses SetAvatarBottomFragment's avatar source picker but hides its avatar view once the view is
 * created, leaving the rest of the inherited behaviour unchanged.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.solrevik.button.R;
import com.solrevik.button.stories.me.fragments.SetAvatarBottomFragment;

public class SelectAvatarSourceFragment extends SetAvatarBottomFragment {

    @BindView(R.id.avatar)
    View avatarView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView.setVisibility(View.GONE);
    }

}
