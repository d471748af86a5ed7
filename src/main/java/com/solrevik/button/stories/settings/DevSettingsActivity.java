/*
 * Developer settings screen that opens only for one intent action and shows a set of
 * shared-preference values as switches and number fields. onCreate reads each boolean preference
 * into its switch and ties each number field to an int preference. The checked-change handlers
 * write switch changes back, and two of them also pass the new state to VeonOutManager or
 * SmsSyncManager. Number fields save on every text change and fall back to the field's default
 * when the text does not parse.
 */
package com.solrevik.button.stories.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.solrevik.button.MainActivity;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.SmsSyncManager;
import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.utils.SimpleTextWatcher;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.veon.R;

/**
 * The switch and field references are filled by ButterKnife.bind in onCreate and stay null until
 * then.
 */
public class DevSettingsActivity extends MainActivity {

    @BindView(R.id.html)
    SwitchCompat htmlView;

    @BindView(R.id.veon_out)
    SwitchCompat veonOutView;

    @BindView(R.id.sms_out)
    SwitchCompat smsOutView;

    @BindView(R.id.skip_sms_out_check)
    SwitchCompat skipSmsOutCheck;

    @BindView(R.id.video_framerate)
    EditText videoFramerateView;

    @BindView(R.id.video_bitrate)
    EditText videoBitrateView;

    @BindView(R.id.audio_bitrate)
    EditText audioBitrateView;

    @BindView(R.id.quality)
    EditText qualityView;

    @BindView(R.id.length_limit)
    EditText lengthView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set in onCreate before any bindIntPreference call, because the text watchers read it on
     * every change.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any launch whose action differs from this string, including one with a null action,
        // closes the screen before a layout is set, so none of the views below are bound.
        if ( !"com.solrevik.button.DEV_SETTING".equals(getIntent().getAction())) {
            finish();
            return;
        }

        setContentView(R.layout.activity_dev_settings);
        // Binding also attaches the OnCheckedChanged handlers, so any setChecked call below that
        // changes a switch's state runs its handler, which writes the same value back and, for the
        // two outgoing switches, calls the manager.
        unbinder = ButterKnife.bind(this);
        toolbar.setTitle("Dev settings");
        ViewUtils.setBackNavigation(toolbar);

        preferences = PrefUtils.getPreferences(getApplicationContext());
        htmlView.setChecked(preferences.getBoolean("DEV_CHAT_HTML", false));
        veonOutView.setChecked(preferences.getBoolean("DEV_VEON_OUT", false));
        smsOutView.setChecked(preferences.getBoolean("DEV_SMS_OUT", false));
        skipSmsOutCheck.setChecked(preferences.getBoolean("DEV_SKIP_SMS_OUT_CHECK", false));

        // Each default is used both when the key is missing and when typed text fails to parse;
        // for example, an empty framerate field stores 24.
        bindIntPreference(videoFramerateView, "PREF_VIDEO_FRAMERATE", 24);
        bindIntPreference(videoBitrateView, "PREF_VIDEO_BITRATE", 4000000);
        bindIntPreference(audioBitrateView, "PREF_AUDIO_BITRATE", 32000);
        bindIntPreference(qualityView, "PREF_VIDEO_QUALITY", 1);
        bindIntPreference(lengthView, "PREF_VIDEO_LENGTH", -1);
    }

    /**
     * The watcher is added before setText, so filling in the stored value writes it straight back
     * under the same key; after that, each edit stores the parsed value or the default.
     */
    private void bindIntPreference(EditText editText, final String key, final int defaultValue) {
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                preferences.edit().putInt(key, parseIntOrDefault(s, defaultValue)).apply();
            }
        });
        editText.setText(String.valueOf(preferences.getInt(key, defaultValue)));
    }

    /**
     * Any parse failure returns defaultValue: empty text, non-digits, or a number outside int
     * range such as 3000000000; text like -5 parses and is stored as -5.
     */
    private int parseIntOrDefault(Editable editable, int defaultValue) {
        try {
            return Integer.parseInt(editable.toString());
        } catch (Throwable ignore) {
        }
        return defaultValue;
    }

    @OnCheckedChanged(R.id.html)
    void onCheckedHtml(boolean isChecked) {
        // Reads preferences through the activity context each time rather than the cached field;
        // each handler writes only its own key.
        PrefUtils.getPreferences(DevSettingsActivity.this).edit().putBoolean("DEV_CHAT_HTML", isChecked).apply();
    }

    @OnCheckedChanged(R.id.veon_out)
    void onCheckedVeonOut(boolean isChecked) {
        PrefUtils.getPreferences(DevSettingsActivity.this).edit().putBoolean("DEV_VEON_OUT", isChecked).apply();
        // The switch state is saved first and then applied to the running VeonOutManager instance.
        com.solrevik.button.stories.common.VeonOutManager.getInstance().setVeonOutEnabled(isChecked);
    }

    @OnCheckedChanged(R.id.sms_out)
    void onCheckedSmsOut(boolean isChecked) {
        PrefUtils.getPreferences(DevSettingsActivity.this).edit().putBoolean("DEV_SMS_OUT", isChecked).apply();
        // Saved first and then applied to the SmsSyncManager instance, the same order as the
        // outgoing switch above.
        SmsSyncManager.getInstance().setActive(isChecked);
    }

    @OnCheckedChanged(R.id.skip_sms_out_check)
    void onCheckedSkipSmsOutCheck(boolean isChecked) {
        PrefUtils.getPreferences(DevSettingsActivity.this).edit().putBoolean("DEV_SKIP_SMS_OUT_CHECK", isChecked).apply();
    }
}
