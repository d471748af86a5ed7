/*
 * Onboarding step where the user picks a profile picture, either from a three-column grid of
 * predefined avatars or through the base class's avatar view and source sheet. Choosing a grid
 * item records its position and enables continue, while tapping the avatar view clears the grid
 * choice and disables continue. Continue asks the inherited avatarPresenter to set a predefined
 * avatar. On success, updatedCorrect sets onboarding state 15 and posts BEOnbUpdateScreen on
 * EventBus. The GetUserItem presenter is attached only between onResume and onPause.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solrevik.button.R;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.eventbus.onboarding.BEOnbUpdateScreen;
import com.solrevik.button.stories.me.fragments.BaseSelectAvatarFragment;
import com.solrevik.button.stories.me.fragments.PickAvatarFragment;
import com.solrevik.button.stories.onboarding.OnboardingController;
import com.solrevik.button.stories.onboarding.presenters.getuseritem.GetUserItemPresenter;
import com.solrevik.button.stories.onboarding.presenters.getuseritem.GetUserItemPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.getuseritem.GetUserItemViewInterface;

import org.greenrobot.eventbus.EventBus;

public class OnboardingAvatarFragment extends BaseSelectAvatarFragment implements GetUserItemViewInterface
{
	@BindView(R.id.continue_button)
	View continueButton;

	@BindColor(R.color.veon_blue)
	int colorSelected;
	@BindColor(R.color.half_transparent_gray)
	int colorInactive;

	private AvatarAdapter adapter;
	private RoundedImageView avatarRoundedView;
	/**
	 * Index into PickAvatarFragment.AVATARS. It is set to -1 by onAvatarClicked and to a grid
	 * position by selectAvatar.
	 */
	private int selectedAvatarPos;

	@BindView(R.id.list)
	RecyclerView recyclerView;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	private GetUserItemPresenterInterface presenter = GetUserItemPresenterInterface.NONE;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the inherited avatar presenter for onboarding use before the view exists.
		avatarPresenter.setOnboarding(true);
		presenter = new GetUserItemPresenter();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_onb_avatar, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		avatarRoundedView = (RoundedImageView) getAvatarView();
		toolbar.setTitle(R.string.your_profile_picture);
		adapter = new AvatarAdapter(this, PickAvatarFragment.AVATARS);
		recyclerView.setAdapter(adapter);
		// Three columns per row.
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.attach(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.detach();
	}

	/**
	 * Takes a grid position. The big avatar's border turns to the inactive color to show that the
	 * grid holds the choice.
	 */
	public void selectAvatar(int pos) {
		selectedAvatarPos = pos;
		continueButton.setEnabled(true);
		avatarRoundedView.setBorderColor(colorInactive);
	}

	@Override
	public void onAvatarClicked() {
		// Continue is disabled here, so the button cannot send the -1 index to onContinueClicked.
		selectedAvatarPos = -1;
		adapter.resetSelected();
		avatarRoundedView.setBorderColor(colorSelected);
		continueButton.setEnabled(false);
		super.onAvatarClicked();
	}

	@OnClick(R.id.continue_button)
	public void onContinueClicked() {
		// Example: a position whose avatar id is 7 sends ".predefined." and "av7".
		avatarPresenter.setNewAvatar(".predefined.", "av" + PickAvatarFragment.AVATARS[selectedAvatarPos].getAvatarId());
	}

	@Override
	public void updatedCorrect() {
		// The onboarding state is set before the screen-update event is posted.
		OnboardingController.getInstance(getContext()).setState(15);
		EventBus.getDefault().post(new BEOnbUpdateScreen());

	}

	@Override
	public void updatedError() {
		showSnackbar(R.string.avatar_update_error);
	}

	/**
	 * No action is needed here for this screen.
	 */
	@Override
	public void getUserItemDone(UserItem userItem) {

	}

	/**
	 * No action here; failures of the same update are reported by avatarUpdatedError.
	 */
	@Override
	public void avatarUpdatedCorrect() {

	}

	@Override
	public void avatarUpdatedError() {
		showSnackbar(R.string.avatar_update_error);
	}

	@Override
	protected BottomSheetDialogFragment createSetAvatarBottomFragment() {
		return new SelectAvatarSourceFragment();
	}
}
