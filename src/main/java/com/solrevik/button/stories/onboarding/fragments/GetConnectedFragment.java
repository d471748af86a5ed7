/*
 * Shows the onboarding "get connected" step. It has a toolbar, the user's avatar shown as an
 * online Button user, a text with a link that opens the visibility settings, and a continue
 * button. A GetUserItemPresenter is created with the fragment, attached on resume and detached on
 * pause. When the presenter delivers the user item, the avatar is loaded with a Picasso instance
 * built in onCreate. Continue moves the onboarding controller to state 16 and posts a
 * screen-update event.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.R;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.eventbus.onboarding.BEOnbUpdateScreen;
import com.solrevik.button.network.amazon.S3PicassoHelper;
import com.solrevik.button.stories.friends.widgets.UserAvatar;
import com.solrevik.button.stories.onboarding.OnboardingController;
import com.solrevik.button.stories.onboarding.presenters.getuseritem.GetUserItemPresenter;
import com.solrevik.button.stories.onboarding.presenters.getuseritem.GetUserItemPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.getuseritem.GetUserItemViewInterface;
import com.solrevik.button.utils.AvatarLoader;
import com.solrevik.button.utils.ViewHelper;

import org.greenrobot.eventbus.EventBus;

public class GetConnectedFragment extends BaseFragment implements GetUserItemViewInterface {

    @BindView(R.id.avatar) UserAvatar avatarView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.continue_button) View continueButton;
    @BindView(R.id.visibility_settings) TextView visibilityView;

    /**
     * Created for each fragment instance rather than fetched from ButtonPresentersHolder, so each
     * new fragment starts with its own presenter.
     */
    private GetUserItemPresenterInterface presenter = new GetUserItemPresenter();
    private Picasso picasso;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // S3PicassoHelper builds this instance from the activity, and getUserItemDone uses it to
        // load the avatar.
        picasso = S3PicassoHelper.createPicasso(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onb_get_connected, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle(R.string.get_connected);

        // Shows the avatar as a Button user with an online mark drawn in the selected blue.
        avatarView.setButtonUser(true);
        avatarView.setOnline(true);
        avatarView.setOnlineColor(ContextCompat.getColor(getContext(), R.color.veon_blue));
        avatarView.setCycleDiameter(0.15f);

        setupVisibilitySettings();
    }

    private void setupVisibilitySettings() {
        ViewHelper.prepareTextWithLink(visibilityView, R.string.visibility_desc, R.string.visibility_settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVisibilitySettings();
            }
        });

    }

    private void showVisibilitySettings() {
        // Adds a new settings fragment through the fragment manager under the tag
        // "VISIBILITY_SETTINGS", creating a new instance on each link click.
        new VisibilitySettingsFragment().show(getFragmentManager(), "VISIBILITY_SETTINGS");
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attach(this);
    }

    @Override
    public void onPause() {
        presenter.detach();
        super.onPause();
    }

    @OnClick(R.id.continue_button)
    public void continueClicked() {
        // The state is set before the event is posted, so a handler that reads the controller sees
        // the new state.
        OnboardingController.getInstance(getContext()).setState(16);
        EventBus.getDefault().post(new BEOnbUpdateScreen());
    }

    @Override
    public void getUserItemDone(UserItem userItem) {
        // Loads the user's avatar into the view with the Picasso instance made in onCreate.
        AvatarLoader.loadAvatar(getContext(), avatarView, picasso, userItem, "");
    }
}
