/*
 * Runs a profile-editing screen with name, email, birthday, relationship, gender, city and avatar
 * fields. Every edit goes to an EditUserInfoPresenter, which calls back through the
 * EditUserInfoView methods to show values, errors and progress. The presenter is fetched in
 * onCreate, attached in onStart and detached in onStop. Event bus registration covers the same
 * span, so picker results posted as Triplet, OptionSelectedEvent and LocationSelectedEvent reach
 * the handlers only while the fragment is started. onResume reloads the user and may open one
 * picker once; onPause writes the trimmed field text back to the presenter.
 */
package com.solrevik.button.stories.me.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.events.Triplet;
import com.solrevik.button.stubs.LocationSelectedEvent;
import com.solrevik.button.stubs.OptionSelectedEvent;
import com.solrevik.button.events.me.OpenVerifyEmail;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.AnalyticsContract.Category;
import com.solrevik.button.stories.common.AnalyticsContract.ContentType;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.me.options.Gender;
import com.solrevik.button.stories.me.options.OptionType;
import com.solrevik.button.stories.me.options.Relationship;
import com.solrevik.button.stories.me.presenters.edituserinfo.EditUserInfoPresenter;
import com.solrevik.button.stories.me.presenters.edituserinfo.EditUserInfoView;
import com.solrevik.button.utils.AvatarUtils;
import com.solrevik.button.utils.DateFormatter;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.FontUtils;
import com.solrevik.button.utils.SimpleTextWatcher;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

import static com.solrevik.button.stories.common.AnalyticsContract.Category.PROFILE;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.CLICK_153;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.CLICK_590;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.CLICK_751;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.CLICK_752;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.CLICK_753;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.CLICK_754;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.CLICK_755;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.CLICK_756;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.CLICK_757;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.CLICK_758;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.SCREEN_32;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.SCREEN_37;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.SCREEN_38;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.SCREEN_39;
import static com.solrevik.button.stories.common.AnalyticsContract.ID.SCREEN_40;

/**
 * presenter, runIfActive, showSnackbar and onClickAvatar are not declared here; they come from the
 * superclass chain.
 */
public class SetUserFragment extends AvatarFragment implements AnalyticsEvent2, EditUserInfoView {

    /**
     * Bundle key for the setting to open on first resume: 1 city, 2 relationship, 3 gender, 4
     * birthday, 5 email. Zero or any other value opens nothing.
     */
    public static final String EXTRA_FOCUSED_SETTING_TYPE = "EXTRA_FOCUSED_SETTING_TYPE";

