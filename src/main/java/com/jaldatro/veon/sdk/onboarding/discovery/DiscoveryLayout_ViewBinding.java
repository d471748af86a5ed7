/*
 * Binds a DiscoveryLayout's view fields to the views in a given hierarchy and reads three resource
 * values from that hierarchy's context. The constructor looks up each field by id, casting it to
 * the declared type, then resolves the error colour, the separator colour and the maximum msisdn
 * length. unbind releases the view references and marks the binding as used, so each binding
 * supports exactly one unbind after construction.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public class DiscoveryLayout_ViewBinding implements Unbinder {
  private DiscoveryLayout target;

  public DiscoveryLayout_ViewBinding(DiscoveryLayout target, View source) {
    this.target = target;

    // Each required lookup fails at once if the id is absent from source or the view has another
    // type. Every required id must therefore exist in every layout this binding is used with.
    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.onboarding_authentication_toolbar, "field 'mVeonToolbar'", VeonBaseToolbar.class);
    target.mMsisdnEntry = Utils.findRequiredViewAsType(source, R.id.onboarding_discovery_msisdn, "field 'mMsisdnEntry'", EditText.class);
    target.mCountryCode = Utils.findRequiredViewAsType(source, R.id.onboarding_discovery_country_code, "field 'mCountryCode'", TextView.class);
    target.mSubmitButtonTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_discovery_submit, "field 'mSubmitButtonTextView'", TextView.class);
    target.mPrivacyStatement = Utils.findRequiredViewAsType(source, R.id.onboarding_discovery_policy, "field 'mPrivacyStatement'", TextView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_discovery_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mNoteTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_discovery_note, "field 'mNoteTextView'", TextView.class);
    target.mMsisdnSeparator = Utils.findRequiredView(source, R.id.onboarding_discovery_msisdn_separator, "field 'mMsisdnSeparator'");
    target.mOverlayErrorLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_discovery_overlay_error, "field 'mOverlayErrorLayout'", OverlayErrorLayout.class);
    target.mDiscoveryInputsViewGroup = Utils.findRequiredView(source, R.id.onboarding_discovery_inputs, "field 'mDiscoveryInputsViewGroup'");
    target.mCountryCodeSingleViewGroup = Utils.findRequiredView(source, R.id.onboarding_discovery_country_code_single_group, "field 'mCountryCodeSingleViewGroup'");
    target.mCountryCodeSingleTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_discovery_country_code_single, "field 'mCountryCodeSingleTextView'", TextView.class);
    // The title is the only optional lookup; it is left null when the id is missing, so code
    // touching mTitle must allow null.
    target.mTitle = Utils.findOptionalViewAsType(source, R.id.onboarding_discovery_title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.onboarding_discovery_subtitle, "field 'mSubTitle'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();

    // Colours and the length limit come from the source view's context rather than from the
    // target, and are read once at bind time.
    target.mErrorColor = ContextCompat.getColor(context, R.color.veon_red);
    target.mSeparatorColor = ContextCompat.getColor(context, R.color.veon_blue);
    target.mMsisdnMaxLength = res.getInteger(R.integer.msisdn_max_length);
  }

  @Override
  public void unbind() {
    DiscoveryLayout target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw rather than silently
    // repeat. The colour and length fields are not cleared and keep their values.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVeonToolbar = null;
    target.mMsisdnEntry = null;
    target.mCountryCode = null;
    target.mSubmitButtonTextView = null;
    target.mPrivacyStatement = null;
    target.mLoadingLayout = null;
    target.mNoteTextView = null;
    target.mMsisdnSeparator = null;
    target.mOverlayErrorLayout = null;
    target.mDiscoveryInputsViewGroup = null;
    target.mCountryCodeSingleViewGroup = null;
    target.mCountryCodeSingleTextView = null;
    target.mTitle = null;
    target.mSubTitle = null;
  }
}
