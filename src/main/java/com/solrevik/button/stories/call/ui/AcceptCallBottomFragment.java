package com.solrevik.button.stories.call.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevik.button.BaseBottomSheetFragment;
import com.jaldatro.veon.R;

/**
 * Asked when a second call comes in during a call: hold the current call and answer, end it and
 * answer, or cancel. The chosen view goes to the target fragment's onResult (hold, end or cancel).
 */
public class AcceptCallBottomFragment extends BaseBottomSheetFragment {

    TextView holdView;

    TextView endView;

    public static AcceptCallBottomFragment newInstance(String userName) {
        AcceptCallBottomFragment fragment = new AcceptCallBottomFragment();
        Bundle args = new Bundle();
        args.putString("USER_NAME", userName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accept_call, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String userName = getArguments() != null ? getArguments().getString("USER_NAME") : null;
        if (userName == null) {
            userName = "";
        }
        holdView.setText(getString(R.string.accept_call_hold, userName));
        endView.setText(getString(R.string.accept_call_end, userName));
    }

    void onItemClicked(View view) {
        onTargetResult(view);
    }
}
