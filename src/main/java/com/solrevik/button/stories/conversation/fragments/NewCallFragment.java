/*
 * Shows a searchable contact list for starting a new call and passes contact taps, search text and
 * permission results to a NewCallView presenter. The presenter answers through the
 * NewCallViewState methods to fill the list, toggle loading indicators and populate a bottom sheet
 * of call options. The search text lives in searchQuery: it is saved across recreation, sent to
 * the presenter as a number, used to filter the adapter, and each change reloads contacts. The
 * presenter is built in onViewCreated, attached and asked for contacts on every resume, and
 * detached in onDestroyView. Between onStart and onStop the fragment listens on the event bus, and
 * SequenceNumber events trigger a reload.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.MainActivity;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.events.chat.Divider;
import com.solrevik.button.events.chat.SequenceNumber;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.conversation.presenters.newcall.NewCallPresenter;
import com.solrevik.button.stories.conversation.presenters.newcall.NewCallView;
import com.solrevik.button.stories.conversation.presenters.newcall.NewCallViewState;
import com.solrevik.button.stories.conversation.utils.CallOptionsHelper;
import com.solrevik.button.stories.friends.adapters.CombinedUsersAdapter;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.PermissionUtils;
import com.solrevik.button.utils.SimpleTextWatcher;
import com.solrevik.button.utils.ViewUtils;
import com.solrevik.button.utils.VisibilityCheck;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class NewCallFragment extends BaseFragment implements AnalyticsEvent2, NewCallViewState, VisibilityCheck {

    @BindView(R.id.users_list)
    RecyclerView recyclerView;
    @BindView(R.id.veon_toolbar)
    VeonToolbar veonToolbar;

    @BindView(R.id.search_edit_text)
    EditText searchText;
    @BindView(R.id.no_contacts_layout)
    LinearLayout noContactsLayout;
    @BindView(R.id.no_contacts_text)
    TextView noContactsText;
    @BindString(R.string.search_for_people_part)
    String searchForPeople;
    @BindString(R.string.sync_part)
    String syncContacts;

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.search_layout_delimiter)
    View searchDelimiter;

    @BindView(R.id.root_bottom_sheet)
    ViewGroup rootBottomSheet;
    @BindView(R.id.bottom_sheet_title)
    TextView bottomSheetTitle;
    @BindView(R.id.bottom_sheet_list)
    ViewGroup bottomSheetList;
    @BindView(R.id.bottom_sheet_button)
    View bottomSheetButton;
    @BindView(R.id.bottom_sheet_cancel)
    TextView bottomSheetCancel;

    /**
     * Starts as NewCallView.EMPTY so presenter calls made before onViewCreated replaces it have a
     * non-null target.
     */
    private NewCallView  presenter = NewCallView.EMPTY;
    private CombinedUsersAdapter usersAdapter;
    /**
     * Current search text: starts empty, is restored in onCreate and updated by searchWatcher, and
     * is read when filtering contacts and when choosing the empty state.
     */
    private String searchQuery = "";

    @BindColor(R.color.light_gray_5)
    int titleBgColor;

    @BindView(R.id.progress_bar)
    View progressBar;
    /**
     * Held so onDestroyView can release the toolbar's back-navigation subscription.
     */
    private Subscription toolbarSubscription;

    /**
     * Copies only the EXTRA_TITLE string from the intent into the arguments, so nothing else from
     * the intent reaches the fragment. A missing extra is stored as null and later shown as an
     * empty toolbar title.
     */
    public static NewCallFragment newInstance(Intent inviteIntent) {
        NewCallFragment fragment = new NewCallFragment();

        String title = inviteIntent.getStringExtra(Intent.EXTRA_TITLE);

        Bundle args = new Bundle();
        args.putString(Intent.EXTRA_TITLE, title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public ScreenView getScreenView() {
        return new ScreenView(AnalyticsContract.ID.SCREEN_17,
                AnalyticsContract.Category.CALL,
                AnalyticsContract.ContentType.CALL_NEW);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle state = new Bundle();
        // Restores the query that onSaveInstanceState wrote under the "search" key; on a first
        // launch searchQuery keeps its empty default.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("search");
            if (searchQuery != null) {
                state.putString("search", searchQuery);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_call, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        // Kept so onDestroyView can unsubscribe it after the view is gone.
        toolbarSubscription = ViewUtils.subscribeBackNavigation(veonToolbar);


        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Rows fade in and change over 150 ms instead of the animator's default durations.
        itemAnimator.setAddDuration(150);
        itemAnimator.setChangeDuration(150);
        recyclerView.setItemAnimator(itemAnimator);
        // A position of -1 is dropped before anything is tracked. Other taps are always tracked,
        // but only rows whose item id is not -1 are handed to presenter.selectUser.
        usersAdapter = new CombinedUsersAdapter(new ValueChangeListener() {
            @Override
            public void onValueChanged(int position) {
                Logger.debug("Clicked: %d", position);
                if (position == -1) {
                    return;
                }

                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_586, AnalyticsContract.ContentType.CALL_CONTACT);

                if (usersAdapter.getItemId(position) != -1L) {
                    presenter.selectUser(usersAdapter.getContact(position));
                }
            }
        }, false, false);
        // Stable ids let RecyclerView match rows across updates when animating, and they make the
        // getItemId check above depend on each contact rather than on its position.
        usersAdapter.setHasStableIds(true);
        usersAdapter.setInviteHidden(true);
        recyclerView.setAdapter(usersAdapter);

        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.divider);
        recyclerView.addItemDecoration(new DividerItemDecoration(divider));

        AppComponent appComponent = VeonDagger.getInstance(getActivity()).get(AppComponent.class);
        // Built from the app-wide component's dependencies and the VeonOutManager singleton; it
        // replaces the EMPTY placeholder before onResume attaches it.
        presenter = new NewCallPresenter(
                appComponent.veonOutPresenter(),
                appComponent.linesProvider(),
                VeonOutManager.getInstance());

        if (arguments != null) {
            String shareTitle = arguments.getString(Intent.EXTRA_TITLE);
            // A missing title becomes an empty string, so the toolbar always gets a non-null
            // value.
            if (shareTitle == null) {
                shareTitle = "";
            }
            veonToolbar.setVeonTitle(shareTitle);
        }

        searchText.addTextChangedListener(searchWatcher);
        // The SPANNABLE buffer together with LinkMovementMethod is what lets the two
        // ClickableSpans from buildNoContactsText receive taps.
        noContactsText.setText(buildNoContactsText(), TextView.BufferType.SPANNABLE);
        noContactsText.setMovementMethod(LinkMovementMethod.getInstance());


        bottomSheetTitle.setBackgroundColor(titleBgColor);

        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateSearchDelimiter();
            }
        });

        // Clearing focus and then updating sets the delimiter to the unfocused gray at start; the
        // focus listener keeps it in step after that.
        searchText.clearFocus();
        updateSearchDelimiter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty query is not written, so the restored bundle then has no "search" key.
        if (searchText != null && !TextUtils.isEmpty(searchQuery)) {
            outState.putString("search", searchQuery);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching and loading on every resume refetches contacts each time the screen returns to
        // the foreground. The matching detach happens only in onDestroyView.
        presenter.attach(getActivity(), this);
        presenter.loadContacts();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits bus events to the started period.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        EventBusHelper.unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached first and the watcher removed, so teardown text changes no
        // longer reach the presenter; then the adapter's contacts are closed.
        presenter.detach();
        if (searchText != null) {
            searchText.removeTextChangedListener(searchWatcher);
        }
        if (usersAdapter != null) {
            usersAdapter.closeContacts();
        }
        super.onDestroyView();
        RxUtils.unsubscribe(toolbarSubscription);
    }

    @Override
    public void showContacts(List<CombinedContact> contacts) {
        // Ignored until onViewCreated has created the adapter. Otherwise the contacts are filtered
        // by the current query and the empty-state view is recomputed.
        if (usersAdapter != null) {
            usersAdapter.setContactsWithQuery(contacts, searchQuery);
            updateEmptyState();
        }
    }

    @Override
    public void showPermissionRequest() {
        ViewUtils.setVisibilityIfAttached(progressBar, View.VISIBLE);
    }

    @Override
    public void showPermissionDenied() {
        // A denial hides the progress bar and still loads contacts.
        ViewUtils.setVisibilityIfAttached(progressBar, View.GONE);
        presenter.loadContacts();
    }

    @OnClick(R.id.root_bottom_sheet)
    public void onClickRootBottomSheet() {
        // A tap on the sheet's root area closes the sheet.
        rootBottomSheet.setVisibility(View.GONE);
    }

    @OnClick(R.id.bottom_sheet_cancel)
    public void onClickBottomSheetBottomCancel() {
        rootBottomSheet.setVisibility(View.GONE);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_115, AnalyticsContract.ContentType.CANCEL);
    }

    @Override
    public void showLines(List<Pair<String, String>> lines, long callFee, String msisdn, String shortTitle) {
        Logger.info("call: %d, %s, %s", callFee, msisdn, shortTitle);
        // openCall is passed as the action for the chosen line, bound to this msisdn, so picking
        // it hides the sheet and hands the number to the activity.
        CallOptionsHelper.showCallBottomSheet(this, recyclerView,
                rootBottomSheet, bottomSheetList, bottomSheetTitle, bottomSheetCancel,
                lines, callFee, msisdn, () -> openCall(msisdn), false, shortTitle);
    }

    @Override
    public void showLoading() {
        switchVeonOutProgressBarsVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        switchVeonOutProgressBarsVisibility(View.GONE);
    }

    @Override
    public void showSelectedUser(Pair<String, String> lineCallFee, String msisdn, long voCallCost) {
        FragmentActivity activity = getActivity();
        // Presenter callbacks can arrive after the fragment detaches; with no activity they are
        // ignored.
        if (activity == null) {
            return;
        }

        CallOptionsHelper.setupVeonOutCall(activity, rootBottomSheet, bottomSheetList,
                lineCallFee, msisdn, voCallCost);
    }

    @Override
    public void showVeonOutInfo(VeonOutUsageModel usageModel, InternalContactRaw contact) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        CallOptionsHelper.setupSmsOut(activity, rootBottomSheet, bottomSheetList, contact);
    }

    @Override
    public void showSmsUnavailable() {
        if (getActivity() == null) {
            return;
        }
        // Dims the SMS-out row to half opacity when it is present in the sheet.
        View smsOutButton = ButterKnife.findById(bottomSheetList, R.id.sms_out);
        if (smsOutButton != null) {
            smsOutButton.setAlpha(0.5f);
        }
    }

    @Override
    public void showError() {
        if (getActivity() == null) {
            return;
        }
        // Dims the VEON-out call row to half opacity when it is present in the sheet.
        View veonOutCallButton = ButterKnife.findById(bottomSheetList, R.id.veon_out_call);
        if (veonOutCallButton != null) {
            veonOutCallButton.setAlpha(0.5f);
        }
    }

    /**
     * Applies one visibility to both loading indicators in the sheet list, looking each id up and
     * skipping it when the current sheet content does not contain it.
     */
    private void switchVeonOutProgressBarsVisibility(int visibility) {
        Logger.info("switchVeonOutProgressBarsVisibility: %d", visibility);
        final int[] ids = {
                R.id.veon_out_item_loading,
                R.id.sms_out_item_loading,
        };

        for (int id : ids) {
            View veonOutCall = bottomSheetList.findViewById(id);
            if (veonOutCall != null) {
                veonOutCall.setVisibility(visibility);
            }
        }
    }

    private void openCall(String msisdn) {
        rootBottomSheet.setVisibility(View.GONE);

        // The host must be a MainActivity or the cast throws. The number is delivered only while
        // that activity is resumed.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && activity.isResumed()) {
            activity.onResult(msisdn);
        }
    }

    /**
     * ASYNC mode runs this handler on a background thread, so loadContacts is called off the main
     * thread here.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(SequenceNumber event) {
        presenter.loadContacts();
    }

    @OnClick(R.id.cancel)
    public void onClickClearText() {
        if (searchText != null) {
            // Setting empty text fires searchWatcher, which resets searchQuery, hides this cancel
            // view and reloads contacts.
            searchText.setText("");
            searchText.clearFocus();
        }
        ActivityHelper.hideKeyboard(getContext());
    }

    /**
     * Formats the no-contacts message with its two link parts and finds each part by its first
     * occurrence. Each part is then spanned over its own length. For example, with the first part
     * at index 10 and 16 characters long, the search span covers 10 to 26. Both parts must appear
     * in the formatted string, since an index of -1 would give setSpan an invalid range.
     */
    private SpannableStringBuilder buildNoContactsText() {
        String stringWithoutSplitter = getString(R.string.no_contacts_description, searchForPeople, syncContacts);
        SpannableStringBuilder text = new SpannableStringBuilder(stringWithoutSplitter);

        final int searchForPeoplePartStart = stringWithoutSplitter.indexOf(searchForPeople);
        final int syncPartStart = stringWithoutSplitter.indexOf(syncContacts);

        Context context = getContext();


        text.setSpan(
                new ColoredLinkSpan(context) {
                    @Override
                    public void onClick(View v) {
                        // Posts a Divider event on the bus; whatever subscribes to it reacts
                        // outside this fragment.
                        EventBusHelper.post(new Divider());
                    }
                },
                searchForPeoplePartStart,
                searchForPeoplePartStart + searchForPeople.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        text.setSpan(
                new ColoredLinkSpan(context) {
                    @Override
                    public void onClick(View v) {

                        // Request code 2 is the one onRequestPermissionsResult answers by
                        // reloading contacts; the runnable asks the presenter to re-check the
                        // contacts permission.
                        PermissionUtils.requestContactsPermission(NewCallFragment.this, 2, new Runnable() {
                            @Override
                            public void run() {
                                presenter.checkContactsPermission();
                            }
                        });
                    }
                },
                syncPartStart,
                syncPartStart + syncContacts.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return text;
    }

    /**
     * Styles link spans without an underline and in veon_blue; the stored context is used to
     * resolve that color on each draw.
     */
    private abstract static class ColoredLinkSpan extends ClickableSpan {
        private final Context context;

        ColoredLinkSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ContextCompat.getColor(context, R.color.veon_blue));
        }
    }

    /**
     * The no-contacts layout shows only when the list is empty, or holds a single item while the
     * adapter is locked, and the query is empty. For example, with count 1, locked and query "",
     * the layout shows over a transparent list. With query "ann" in the same state, the layout
     * hides and the list turns white.
     */
    private void updateEmptyState() {
        final int count = usersAdapter.getItemCount();
        if (count == 0 || (count == 1 && usersAdapter.isLocked())) {
            if (TextUtils.isEmpty(searchQuery)) {
                noContactsLayout.setVisibility(View.VISIBLE);
                recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            } else {
                noContactsLayout.setVisibility(View.GONE);
                recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        } else {
            noContactsLayout.setVisibility(View.GONE);
            recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * Each edit stores the text, shows the cancel view only for non-empty text, sets the text on
     * the presenter as the msisdn and reloads contacts, so every keystroke triggers a load.
     */
    private final TextWatcher searchWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            searchQuery = s != null ? s.toString() : "";
            cancel.setVisibility(searchQuery.isEmpty() ? View.GONE : View.VISIBLE);

            presenter.setMsisdn(searchQuery);
            presenter.loadContacts();
        }
    };

    /**
     * Back is consumed only to close a visible sheet; otherwise it returns false.
     */
    @Override
    public boolean onBackPressed() {
        boolean result = false;
        if (rootBottomSheet != null && rootBottomSheet.getVisibility() == View.VISIBLE) {
            rootBottomSheet.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Code 2 matches the sync link's request; contacts reload only if every permission
                // was granted.
                if (PermissionUtils.allGranted(grantResults)) {
                    presenter.loadContacts();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void updateSearchDelimiter() {
        // Skipped once unbinding has nulled the delimiter. Otherwise the line is veon_blue while
        // the search field is focused and light gray when it is not.
        if (searchDelimiter != null) {
            int color = searchText.isFocused() ? ContextCompat.getColor(getContext(), R.color.veon_blue) : ContextCompat.getColor(getContext(), R.color.light_gray);
            searchDelimiter.setBackgroundColor(color);
        }
    }
}
