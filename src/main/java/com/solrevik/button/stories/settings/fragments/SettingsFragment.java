/*
 * Shows the settings menu: a profile header filled in by a presenter, and rows that each start a
 * settings screen and log an analytics event. The payment-method row and its divider are hidden
 * unless the current opco data marks the user as opco and has a non-empty secret and devId. That
 * check runs when the view is built and again on tap, while a BEOpcoChanged event can show or hide
 * the row later. The presenter is fetched in onCreate, attached in onResume and detached in
 * onPause, and while attached it can call fillUserData.
 */
package com.solrevik.button.stories.settings.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.squareup.picasso.Picasso;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.eventbus.common.BEOpcoChanged;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.amazon.S3PicassoHelper;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.me.SetUserActivity;
import com.solrevik.button.stories.settings.ChatSettingsActivity;
import com.solrevik.button.stories.settings.GeneralSettingsActivity;
import com.solrevik.button.stories.settings.PrivacySettingsActivity;
import com.solrevik.button.stories.settings.presenters.main.SettingsPresenterInterface;
import com.solrevik.button.stories.settings.presenters.main.SettingsPresenterViewInterface;
import com.solrevik.button.utils.AvatarLoader;
import com.solrevik.button.utils.ButtonTextUtils;
import com.solrevik.button.utils.OpcoHelper;
import com.jaldatro.ep.wallet.ui.activity.savedcards.SavedCardListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends BaseFragment implements SettingsPresenterViewInterface {

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.name)
    TextView profileName;
    @BindView(R.id.payment_method_layout)
    View paymentMethodLayout;
    @BindView(R.id.payment_method_delimeter)
    View delimeter;

    /**
     * Starts as the NONE constant rather than null and is replaced in onCreate, so the field is
     * not null before onCreate runs.
     */
    private SettingsPresenterInterface presenter = SettingsPresenterInterface.NONE;
    /**
     * Built once per fragment in onCreate and reused for every avatar load in fillUserData.
     */
    private Picasso picasso;


    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Context context = getContext();
        final OpcoHelper.OpcoData opcoData = OpcoHelper.getOpcoData(context);
        // Hides the row when any of the three conditions fails; otherwise the row keeps the
        // visibility the layout declares. Example: isOpco true but an empty devId still hides it.
        if (!opcoData.isOpco || TextUtils.isEmpty(opcoData.secret) || TextUtils.isEmpty(opcoData.devId)) {
            paymentMethodLayout.setVisibility(View.GONE);
            delimeter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = ButtonPresentersHolder.getInstance().getSettingsPresenter(getActivity());
        picasso = S3PicassoHelper.createPicasso(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so BEOpcoChanged events posted while the fragment
        // is stopped do not reach opcoChanged.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void opcoChanged(BEOpcoChanged event) {
        ButtonLogger.debug("Settings: opcoChanged: " + event.isOpco());
        // Only isOpco drives visibility here, so the row can become visible while secret or devId
        // is empty; onClickPaymentMethod then does nothing on tap.
        final int visibility = event.isOpco() ? View.VISIBLE : View.GONE;
        paymentMethodLayout.setVisibility(visibility);
        delimeter.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds the presenter with this fragment as its view only between onResume and onPause.
        presenter.attach(this);
        AnalyticsHolder.getInstance().showScreen("screen104", "profile", "settings");
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detach();
    }

    @OnLongClick(R.id.avatar)
    public boolean copyDb() {
        return false;
    }

    @OnClick(R.id.profile_settings_layout)
    public void onClickProfile() {
        // Each row click builds an explicit intent from the current context and logs its own event
        // id after starting the activity.
        final Context context = getContext();
        final Intent intent = new Intent(context, SetUserActivity.class);
        context.startActivity(intent);
        AnalyticsHolder.getInstance().logEvent("click149", "settings-profile");
    }

    @OnClick(R.id.chat_style_layout)
    public void onClickChatStyle() {
        final Context context = getContext();
        final Intent intent = new Intent(context, ChatSettingsActivity.class);
        context.startActivity(intent);
        AnalyticsHolder.getInstance().logEvent("click151", "settings-chat-settings");
    }

    @OnClick(R.id.privacy_layout)
    public void onClickPrivacy() {
        final Context context = getContext();
        final Intent intent = new Intent(context, PrivacySettingsActivity.class);
        context.startActivity(intent);
        AnalyticsHolder.getInstance().logEvent("click150", "settings-privacy-settings");
    }

    @OnClick(R.id.general_settings_layout)
    public void onClickGeneralSettings() {
        final Context context = getContext();
        final Intent intent = new Intent(context, GeneralSettingsActivity.class);
        context.startActivity(intent);
        AnalyticsHolder.getInstance().logEvent("click152", "settings-general-settings");
    }

    @OnClick(R.id.payment_method_layout)
    public void onClickPaymentMethod() {
        final Context context = getContext();
        final OpcoHelper.OpcoData opcoData = OpcoHelper.getOpcoData(context);
        // Repeats the visibility check because opcoChanged can show the row without credentials;
        // launching needs both secret and devId.
        if (opcoData.isOpco && !TextUtils.isEmpty(opcoData.secret) && !TextUtils.isEmpty(opcoData.devId)) {
            final Intent intent = SavedCardListActivity.getLaunchIntent(context, opcoData.secret, opcoData.devId);
            startActivity(intent);
        }
    }

    @Override
    public void fillUserData(UserItem userItem) {
        // A null user leaves the name and avatar unchanged.
        if (userItem != null) {
            // The same empty string goes to both the name composer and the avatar loader as their
            // final argument.
            final String empty = "";
            profileName.setText(ButtonTextUtils.composeUserName(userItem, empty));
            final Context context = getContext();
            AvatarLoader.loadAvatar(context, avatar, picasso, userItem, empty);
        }
    }
}
