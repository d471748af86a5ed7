/*
 * Lets the user check or change the current user's email address and then request its
 * verification. onViewCreated watches the current user from the database and either shows the
 * stored email or opens the edit field when there is none, and the text watcher enables the verify
 * button only for a valid address. Verifying first sends a changed email to NetworkService, and
 * the shared resultReceiver decides from the result code whether to save the email locally, start
 * verification, close the dialog or show an error. The pendingVerify flag carries the wish to
 * verify across that round trip, and a hosting activity that implements VerifyEmailListener is
 * told about verify and cancel.
 */
package com.solrevik.button.stories.common.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseDialogFragment;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.me.OpenVerifyEmail;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.stories.me.presenters.EmailVerificationPresenter;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.SimpleTextWatcher;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.Threads;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;

import rx.Subscription;

public class VerifyEmailDialog extends BaseDialogFragment {

    /**
     * Created in onViewCreated and unsubscribed in onDestroyView, so the user and cancel observers
     * stop when the views go away.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    /**
     * Set by submitEmail before the network request and read when its result reaches
     * resultReceiver.
     */
    private boolean pendingVerify;

    @BindView(R.id.email_edit)
    TextInputEditText emailEditView;
    @BindView(R.id.email)
    TextView emailView;
    @BindView(R.id.email_layout)
    View emailLayout;
    @BindView(R.id.email_edit_layout)
    View emailEditLayout;
    @BindView(R.id.button_verify)
    View verifyButton;
    @BindView(R.id.progress_bar)
    View progressView;
    @BindView(R.id.button_cancel)
    View cancelButton;
    @BindView(R.id.email_ok)
    ImageView editDoneView;

    @BindColor(R.color.veon_blue)
    int editIconColor;

    /**
     * Set in onAttach only when the host context implements the interface and cleared in onDetach;
     * each use checks it for null.
     */
    private VerifyEmailListener actionListener;

    /**
     * Null until the first user emission; submitEmail sends nothing while it is null.
     */
    private UserItem user;

    private boolean isMandatory;

    public interface VerifyEmailListener {
        void onVerifyRequested();
        void onVerifyCancelled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AcceptDialogStyle);

        // On the Italy build the dialog is mandatory: the same flag is negated into setCancelable()
        // and hides the cancel button.
        isMandatory = BuildProvider.isItalyApp(getContext());
        setCancelable(!isMandatory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.verify_email_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stores the moment the dialog's view was shown in the analytics tracker.
        VeonDagger.from(getContext())
                .getAppComponent()
                .analyticsTracker()
                .putLong("VERIFY_EMAIL_TS", System.currentTimeMillis());

        // SRC_ATOP keeps the icon's shape and replaces its colour with the bound blue.
        editDoneView.setColorFilter(editIconColor, PorterDuff.Mode.SRC_ATOP);

        subscriptions = new rx.subscriptions.CompositeSubscription();

        // The user is read on the database thread and delivered on the main thread because
        // onUserLoaded changes views.
        Subscription userSubscription = UserStore.observeCurrentUser()
                .subscribeOn(DbThread.scheduler)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object value) {
                        onUserLoaded((UserItem) value);
                    }

