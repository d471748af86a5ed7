/*
 * Shows a full-screen dialog listing the choices for one profile option, marks the one equal to
 * the current value, and reports the tapped index over EventBus. newInstance stores the option
 * type's ordinal, its title resource, the option string resources and the current value in the
 * arguments. onViewCreated reads them back to build SelectableOption rows for a RecyclerView, and
 * its adapter reports taps to onValueChanged through this fragment. A toolbar action only closes
 * the dialog without posting, and its subscription ends in onDestroyView.
 */
package com.solrevik.button.stories.me.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.solrevik.button.BaseDialogFragment;
import com.solrevik.button.stubs.OptionSelectedEvent;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.me.adapters.OptionsAdapter;
import com.solrevik.button.stories.me.options.OptionType;
import com.solrevik.button.stories.me.options.SelectableOption;
import com.solrevik.button.utils.Threads;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class SetUserOptionPickerFragment extends BaseDialogFragment
        implements ValueChangeListener{

    @BindView(R.id.option_recycler) RecyclerView optionRecycler;

    @BindDrawable(R.drawable.divider) Drawable divider;

    @BindView(R.id.veon_toolbar) VeonSimpleToolbar veonToolbar;

    private Subscription actionSubscription;

    public static SetUserOptionPickerFragment newInstance(OptionType optionType,
                                                          ArrayList<Integer> optionsResList,
                                                          CharSequence currentOption) {
        SetUserOptionPickerFragment fragment = new SetUserOptionPickerFragment();
        fragment.setSizeAdjusted(true);
        Bundle args = new Bundle();
        // The enum is stored as its ordinal, so OptionSelectedEvent later receives an int rather
        // than the OptionType.
        args.putInt("OPTION_TYPE", optionType.ordinal());
        args.putInt("TITLE", optionType.getStringRes());
        args.putIntegerArrayList("OPTIONS_RES_LIST", optionsResList);
        args.putCharSequence("CURRENT_OPTION", currentOption);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.ButtonFullscreenFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_user_option_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionSubscription = veonToolbar.getActions()
                .subscribe(new DefaultObserver<VeonBaseToolbar.ToolbarAction>(){
                    @Override
                    public void onNext(VeonBaseToolbar.ToolbarAction action) {
                        getDialog().dismiss();
                    }
                });

        veonToolbar.setVeonTitle(getArguments().getInt("TITLE"));
        ArrayList<Integer> optionsResList = getArguments().getIntegerArrayList("OPTIONS_RES_LIST");
        if (optionsResList != null) {
            // Defaults to an empty string when no current value was stored; any resolved option
            // that is not empty then fails to match.
            CharSequence currentOption = getArguments().getCharSequence("CURRENT_OPTION", "");
            List<SelectableOption> options = new ArrayList<>();
            String option;
            for (Integer optionRes: optionsResList) {
                // not_selected entries are skipped, so options holds one entry fewer for each of
                // them. Positions in options then differ from those in optionsResList: with
                // [not_selected, a, b], a is at 0 in options but at 1 in the input.
                if (optionRes != R.string.not_selected) {
                    option = getString(optionRes);
                    // A row starts selected when the stored current value equals its resolved
                    // text. With a value that matches nothing, no row is selected.
                    options.add(new SelectableOption(option, currentOption.equals(option)));
                }
            }
            // The layout manager, divider and adapter are set only when a list was passed;
            // otherwise the recycler stays empty.
            optionRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            optionRecycler.addItemDecoration(new DividerItemDecoration(divider));
            optionRecycler.setAdapter(new OptionsAdapter(getActivity(), options, this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.unsubscribe(actionSubscription);
    }

    @Override
    public void onValueChanged(int index) {
        Logger.debug("onItemClick: %d", index);
        // The event carries the option type ordinal from the arguments together with the index
        // handed in by the adapter.
        EventBus.getDefault().post(new OptionSelectedEvent(getArguments().getInt("OPTION_TYPE"), index));
        // dismiss() is posted to run on the main thread after this callback has returned.
        Threads.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

}
