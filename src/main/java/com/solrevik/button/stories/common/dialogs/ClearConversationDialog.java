/*
 * Asks the user to confirm clearing a conversation's history and, on confirmation, clears it off
 * the main thread. newInstance stores the conversation id and a delete flag as arguments, onCreate
 * reads them back, and onCreateDialog builds an AppCompat alert whose positive button captures the
 * hosting activity and submits clearConversation to the worker pool. If a listener was set through
 * setListener, clearing is handed to it; otherwise the dialog itself removes call history and
 * special messages, updates the stored conversation and posts a Stub event.
 */
package com.solrevik.button.stories.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.ContextThemeWrapper;

import com.solrevik.button.NetworkServiceController;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.query.CallHistoryHelper;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.events.conversation.Stub;
import com.solrevik.button.utils.Threads;
import com.jaldatro.veon.R;

public class ClearConversationDialog extends DialogFragment {

    /**
     * Read back in onCreate; stays 0 when the fragment has no arguments.
     */
    private long conversationId;
    private boolean deleteConversation;
    /**
     * Optional; when set, it replaces the built-in clearing entirely. It is not kept in the
     * arguments, so a fragment recreated by the system starts with it null.
     */
    private ConversationClearedListener listener;
    /**
     * Written on the main thread in the click handler and read on a worker thread in
     * clearConversation.
     */
    private Activity clearActivity;

    public interface ConversationClearedListener {
        void onConversationCleared(long conversationId);
    }

    public static ClearConversationDialog newInstance(long conversationId, boolean deleteConversation) {
        ClearConversationDialog dialog = new ClearConversationDialog();

        Bundle args = new Bundle();
        args.putLong("CONVERSATION_IDS", conversationId);
        args.putBoolean("DELETE_CONVERSATION", deleteConversation);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getLong("CONVERSATION_IDS");
            deleteConversation = args.getBoolean("DELETE_CONVERSATION");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppCompatAlertDialogStyle));
        builder.setTitle(getString(R.string.clear_conversation_history));
        builder.setMessage(getString(R.string.clear_conversation_history_text));

        builder.setPositiveButton(

                R.string.clear,

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {

                        clearActivity = getActivity();
                        // The database work runs on the worker pool so the click handler returns
                        // at once; the dialog is dismissed without waiting for it.
                        Threads.workerPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                clearConversation();
                            }
                        });

                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(R.string.cancel,

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });

        return builder.show();
    }

    private void clearConversation() {

        // The listener is called on the worker thread, so an implementation that touches views has
        // to move to the main thread itself.
        if (listener != null) {
            listener.onConversationCleared(conversationId);
        } else {
            Activity activity = clearActivity;
            // The dialog is already dismissed when this runs, so the activity captured when the
            // button was clicked is used.
            if (activity != null) {
                Context context = activity.getApplicationContext();

                ConversationItem conversation = ConversationStore.getConversationById(activity, conversationId);

                // Call history and special messages are deleted even when no conversation record
                // is found for the id.
                CallHistoryHelper.deleteForConversation(context, conversationId);

                MessageItemStore.deleteSpecialConversationMessages(context, conversationId);

                if (conversation != null) {
                    // Only for an existing conversation: its messages' status is updated, the last
                    // message is cleared and the record is saved with a change notification.
                    MessageItemStore.setMessagesStatusByType(context, Long.valueOf(conversationId), 11);

                    // With the delete flag the record is also marked deleted rather than only
                    // emptied.
                    if (deleteConversation) {
                        conversation.setDeleted(Boolean.valueOf(true));
                    }

                    conversation.setLastMessage((MessageItem) null);

                    ConversationStore.updateAndNotify(context, conversation);
                }

                // Server-side message deletion and the Stub event happen whether or not the
                // conversation record was found.
                NetworkServiceController.deleteMessages(context);

                // notify
                org.greenrobot.eventbus.EventBus.getDefault().post(new Stub());
            }
        }
    }

    public void setListener(ConversationClearedListener listener) {
        this.listener = listener;
    }
}
