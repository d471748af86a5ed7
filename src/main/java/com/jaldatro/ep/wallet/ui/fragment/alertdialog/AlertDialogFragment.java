package com.jaldatro.ep.wallet.ui.fragment.alertdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;

import timber.log.Timber;

/**
 * a utility class to help to create an alert dialog fragment
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Tag handed to the listener when no tag, or a null one, was stored in the arguments. The
     * fragment itself is still shown under the caller's tag, which may be null.
     */
    private static final String DEFAULT_DIALOG_TAG = "AlertDialog";

    /**
     * Argument keys. Their text only has to be unique within the bundle and need not match the
     * field it feeds: KEY_DIALOG_DIALOG_TAG fills mOnClickTag.
     */
    private static final String KEY_DIALOG_TITLE = "dialog-mTitle";
    private static final String KEY_DIALOG_DIALOG_TAG = "key-mRefId";
    private static final String KEY_DIALOG_MESSAGE = "dialog-mMessage";
    private static final String KEY_DIALOG_YESNO = "dialog-yesno";
    private static final String KEY_DIALOG_REFERENCE_ID = "key-mOnClickTag";
    private static final String KEY_DIALOG_REFERENCE_POSITION = "dialog-mRefPosition";
    private static final String KEY_DIALOG_LAYOUT = "key-layoutId";

    private String mTitle;
    private String mMessage;

    /**
     * Stays false when the fragment has no arguments, which gives a single OK button.
     */
    private boolean mYesNo = false;

    private String mOnClickTag;
    private String mRefId;
    /**
     * Null means no position was given. A stored position of 0 is still a real position.
     */
    private Integer mRefPosition;

    /**
     * Once onCreateDialog reads arguments this is never null, because getInt yields 0 when no
     * layout was stored, and 0 selects the plain message.
     */
    private Integer mLayoutResId = null;

    /**
     * Set only in onAttach when the host context implements AlertDialogListener. While null,
     * button taps only dismiss.
     */
    private AlertDialogListener mListener = null;

    /**
     * create and show a new instance of {@code AlertDialog} displaying a message
     *
     * @param fm           the fragment manager
     * @param title        the title on the dialog, this can be optional and we can pass null as value
     * @param message      message to be displayed
     * @param yesNo        use it if we want the buttons to be yes and no
     * @param dialogTag    the tag the fragment dialog is shown with, passed back to the listener
     * @param refId        the id assigned to the object
     * @param refPosition  the position of the object can be used by lists
     */
    public static void newInstance(FragmentManager fm, @Nullable String title, String message, boolean yesNo, String dialogTag, String refId, Integer refPosition) {
        // Nothing is returned: the fragment is built, given its arguments and shown in one call,
        // so callers cannot keep a reference to it.
        AlertDialogFragment dialogFragment = new AlertDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_DIALOG_TITLE, title);
        bundle.putString(KEY_DIALOG_MESSAGE, message);
        bundle.putBoolean(KEY_DIALOG_YESNO, yesNo);
        bundle.putString(KEY_DIALOG_DIALOG_TAG, dialogTag);
        bundle.putString(KEY_DIALOG_REFERENCE_ID, refId);

        // The position is left out rather than stored as a sentinel, so onCreateDialog can tell
        // "no position" apart from any int via containsKey.
        if (refPosition != null) {
            bundle.putInt(KEY_DIALOG_REFERENCE_POSITION, refPosition);
        }

        dialogFragment.setArguments(bundle);

        // A null manager makes the call a no-op; no dialog appears and nothing is reported.
        if (fm != null) {
            // show commits a fragment transaction, which throws IllegalStateException once the
            // host's state is saved. The dialog is then dropped with only a log line.
            try {
                dialogFragment.show(fm, dialogTag);
            } catch ( IllegalStateException e ) {
                Timber.e("cannot show alertdialog");
            }
        }
    }

    /**
     * create and show a new instance of {@code AlertDialog} displaying a message
     *
     * @param fm           the fragment manager
     * @param title        the title on the dialog, this can be optional and we can pass null as value
     * @param message      message to be displayed
     * @param yesNo        use it if we want the buttons to be yes and no
     * @param dialogTag    the tag the fragment dialog is shown with, passed back to the listener
     */
    public static void newInstance(FragmentManager fm, @Nullable String title, String message, boolean yesNo, String dialogTag) {
        // No reference data, so the listener later gets a null refId and position.
        newInstance(fm, title, message, yesNo, dialogTag, null, null);
    }

    /**
     * create and show a new instance of {@code AlertDialog} displaying a message
     *
     * @param fm           the fragment manager
     * @param title        the title on the dialog, this can be optional and we can pass null as value
     * @param message      message to be displayed
     * @param yesNo        use it if we want the buttons to be yes and no
     */
    public static void newInstance(FragmentManager fm, @Nullable String title, String message, boolean yesNo) {
        // With a null tag the listener receives "AlertDialog" as the dialog tag.
        newInstance(fm, title, message, yesNo, null, null, null);
    }

    /**
     * create a new instance of {@code AlertDialog} using a custom layout which should be defined inside the calling App module layout folder
     *
     * @param fm           the fragment manager
     * @param title        the title on the dialog, this can be optional and we can pass null as value
     * @param layoutResId  the custom layout resource id
     * @param yesNo        use it if we want the buttons to be yes and no
     * @param dialogTag    the tag the fragment dialog is shown with, passed back to the listener
     * @param refId        the id assigned to the object
     * @param refPosition  the position of the object can be used by lists
     */
    public static void newInstance(FragmentManager fm, @Nullable String title, @LayoutRes int layoutResId, boolean yesNo, String dialogTag, String refId, Integer refPosition) {
        AlertDialogFragment dialogFragment = new AlertDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_DIALOG_TITLE, title);
        bundle.putBoolean(KEY_DIALOG_YESNO, yesNo);
        bundle.putString(KEY_DIALOG_DIALOG_TAG, dialogTag);
        bundle.putString(KEY_DIALOG_REFERENCE_ID, refId);

        if (refPosition != null) {
            bundle.putInt(KEY_DIALOG_REFERENCE_POSITION, refPosition);
        }

        // No message is stored on this path, so a layout id of 0 would show the title and buttons
        // with no body.
        bundle.putInt(KEY_DIALOG_LAYOUT, layoutResId);

        dialogFragment.setArguments(bundle);

        if (fm != null) {
            try {
                dialogFragment.show(fm, dialogTag);
            } catch ( IllegalStateException e ) {
                Timber.e("cannot show alertdialog");
            }
        }
    }

    /**
     * create a new instance of {@code AlertDialog} using a custom layout which should be defined inside the calling App module layout folder
     *
     * @param fm           the fragment manager
     * @param title        the title on the dialog, this can be optional and we can pass null as value
     * @param layoutResId  the custom layout resource id
     * @param yesNo        use it if we want the buttons to be yes and no
     * @param dialogTag    the tag the fragment dialog is shown with, passed back to the listener
     */
    public static void newInstance(FragmentManager fm, @Nullable String title, @LayoutRes int layoutResId, boolean yesNo, String dialogTag) {
        newInstance(fm, title, layoutResId, yesNo, dialogTag, null, null);
    }

    /**
     * create a new instance of {@code AlertDialog} using a custom layout which should be defined inside the calling App module layout folder
     *
     * @param fm           the fragment manager
     * @param title        the title on the dialog, this can be optional and we can pass null as value
     * @param layoutResId  the custom layout resource id
     * @param yesNo        use it if we want the buttons to be yes and no
     */
    public static void newInstance(FragmentManager fm, @Nullable String title, @LayoutRes int layoutResId, boolean yesNo) {
        newInstance(fm, title, layoutResId, yesNo, null, null, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        // Arguments are absent only if the fragment was created without newInstance; the fields
        // then keep their defaults.
        if (getArguments() != null) {
            mTitle = getArguments().getString(KEY_DIALOG_TITLE);
            mMessage = getArguments().getString(KEY_DIALOG_MESSAGE);
            mYesNo = getArguments().getBoolean(KEY_DIALOG_YESNO);
            mOnClickTag = getArguments().getString(KEY_DIALOG_DIALOG_TAG, DEFAULT_DIALOG_TAG);
            mLayoutResId = getArguments().getInt(KEY_DIALOG_LAYOUT);
            mRefId = getArguments().getString(KEY_DIALOG_REFERENCE_ID);
            // the position is only stored when one was given
            mRefPosition = getArguments().containsKey(KEY_DIALOG_REFERENCE_POSITION)
                    ? Integer.valueOf(getArguments().getInt(KEY_DIALOG_REFERENCE_POSITION)) : null;
        }

        // Back or an outside tap dismisses without any listener call, since no cancel listener is
        // set.
        dialogBuilder.setCancelable(true);

        if (mTitle != null) {
            dialogBuilder.setTitle(mTitle);
        }

        // Null covers the no-arguments case; 0 covers the message overloads.
        if (mLayoutResId != null && mLayoutResId != 0) {
            // Inflated with a null parent, so layout_* attributes on the layout's root element are
            // not applied.
            dialogBuilder.setView(LayoutInflater.from(getContext()).inflate(mLayoutResId, null));
        } else {
            dialogBuilder.setMessage(mMessage);
        }

        // Both positive buttons report through onAlertDialogPositive with the same tag, id and
        // position; only their labels differ.
        if (mYesNo) {
            dialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ( mListener != null ) {
                        mListener.onAlertDialogPositive(mOnClickTag, mRefId, mRefPosition);
                    }
                }
            });

            // No reports through onAlertDialogNegative, then dismisses the dialog.
            dialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ( mListener != null ) {
                        mListener.onAlertDialogNegative(mOnClickTag, mRefId, mRefPosition);
                    }
                }
            });
        } else {
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ( mListener != null ) {
                        mListener.onAlertDialogPositive(mOnClickTag, mRefId, mRefPosition);
                    }
                }
            });
        }

        return dialogBuilder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host context is checked, not a parent fragment. A missing implementation is
        // logged as a warning, not thrown.
        if (!(context instanceof AlertDialogListener)) {
            Timber.w(context.toString() + " may implement NewCardDialogListener to receive callbacks");
        } else {
            mListener = (AlertDialogListener) context;
        }
    }

    /**
     * the alert dialog interface
     */
    public interface AlertDialogListener {

        /**
         * dialogTag is the tag given at creation or "AlertDialog". refId and refPosition are null
         * when none were passed.
         */
        void onAlertDialogPositive(String dialogTag, @Nullable String refId, @Nullable Integer refPosition);
        void onAlertDialogNegative(String dialogTag, @Nullable String refId, @Nullable Integer refPosition);

    }
}
