/*
 * Bottom sheet of actions about a user, whose visible options are chosen from four flags passed
 * through newInstance. onViewCreated hides or relabels rows based on those flags. Every tap on any
 * of its five rows is forwarded unchanged to onTargetResult, which receives the clicked view.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseBottomSheetFragment;
import com.jaldatro.veon.R;

public class UserOptionsBottomFragment extends BaseBottomSheetFragment {

    @BindView(R.id.remove)
    View removeView;

    @BindView(R.id.add_contact)
    TextView addContactView;

    @BindView(R.id.new_chat)
    View newChatView;

    /**
     * The flags are stored in the arguments Bundle so that they survive recreation.
     */
    public static UserOptionsBottomFragment newInstance(
            boolean admin,
            boolean friend,
            boolean blocked,
            boolean inviteSent
    ) {
        UserOptionsBottomFragment fragment = new UserOptionsBottomFragment();
        Bundle args = new Bundle();
        args.putBoolean("ADMIN", admin);
        args.putBoolean("FRIEND", friend);
        args.putBoolean("BLOCKED", blocked);
        args.putBoolean("INVITE_SENT", inviteSent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_info_user_options, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must be created through newInstance, because args is dereferenced without a null
        // check.
        Bundle args = getArguments();

        // The remove row is shown only to admins.
        if (!args.getBoolean("ADMIN")) {
            removeView.setVisibility(View.GONE);
        }

        // FRIEND takes precedence over BLOCKED. For example, with friend and blocked both true,
        // only add-contact is hidden and new-chat stays visible.
        if (args.getBoolean("FRIEND")) {
            addContactView.setVisibility(View.GONE);
        } else if (args.getBoolean("BLOCKED")) {
            newChatView.setVisibility(View.GONE);
            addContactView.setVisibility(View.GONE);
        } else {
            // For a user who is not a friend and not blocked, new-chat is hidden. The add-contact
            // row shows the request state and is disabled once a request has been sent.
            newChatView.setVisibility(View.GONE);
            boolean contactRequestSent = args.getBoolean("INVITE_SENT");
            addContactView.setText(contactRequestSent
                    ? R.string.contact_request_sent
                    : R.string.send_contact_request);
            addContactView.setEnabled(!contactRequestSent);
        }
    }

    /**
     * All five ids share one handler, so onTargetResult must tell the actions apart by the view it
     * receives.
     */
    @OnClick({R.id.remove, R.id.add_contact, R.id.new_chat, R.id.view_profile, R.id.cancel})
    public void onItemClicked(View view) {
        onTargetResult(view);
    }
}