                    public void onUserLoaded(UserItem user) {
                        // A missing user or a missing bound view dismisses the dialog instead of
                        // writing to the views.
                        if (user != null && emailView != null) {
                            VerifyEmailDialog.this.user = user;
                            String email = user.getEmail();
                            if (TextUtils.isEmpty(email)) { // user has no email - force edit
                                onClickEdit();
                            } else { // user has email - show it in view
                                emailView.setText(email);
                                emailEditView.setText(email);
                                // Puts the cursor after the address, so editing continues from its
                                // end.
                                emailEditView.setSelection(email.length());
                            }
                        } else {
                            Logger.debug("VerifyEmailDialog: no user or view");
                            VerifyEmailDialog.this.dismiss(); // no view or no user
                        }
                    }
                });
        subscriptions.add(userSubscription);

        emailEditView.addTextChangedListener(emailTextWatcher);

        cancelButton.setVisibility(isMandatory ? View.GONE : View.VISIBLE);
        // Cancel clicks come through an RxBinding stream kept in subscriptions, so this listener
        // is dropped together with the user observer in onDestroyView.
        Subscription cancelSubscription = com.jakewharton.rxbinding.view.RxView.clicks(cancelButton)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object aVoid) {
                        if (actionListener != null) {
                            actionListener.onVerifyCancelled();
                        }
                        VerifyEmailDialog.this.dismiss();
                    }
                });
        subscriptions.add(cancelSubscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.unsubscribe(subscriptions);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof VerifyEmailListener) {
            actionListener = (VerifyEmailListener) context;
        } else {
            Logger.warn("no VerifyEmailDialogAction interface available :-(");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        actionListener = null;
    }

    @OnClick(R.id.button_verify)
    public void onClickVerify() {
        // Passing true asks for verification after any save; the click is tracked even when the
        // email is invalid and nothing is sent.
        submitEmail(true);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_571, AnalyticsContract.ContentType.VERIFY_EMAIL_CONFIRM);
    }

    @OnClick(R.id.email_layout)
    public void onClickEdit() {
        // called when user taps on email edit or email (to edit)

        emailEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                getDialog().getWindow()
                        .setSoftInputMode(hasFocus ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        emailEditLayout.setVisibility(View.VISIBLE);
        emailLayout.setVisibility(View.GONE);

        emailEditView.requestFocus();
        // The button state is set here because the watcher only reacts to later text changes.
        updateVerifyButton(emailEditView.getText().toString());

        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_570, AnalyticsContract.ContentType.VERIFY_EMAIL_EDIT);
    }

    /**
     * Attached to the edit field in onViewCreated; it re-evaluates the verify button after each
     * edit.
     */
    protected final TextWatcher emailTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateVerifyButton(s.toString());
        }
    };

    private void updateVerifyButton(String email) {

        boolean isEmailValid = TextHelper.isValidEmail(email);

        // An invalid address both disables verify and hides the done icon, so the two always
        // agree.
        verifyButton.setEnabled(isEmailValid);
        editDoneView.setVisibility(isEmailValid ? View.VISIBLE : View.GONE);
    }

    private void showError(int textResource) {
        // The Snackbar is anchored to emailView, which therefore has to be bound when an error is
        // shown.
        Snackbar.make(emailView, textResource, Snackbar.LENGTH_SHORT).show();
    }

    // email has been edited. Send new email address to server
    private void submitEmail(boolean verifyAfter) {

        String email = emailEditView.getText().toString();

        if (!TextHelper.isValidEmail(email)) { // check if email valid
            showError(R.string.email_not_valid);
            return;
        }

        if (user == null) { // current user not loaded yet
            return;
        }

        // Stored before the request because the result arrives later in resultReceiver, which
        // needs it to decide whether to continue to verification.
        pendingVerify = verifyAfter;

        // email was changed
        if (!TextUtils.isEmpty(email) && !email.equals(user.getEmail())) {

            progressView.setVisibility(View.VISIBLE);

            Context context = getContext();

            // The service reports back through resultReceiver, which runs on the main handler.
            Intent intent = new Intent(context, NetworkService.class)
                    .setAction("UPDATE_USER_INFO_ACTION")
                    .putExtra("RESULT_RECEIVER", resultReceiver)
                    .putExtra("USER_EMAIL", email);

            context.startService(intent);

        } else if (verifyAfter) {
            // email unchanged, verify it right away
            startVerification();
        } else {
            // With no change and no verification wanted, the dialog just leaves edit mode.
            showEmailDisplay();
        }

    }

    /**
     * Returns from edit mode to the read-only email and removes the focus listener, so focus
     * changes no longer switch the keyboard mode.
     */
    private void showEmailDisplay() {

        emailEditLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.VISIBLE);

        emailEditView.clearFocus();
        emailEditView.setOnFocusChangeListener(null);
    }

    private void startVerification() {
        // The same resultReceiver handles the verification result; the listener is told as soon as
        // the request starts, not when it succeeds.
        progressView.setVisibility(View.VISIBLE);
        EmailVerificationPresenter.startVerifyEmail(getContext().getApplicationContext(), resultReceiver);
        if (actionListener != null) {
            actionListener.onVerifyRequested();
        }
    }

    /**
     * Runs after the server accepted the new email: the visible text, the cached user, the
     * database copy and the identity are all brought up to date.
     */
    private void onEmailSaved() {

        showEmailDisplay();

        String newEmail = emailEditView.getText().toString();
        emailView.setText(newEmail);

        // user is not null here, because submitEmail sends no request while it is null.
        user.setEmail(newEmail);

        Context context = getContext().getApplicationContext();
        // The new address is passed to clearVerifiedEmail, and the database write is queued on
        // DbThread so it stays off the main thread.
        ContactUtils.clearVerifiedEmail(context, newEmail);

        // store
        DbThread.post(() -> UserStore.updateUser(context, user));

        updateUserIdentity(newEmail);
    }

    /**
     * Fetches the identity on an IO thread, copies it with the new email and sends the update,
     * ignoring its result through EmptyObserver; the method always returns false.
     */
    private boolean updateUserIdentity(String email) {

        IdentityService identityService = IdentityService.getInstance();

        identityService.fetchIdentity()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object value) {
                        onIdentityLoaded((Identity) value);
                    }

                    public void onIdentityLoaded(Identity identity) {
                        Logger.debug("updateUserIdentity: %s", identity);
                        identity = identity.toBuilder().setEmail(email).build();
                        identityService.updateIdentity(identity)
                                .subscribe(EmptyObserver.INSTANCE);
                    }
                });
        return false;
    }


    /**
     * Bound to the main handler so onReceiveResult can change views directly; a null progressView
     * means the views are gone and the result is dropped.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(Threads.mainHandler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            if (progressView == null)
                return;

            progressView.setVisibility(View.GONE); // common

            // Code 1 saves the email and continues to verification if pendingVerify; 101 raises an
            // OpenVerifyEmail and closes the dialog; 2 and 102 show a generic error; any
            // other code shows a connection error.
            switch (resultCode) {
                case 1:
                    onEmailSaved();
                    if (pendingVerify) { // email saved, verification was requested too
                        startVerification();
                    }
                    break;
                case 2:
                    showError(R.string.error);
                    break;
                case 101:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new OpenVerifyEmail());
                    VerifyEmailDialog.this.dismiss();
                    break;
                case 102:
                    showError(R.string.error);
                    break;
                default:
                    showError(R.string.connection_error);
            }
        }
    };
}
