/*
 * Shows the six built-in avatars in a two-column grid and returns the chosen one to the fragment
 * that opened this screen. SelectAvatarAdapter reports each tap to selectAvatar, which records the
 * position and enables the set button. onSetClicked then hands the avatar at that position in
 * AVATARS to the target fragment as an AvatarConsumer and pops back.
 */
package com.solrevik.button.stories.me.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.R;
import com.solrevik.button.stories.me.adapters.SelectAvatarAdapter;
import com.solrevik.button.stories.me.options.Avatar;

public class PickAvatarFragment extends BaseFragment {

    /**
     * The array is public and passed as-is to the adapter, so grid positions index straight into
     * it.
     */
    public static Avatar[] AVATARS = {
            new Avatar(R.drawable.avatar1, 1),
            new Avatar(R.drawable.avatar2, 2),
            new Avatar(R.drawable.avatar3, 3),
            new Avatar(R.drawable.avatar4, 4),
            new Avatar(R.drawable.avatar5, 5),
            new Avatar(R.drawable.avatar6, 6),
    };
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.set)
    View setView;

    private int selectedAvatarPos = RecyclerView.NO_POSITION;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pick_avatar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle(R.string.pick_avatar);
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping the back stack returns to the fragment that added this one.
                getFragmentManager().popBackStack();
            }
        });

        recyclerView.setAdapter(new SelectAvatarAdapter(this, AVATARS));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    public void selectAvatar(int pos) {
        this.selectedAvatarPos = pos;
        // The set button is enabled only for a real position; NO_POSITION disables it.
        setView.setEnabled(pos != RecyclerView.NO_POSITION);
    }

    @OnClick(R.id.set)
    public void onSetClicked(View view) {
        // A target that does not implement AvatarConsumer throws on this cast. A null target just
        // skips delivery, and the screen still closes.
        AvatarConsumer consumer = (AvatarConsumer) getTargetFragment();
        if (consumer != null) {
            // selectedAvatarPos must be a valid index here, because NO_POSITION is -1 and would
            // throw. This relies on the set button being enabled only after a pick.
            consumer.setAvatar(AVATARS[selectedAvatarPos]);
        }
        getFragmentManager().popBackStack();
    }

    public interface AvatarConsumer {
        void setAvatar(Avatar avatar);
    }
}