    @BindView(R.id.progress_bar)
    View progressView;
    @BindView(R.id.avatar)
    ImageView avatarView;
    @BindView(R.id.avatar_empty)
    View avatarEmptyView;
    @BindView(R.id.first_name_edit_layout)
    TextInputLayout firstNameEditLayout;
    @BindView(R.id.first_name_edit)
    TextInputEditText firstNameEdit;
    @BindView(R.id.last_name_edit_layout)
    TextInputLayout lastNameEditLayout;
    @BindView(R.id.last_name_edit)
    TextInputEditText lastNameEdit;
    @BindView(R.id.email_edit_layout)
    TextInputLayout emailEditLayout;
    @BindView(R.id.email_edit)
    TextInputEditText emailEdit;
    @BindView(R.id.verify_email)
    TextView verifyEmailView;
    @BindView(R.id.birthday_edit)
    TextView birthdayEdit;
    @BindView(R.id.relationship_text)
    TextView relationshipText;
    @BindView(R.id.gender_text)
    TextView genderTextView;
    @BindView(R.id.city_text)
    TextView cityView;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.veon_toolbar)
    VeonToolbar veonToolbar;
    @BindView(R.id.email_info_layout)
    View emailInfoLayout;

    /**
     * Used as both width and height of verifiedDrawable. setCompoundDrawables needs explicit
     * bounds, unlike the WithIntrinsicBounds call used for the red alert icon.
     */
    @BindDimen(R.dimen.icon_size_small)
    int verifiedIconSize;
    @BindDrawable(R.drawable.ic_circle_accept)
    Drawable verifiedDrawable;

    /**
     * Set by updateEmailVerified; while it is true, onClickVerifyEmail does nothing.
     */
    private boolean emailVerified;
    /**
     * Email as last applied from a UserItem; setSaveEnabled compares the live email text against
     * it.
     */
    private String originalEmail;
    /**
     * Toolbar action subscription, created in onViewCreated and released in onDestroyView.
     */
    private Subscription subscription;
    /**
     * Last applied user; loadAvatar builds its contact from this, so applyProfile assigns it
     * before loading.
     */
    private UserItem profile;

    /**
     * Starts as the EMPTY instance, so the field is not null before onCreate replaces it with the
     * provided presenter.
     */
    private EditUserInfoPresenter editUserInfoPresenter = EditUserInfoPresenter.EMPTY;
    /**
     * Copied from the arguments in onCreate and reset to 0 after the first onResume, so coming
     * back to the screen does not reopen the picker.
     */
    private int focusedSettingType;


    /**
     * The setting type goes into the arguments bundle, which Android restores when it recreates
     * the fragment.
     */
    public static SetUserFragment newInstance(int focusedSettingType) {
        SetUserFragment f = new SetUserFragment();

        final Bundle args = new Bundle();
        args.putInt(EXTRA_FOCUSED_SETTING_TYPE, focusedSettingType);
        f.setArguments(args);

        return f;
    }

    @NonNull
    @Override
    public ScreenView getScreenView() {
        return new ScreenView(SCREEN_32, PROFILE, ContentType.PROFILE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the inherited presenter, not editUserInfoPresenter; its sign-in flag is cleared
        // here.
        presenter.setSignIn(false);
        editUserInfoPresenter = PresenterProvider.get().getEditUserInfoPresenter();

        // Assumes arguments are present, as they are when the fragment is built through
        // newInstance; a missing key yields 0.
        focusedSettingType = getArguments().getInt(EXTRA_FOCUSED_SETTING_TYPE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears presenter state on each view creation, before the listeners below start sending
        // it edits.
        editUserInfoPresenter.reset();

        // LEFT finishes the host activity; RIGHT logs the save click and calls save on the
        // presenter; other actions are ignored.
        subscription = veonToolbar.getActions().subscribe(new DefaultObserver<VeonBaseToolbar.ToolbarAction>() {
            @Override
            public void onNext(VeonBaseToolbar.ToolbarAction action) {
                if (action == VeonBaseToolbar.ToolbarAction.LEFT) {
                    getActivity().finish();
                } else if (action == VeonBaseToolbar.ToolbarAction.RIGHT) {
                    AnalyticsEvents.trackClick(CLICK_590, ContentType.PROFILE_SAVE);
                    editUserInfoPresenter.save();
                }
            }
        });

        // Gaining focus opens the city picker just like a click does, and also logs the
        // location-edit screen.
        cityView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onClickCity();
                    AnalyticsEvents.trackScreen(SCREEN_38, Category.PROFILE, ContentType.PROFILE_LOCATION_EDIT);
                }
            }
        });

        // Each text change sends the whole current first name; a null Editable becomes "". The
        // last-name and email watchers below follow the same pattern.
        firstNameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String firstName = s == null ? "" : s.toString();
                editUserInfoPresenter.updateFirstName(firstName);
            }
        });
        firstNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnalyticsEvents.trackClick(CLICK_751, ContentType.PROFILE_FIRST_NAME);
                }
            }
        });

        lastNameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String lastName = s == null ? "" : s.toString();
                editUserInfoPresenter.updateLastName(lastName);
            }
        });
        lastNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnalyticsEvents.trackClick(CLICK_752, ContentType.PROFILE_LAST_NAME);
                }
            }
        });

        // The email field and its info row are made visible unconditionally here.
        emailEditLayout.setVisibility(View.VISIBLE);
        emailInfoLayout.setVisibility(View.VISIBLE);

        emailEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String email = s == null ? "" : s.toString();
                editUserInfoPresenter.updateEmail(email);
            }
        });
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnalyticsEvents.trackClick(CLICK_753, ContentType.PROFILE_EMAIL);
                }
            }
        });

        // Hides the keyboard and moves focus to root, so no field starts focused; a focused city
        // field would open its picker at once.
        ViewUtils.setKeyboardVisible(firstNameEdit, false);
        root.requestFocus();

        // Placeholder until user info arrives.
        birthdayEdit.setText(R.string.not_selected);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with detach in onStop; view callbacks are expected only between these two calls.
        editUserInfoPresenter.attach(getActivity(), this);

        // Registration lets the picker dialogs' results reach the on(...) handlers below.
        EventBusHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume; the loaded user comes back through showUserInfo, which refills
        // every field.
        editUserInfoPresenter.loadUserInfo();

        // Case 4 focuses the birthday view and clicks it, which runs onClickBirthday. Case 5 only
        // focuses the email field and opens no dialog.
        switch (focusedSettingType) {
            case 1: {
                onClickCity();
                break;
            }
            case 2: {
                onClickRelationship();
                break;
            }
            case 3: {
                onClickGender();
                break;
            }
            case 4: {
                birthdayEdit.requestFocus();
                birthdayEdit.performClick();
                break;
            }
            case 5: {
                emailEdit.requestFocus();
                break;
            }
        }
        // Consumed once, so later resumes skip the switch.
        focusedSettingType = 0;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pushes the field text on every pause, including when a picker dialog or another screen
        // comes to the front.
        saveFieldValues();
    }

    @Override
    public void onStop() {
        editUserInfoPresenter.detach();

        EventBusHelper.unregister(this);

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The subscription belongs to this view instance; a recreated view subscribes again in
        // onViewCreated.
        RxUtils.unsubscribe(subscription);
    }

    /**
     * Uses set* rather than the watchers' update* calls. Empty text becomes null, and other text
     * is trimmed. For example, "  Ann " becomes "Ann", but "   " becomes "" rather than null
     * because isEmpty sees the spaces.
     */
    private void saveFieldValues() {
        CharSequence firstName = firstNameEdit.getText();
        editUserInfoPresenter.setFirstName(TextUtils.isEmpty(firstName) ? null : firstName.toString().trim());
        CharSequence lastName = lastNameEdit.getText();
        editUserInfoPresenter.setLastName(TextUtils.isEmpty(lastName) ? null : lastName.toString().trim());
        CharSequence email = emailEdit.getText();
        editUserInfoPresenter.setEmail(TextUtils.isEmpty(email) ? null : email.toString().trim());
        CharSequence location = cityView.getText();
        editUserInfoPresenter.setLocation(TextUtils.isEmpty(location) ? null : location.toString().trim());
    }

    @Override
    public void showConnected() {
        // After a successful update, reloads the user so the fields show stored values.
        showSnackbar(R.string.info_updated);
        editUserInfoPresenter.loadUserInfo();
    }

    @Override
    public void showConnectionError() {
        showSnackbar(R.string.info_update_error);
    }

    @Override
    public void showBirthday(final String dateStr) {
        // The null check covers a callback that arrives after the views were unbound.
        runIfActive(new Runnable() {
            @Override
            public void run() {
                if (birthdayEdit != null) {
                    // A null or empty date shows not_selected; so does a date the formatter
                    // returns null for.
                    if (TextUtils.isEmpty(dateStr)) {
                        birthdayEdit.setText(getString(R.string.not_selected));
                    } else {
                        final String text = DateFormatter.formatMediumDate(getActivity(), dateStr);
                        birthdayEdit.setText(text == null ? getString(R.string.not_selected) : text);
                    }
                }
            }
        });
    }

    @Override
    public void showRelationship(@StringRes final int value) {
        runIfActive(new Runnable() {
            @Override
            public void run() {
                if (relationshipText != null) {
                    relationshipText.setText(value);
                }
            }
        });
    }

    @Override
    public void showGender(@StringRes final int value) {
        runIfActive(new Runnable() {
            @Override
            public void run() {
                if (genderTextView != null) {
                    genderTextView.setText(value);
                }
            }
        });
    }

    @Override
    public void showEmptyFieldsError() {

    }

    @Override
    public void setSaveEnabled(final boolean enabled) {
        runIfActive(new Runnable() {
            @Override
            public void run() {
                if (veonToolbar != null) {
                    // Toolbar action 0 is hidden with INVISIBLE, so its space is kept.
                    veonToolbar.setActionVisibility(0, enabled ? View.VISIBLE : View.INVISIBLE);
                    boolean emailChanged = (originalEmail != null)
                            && !originalEmail.equals(emailEdit.getText().toString())
                            || TextUtils.isEmpty(emailEdit.getText().toString());

                    verifyEmailView.setVisibility(!emailChanged ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void showFirstNameError(String message) {
        showFieldError(firstNameEditLayout, message);
    }

    @Override
    public void showLastNameError(String message) {
        showFieldError(lastNameEditLayout, message);
    }

    @Override
    public void showEmailError(String message) {
        showFieldError(emailEditLayout, message);
    }

    @Override
    public void showBirthdayValue(String date) {
        // Parses the stored birthday; if parsing yields null, today's date with the time cleared
        // is used instead.
        Calendar c = DateFormatter.parseUtcTimestamp(date);
        long maxDate = System.currentTimeMillis();
        if (c == null) {
            c = ViewUtils.getCalendar();
            c.setTimeInMillis(maxDate);

            DateFormatter.clearTimeOfDay(c);
        }

        // Passes the current time as maxDate; the picked date comes back later as a Triplet event.
        ViewUtils.showDialog(DatePickerFragment.newInstance(
                c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), maxDate), getActivity(), "datePicker");
    }

    /**
     * An empty or null message disables the error and sets empty styled text. Otherwise the
     * message is shown in the regular font. Nothing happens when there is no context.
     */
    private void showFieldError(final TextInputLayout layout, final String message) {
        runIfActive(new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();
                if (emailEditLayout != null && context != null) {
                    layout.setErrorEnabled(!TextUtils.isEmpty(message));
                    layout.setError(FontUtils.createStyledText(TextUtils.isEmpty(message) ? "" : message,
                            FontUtils.getRegularFont(context)));
                }
            }
        });
    }

    @Override
    public void showUserInfo(final UserItem user) {
        // A null user is ignored and the fields keep their current values.
        if (user != null) {
            runIfActive(new Runnable() {
                @Override
                public void run() {
                    applyProfile(user);
                }
            });
        }
    }

    /**
     * Glide loads the avatar for the contact built from profile. On success the empty placeholder
     * is hidden and the image is shown; on failure the reverse. The null check skips both once the
     * views are unbound.
     */
    private void loadAvatar() {
        AvatarUtils.loadContactAvatar(getContext(), new BitmapImageViewTarget(avatarView) {
            @Override
            protected void setResource(Bitmap bitmap) {
                super.setResource(bitmap);

                if (avatarEmptyView != null) {
                    avatarEmptyView.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);

                if (avatarEmptyView != null) {
                    avatarEmptyView.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.GONE);
                }
            }
        }, CombinedContacts.createContactForUser(profile));
    }

    /**
     * Fills every field from the item. The city field shows getNickname, the birthday is formatted
     * from getCompany, relationship comes from getTimezone and gender from getLanguage. setText
     * also fires the watchers from onViewCreated, so the presenter receives the loaded names and
     * email through update* as well.
     */
    private void applyProfile(UserItem item) {
        profile = item;
        loadAvatar();

        firstNameEdit.setText(item.getFirstName());
        lastNameEdit.setText(item.getLastName());

        // Must be assigned before updateEmailVerified, which reads it.
        originalEmail = item.getEmail();
        emailEdit.setText(originalEmail);
        // Moves the cursor to the end of the loaded email; skipped when the email is empty.
        if (!TextUtils.isEmpty(originalEmail)) {
            emailEdit.setSelection(originalEmail.length());
        }
        updateEmailVerified();

        cityView.setText(item.getNickname());

        String company = item.getCompany();
        if (TextUtils.isEmpty(company)) {
            birthdayEdit.setText(getString(R.string.not_selected));
        } else {
            String birthday = DateFormatter.formatMediumDate(getActivity(), company);
            birthdayEdit.setText(birthday == null ? getString(R.string.not_selected) : birthday);
        }

        String s = item.getTimezone();
        // A null server value is passed as "", so fromServerValue never receives null.
        Relationship r = Relationship.fromServerValue(s == null ? "" : s);
        relationshipText.setText(r.getStringRes());

        s = item.getLanguage();
        Gender g = Gender.fromServerValue(s == null ? "" : s);
        genderTextView.setText(g.getStringRes());

    }

    /**
     * Reads the stored VERIFIED_EMAIL preference and compares it to originalEmail.
     */
    private void updateEmailVerified() {
        Context context = getContext();
        String verifiedEmail = PrefUtils.getPreferences(context).getString("VERIFIED_EMAIL", null);

        Logger.debug("updateEmailVerified: %s, %s", verifiedEmail, originalEmail);
        emailVerified = !TextUtils.isEmpty(originalEmail) && originalEmail.equalsIgnoreCase(verifiedEmail);

        if (emailVerified) {
            verifyEmailView.setText(R.string.verified);
            verifyEmailView.setTextColor(ContextCompat.getColor(context, R.color.veon_blue));

            verifiedDrawable.setBounds(0, 0, verifiedIconSize, verifiedIconSize);
            verifyEmailView.setCompoundDrawables(verifiedDrawable, null, null, null);
        } else {
            verifyEmailView.setText(R.string.onb_verify_your_email);
            verifyEmailView.setTextColor(ContextCompat.getColor(context, R.color.red));
            verifyEmailView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alert_circle_red, 0, 0, 0);

            // An unverified, non-empty email that the presenter reports as changed starts the
            // verification flow at once, without a tap.
            if (editUserInfoPresenter.isEmailChanged() && !TextUtils.isEmpty(originalEmail)) {
                onClickVerifyEmail();
            }
        }
    }

    @OnClick(R.id.verify_email)
    public void onClickVerifyEmail() {
        // Once verified, taps post no event and log nothing.
        if (!emailVerified) {
            EventBusHelper.post(new OpenVerifyEmail());
            AnalyticsEvents.trackClick(CLICK_758, ContentType.PROFILE_VERIFY_EMAIL);
        }
    }

    @Override
    public void showUploadSuccess() {
        showMessage(R.string.avatar_updated);
    }

    @Override
    public void showUploadError() {
        showMessage(R.string.info_update_error);
    }

    /**
     * Reloads user info at once; the snackbar is queued on root's message queue and skipped if
     * root is unbound.
     */
    private void showMessage(final int messigeRes) {
        editUserInfoPresenter.loadUserInfo();
        if (root != null) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    showSnackbar(messigeRes);
                }
            });
        }
    }

    @OnClick(R.id.city_text)
    public void onClickCity() {
        openCityPicker();
        AnalyticsEvents.trackClick(CLICK_754, ContentType.PROFILE_CITY);
    }

    @OnClick(R.id.relationship_text)
    public void onClickRelationship() {
        // The list holds string resources in enum declaration order. That is why
        // on(OptionSelectedEvent) can map a chosen index back with Relationship.values()[index];
        // onClickGender relies on the same order.
        ArrayList<Integer> options = new ArrayList<>();
        for (Relationship r : Relationship.values()) {
            options.add(r.getStringRes());
        }

        openOptionPicker(OptionType.RELATIONSHIP, options, relationshipText.getText());
        AnalyticsEvents.trackClick(CLICK_755, ContentType.PROFILE_RELATIONSHIP);
    }

    @OnClick(R.id.gender_text)
    public void onClickGender() {
        ArrayList<Integer> options = new ArrayList<>();
        for (Gender gender : Gender.values()) {
            options.add(gender.getStringRes());
        }

        openOptionPicker(OptionType.GENDER, options, genderTextView.getText());

        AnalyticsEvents.trackClick(CLICK_756, ContentType.PROFILE_GENDER);
        AnalyticsEvents.trackScreen(SCREEN_39, Category.PROFILE, ContentType.PROFILE_GENDER);
    }

    private void openOptionPicker(@NonNull OptionType type, @NonNull ArrayList<Integer> options, CharSequence selected) {
        ViewUtils.showDialog(SetUserOptionPickerFragment.newInstance(type, options, selected), getActivity(), "optionPicker");
    }

    private void openCityPicker() {
        // Passes the current city text to the picker and uses the same dialog tag as the option
        // picker.
        ViewUtils.showDialog(SetUserLocationPickerFragment.newInstance(cityView.getText()), getActivity(), "optionPicker");
    }

    @OnClick(R.id.birthday_edit)
    public void onClickBirthday() {
        // The date picker itself is opened in showBirthdayValue, the view callback that parses the
        // stored birthday.
        editUserInfoPresenter.showBirthday();
        AnalyticsEvents.trackClick(CLICK_757, ContentType.PROFILE_BIRTHDAY);
        AnalyticsEvents.trackScreen(SCREEN_40, Category.PROFILE, ContentType.PROFILE_BIRTHDAY_PICKER);
    }

    @Override
    protected BottomSheetDialogFragment createAvatarDialog() {
        // Supplies the avatar dialog used by the inherited avatar flow.
        return new SetAvatarBottomFragment();
    }

    /**
     * ASYNC delivery runs this on a background thread. Triplet holds year in first, month in second
     * (Calendar's zero-based month) and day in third, as DatePickerFragment posts it. The time of
     * day is cleared before the value is formatted as a UTC timestamp.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(Triplet t) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, t.getFirst());
        calendar.set(Calendar.MONTH, t.getSecond());
        calendar.set(Calendar.DAY_OF_MONTH, t.getThird());

        DateFormatter.clearTimeOfDay(calendar);

        String date = DateFormatter.formatUtcTimestamp(calendar);

        Logger.info("DATE: %s", date);

        // Only the presenter gets the new value; the birthday text is refreshed through a later
        // showBirthday callback.
        editUserInfoPresenter.setBirthday(date);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(OptionSelectedEvent event) {
        // The event carries an OptionType ordinal. An index of -1 maps to UNKNOWN; any other index
        // picks the enum constant in the same order as the list built when the picker was opened.
        final OptionType type = OptionType.values()[event.getOptionType()];
        if (type != null) {
            int select = event.getSelectedIndex();

            // Types other than RELATIONSHIP and GENDER are ignored.
            switch (type) {
                case RELATIONSHIP: {
                    Relationship r = select == -1 ? Relationship.UNKNOWN : Relationship.values()[select];
                    editUserInfoPresenter.setRelationship(r);
                    break;
                }
                case GENDER: {
                    Gender g = select == -1 ? Gender.UNKNOWN : Gender.values()[select];
                    editUserInfoPresenter.setGender(g);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final LocationSelectedEvent event) {
        runIfActive(new Runnable() {
            @Override
            public void run() {
                String city = event.getCity();
                String country = event.getCountry();

                // Builds the display text. "Paris" and "France" give "Paris, France"; "" and
                // "France" give "France"; "Paris" and "" keep "Paris"; two empty values give "".
                // Both values must be non-null, since length() is called on each.
                if (city.length() > 0 && country.length() > 0) {
                    city = city + ", " + country;
                } else if (city.length() == 0) {
                    if (country.length() == 0) {
                        city = "";
                    } else {
                        city = country;
                    }
                }

                // Goes through updateLocation; the field text changes only when the presenter
                // calls showLocation.
                editUserInfoPresenter.updateLocation(city);
            }
        });
    }

    @Override
    public void showLocation(final String location) {
        cityView.setText(location);
    }

    @OnClick({R.id.avatar, R.id.avatar_empty})
    @Override
    public void onClickAvatar() {
        // The image and the empty placeholder both start the inherited avatar flow, then log the
        // click and the image-edit screen.
        super.onClickAvatar();
        AnalyticsEvents.trackClick(CLICK_153, ContentType.PROFILE_IMAGE_CHANGE);
        AnalyticsEvents.trackScreen(SCREEN_37, Category.PROFILE, ContentType.PROFILE_IMAGE_EDIT);
    }

    @Override
    public void showProgress() {
        // ViewUtils.setVisibilityIfAttached applies the change; showProgress and hideProgress only
        // toggle VISIBLE and GONE.
        ViewUtils.setVisibilityIfAttached(progressView, View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        ViewUtils.setVisibilityIfAttached(progressView, View.GONE);
    }
}
