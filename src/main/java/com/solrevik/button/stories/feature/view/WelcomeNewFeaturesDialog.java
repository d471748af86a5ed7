/*
 * Shows a dialog that steps through a list of feature infos one at a time, passed in through the
 * fragment arguments. newInstance stores the list as a serializable ArrayList. onViewCreated reads
 * it back, hands it to a WelcomeFeaturesPresenter and asks for the first entry. The presenter
 * calls onFeatureSelected to fill the views, or onDismissed when nothing is left. Each got-it
 * click records a shown flag in preferences before the presenter advances. FeatureItem entries get
 * the remarks label and a screen-tracking event, and CallFeatureItem entries get the info
 * container with call minutes.
 */
package com.solrevik.button.stories.feature.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseDialogFragment;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.feature.FeatureCallbacks;
import com.solrevik.button.stories.feature.model.CallDuration;
import com.solrevik.button.stories.feature.model.CallFeatureItem;
import com.solrevik.button.stories.feature.model.FeatureInfo;
import com.solrevik.button.stories.feature.model.FeatureItem;
import com.solrevik.button.stories.feature.welcome.WelcomeFeaturesPresenter;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WelcomeNewFeaturesDialog extends BaseDialogFragment implements FeatureCallbacks.Listener
{
    /**
     * Built from the Package object's string form plus "/features", not from the bare package
     * name; it only has to match between newInstance and getFeatures.
     */
    public static final String FEATURES_KEY = WelcomeNewFeaturesDialog.class.getPackage() + "/features";

    @BindView(R.id.feature_welcome_title) TextView title;
    @BindView(R.id.feature_welcome_description) TextView description;
    @BindView(R.id.feature_welcome_info_container) View infoContainer;
    @BindView(R.id.feature_welcome_info) TextView info;
    @BindView(R.id.feature_welcome_remarks) View remarksLabel;
    @BindView(R.id.feature_welcome_icon) ImageView icon;

    private WelcomeFeaturesPresenter presenter;
    /**
     * The entry most recently passed to onFeatureSelected; the got-it handler and trackScreenShown
     * read it, so the flag and event match what is on screen.
     */
    private FeatureInfo currentFeature;

    public static WelcomeNewFeaturesDialog newInstance(List<FeatureInfo<?>> features)
    {
        Bundle args = new Bundle();
        // Copied into an ArrayList because putSerializable needs a Serializable, which the List
        // interface is not; getFeatures casts back to ArrayList.
        args.putSerializable(FEATURES_KEY, new ArrayList<FeatureInfo>(features));
        WelcomeNewFeaturesDialog fragment = new WelcomeNewFeaturesDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.AcceptDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.feature_welcome_dialog, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A new presenter is built each time the view is created and the list is re-read from the
        // arguments, so a recreated dialog starts again at the first entry.
        presenter = new WelcomeFeaturesPresenter();
        presenter.attach(this, getFeatures());
        presenter.showFirstFeature();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        presenter.detach();
    }

    @OnClick(R.id.got_it_button)
    void onGotItButtonClick()
    {
        // The flag must be written before the presenter advances, because onGotItClicked calls
        // onFeatureSelected with the next entry and that replaces currentFeature.
        markFeatureShown(currentFeature);

        presenter.onGotItClicked();
    }

    @Override
    public void onFeatureSelected(FeatureInfo feature)
    {
        currentFeature = feature;

        // Runs after currentFeature is assigned because trackScreenShown reads the field, not the
        // parameter.
        trackScreenShown();

        bindInfo(feature);
        icon.setImageResource(feature.getIconRes());
        title.setText(feature.getTitle());
        description.setText(feature.getDescription());
        remarksLabel.setVisibility(getRemarksVisibility(feature));
    }

    @Override
    public void onDismissed()
    {
        // dismiss is only called while the fragment is visible; otherwise the call does nothing.
        if (isVisible()) {
            dismiss();
        }
    }

    private void bindInfo(FeatureInfo feature)
    {
        // Only CallFeatureItem shows the info container; with a null duration the container is
        // shown but its text is left unchanged.
        if (feature instanceof CallFeatureItem) {
            infoContainer.setVisibility(View.VISIBLE);

            CallDuration duration = ((CallFeatureItem) feature).getDuration();
            if (duration != null) {
                // Minutes are formatted as a plain integer in the default locale, e.g. 30 becomes
                // "30".
                info.setText(String.format(Locale.getDefault(), "%d", duration.getMinutes()));
            }
        } else {
            infoContainer.setVisibility(View.GONE);
        }
    }

    private int getRemarksVisibility(FeatureInfo feature)
    {
        if (feature instanceof FeatureItem) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    private void trackScreenShown()
    {
        if (currentFeature instanceof FeatureItem) {
            AnalyticsEvents.trackScreen(AnalyticsContract.ID.SMS_OUT_WELCOME_SCREEN, AnalyticsContract.Category.GSM_OUT_CATEGORY, AnalyticsContract.ContentType.SMS_OUT_WELCOME_SCREEN);
        }
    }

    private void markFeatureShown(FeatureInfo feature)
    {
        if (feature instanceof FeatureItem) {
            // Each feature type sets its own preference flag and any other FeatureInfo type writes
            // nothing; apply() stores the value without waiting for the disk write.
            PrefUtils.getPreferences(getContext()).edit().putBoolean("SMS_WELCOME_SHOWN", true).apply();
        } else if (feature instanceof CallFeatureItem) {
            PrefUtils.getPreferences(getContext()).edit().putBoolean("VEON_OUT_CALLS_WELCOME_SHOWN", true).apply();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private List<FeatureInfo> getFeatures()
    {
        // The cast matches the ArrayList stored by newInstance; the arguments are expected to be
        // set, hence the suppressed null warning.
        return (ArrayList<FeatureInfo>) getArguments().getSerializable(FEATURES_KEY);
    }
}
