/*
 * Lists blocked contacts and lets the user unblock one through a bottom sheet. A
 * BlockedUsersPresenterImpl is created in onCreate, attached in onResume and detached in
 * onDestroyView, and it updates the screen through setBlockedUsers, the progress calls and
 * onUserUnblocked. The adapter receives this fragment as its ValueChangeListener. A reported
 * position fills the sheet's header with that contact and points the unblock row at it. The sheet
 * closes on a tap outside it, on cancel, on Back, or when unblock is chosen.
 */
package com.solrevik.button.stories.settings.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.stories.common.dialogs.MessageDialog;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.settings.adapters.BlockedContactsAdapter;
import com.solrevik.button.stories.settings.presenters.chat.BlockedUsersPresenter;
import com.solrevik.button.stories.settings.presenters.chat.BlockedUsersPresenterImpl;
import com.solrevik.button.stories.settings.presenters.chat.BlockedUsersView;
import com.solrevik.button.utils.ViewUtils;
import com.solrevik.button.utils.VisibilityCheck;
import com.solrevik.button.utils.TextHelper;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.List;

public class DeletedContactsFragment extends BaseFragment implements ValueChangeListener, BlockedUsersView, VisibilityCheck {

	@BindView(R.id.blocked_contacts) RecyclerView contactsView;

	@BindView(R.id.progress_bar) View progressBar;
	@BindView(R.id.toolbar) Toolbar toolbar;

	@BindView(R.id.root_bottom_sheet) ViewGroup rootBottomSheet;

	@BindView(R.id.bottom_sheet) ViewGroup bottomSheet;

	@BindView(R.id.bottom_sheet_title) TextView bottomSheetTitle;

	@BindView(R.id.bottom_sheet_list) ViewGroup bottomSheetList;

	@BindView(R.id.bottom_sheet_button) Button bottomSheetButton;

	@BindView(R.id.bottom_sheet_cancel) TextView bottomSheetCancel;

	@BindDrawable(R.drawable.divider) Drawable divider;

	private BlockedContactsAdapter adapter;
	private View unblockItem;
	private UserAvatarImageView avatarView;
	private TextView nameView;
	private String unknownLabel;

	/**
	 * Stays EMPTY only until onCreate assigns the real presenter.
	 */
	private BlockedUsersPresenter presenter = BlockedUsersPresenter.EMPTY;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		presenter = new BlockedUsersPresenterImpl();
		// Read in onCreate so the fallback name is ready before any contact is shown.
		unknownLabel = getString(R.string.unknown);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_deleted_contacts, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Setup the Toolbar
		toolbar.setTitle(R.string.blocked_contacts);
		toolbar.setNavigationIcon(R.drawable.ic_action_arrow);

		ViewUtils.setBackNavigation(toolbar);

		// Prepare RecyclerView
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		contactsView.setLayoutManager(layoutManager);

		adapter = new BlockedContactsAdapter(getActivity(), this);
		contactsView.setAdapter(adapter);
		final DividerItemDecoration dividerItemDecoration =
				new DividerItemDecoration(divider, getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
						getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
		contactsView.addItemDecoration(dividerItemDecoration);

		// The sheet has no title; instead, a user header is inserted at index 0 of bottomSheet,
		// above the list that holds the single unblock row.
		bottomSheetTitle.setVisibility(View.GONE);

		final LayoutInflater layoutInflater = LayoutInflater.from(getContext());

		// Inflated against rootBottomSheet without attaching, so the row gets layout params from
		// that parent before addView places it in bottomSheetList.
		unblockItem = layoutInflater.inflate(R.layout.bottom_sheet_list_wide_item, rootBottomSheet, false);
		((TextView) unblockItem.findViewById(R.id.label)).setText(R.string.unblock_contact);
		bottomSheetList.addView(unblockItem);

		final View userHeader = layoutInflater.inflate(R.layout.bottom_sheet_user_header, rootBottomSheet, false);
		avatarView = (UserAvatarImageView) userHeader.findViewById(R.id.avatar);
		nameView = (TextView) userHeader.findViewById(R.id.name);

		bottomSheet.addView(userHeader, 0);
	}

	@Override
	public void setBlockedUsers(List<CombinedContact> contacts) {
		// Skips updates that arrive while the fragment is detached or before onViewCreated has
		// built the adapter and list.
		if (getActivity() != null && adapter != null && contactsView != null) {
			adapter.setContacts(contacts);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Attached on every resume but detached only in onDestroyView, so the presenter stays
		// attached while the fragment is paused.
		presenter.attachView(getActivity(), this);
	}

	@Override
	public void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onUserUnblocked() {
		final MessageDialog messageDialog = MessageDialog.newInstance(getString(R.string.restore_deleted), getString(R.string
				.friend_restored));
		messageDialog.show(getChildFragmentManager(), "INFO_REQUEST_SENT");
	}

	@Override
	public void onDestroyView() {
		presenter.detachView();

		// adapter is assigned only in onViewCreated, hence the null check.
		if (adapter != null) {
			adapter.release();
		}

		super.onDestroyView();
	}

	@Override
	public void onValueChanged(final int position) {
		Logger.debug("Clicked: %d", position);

		// -1 marks no valid row and is ignored; a null contact from the adapter also leaves the
		// sheet hidden.
		if (position != -1) {
			final CombinedContact contact = adapter.getContact(position);

			if (contact != null) {
				final Context context = getContext();
				// The "_preview" avatar variant is loaded into the sheet header, and unknownLabel
				// is the fallback passed to TextHelper.displayNameOf for the name.
				final AvatarParams avatarParams = AvatarUtilsKt.toAvatarParams(contact, "_preview");
				GlideExtensionsKt.loadAvatar(Glide.with(context), context, avatarParams)
                        .into(new AvatarImageViewTarget(avatarView, avatarParams));
				nameView.setText(TextHelper.displayNameOf(contact, unknownLabel));

				// The listener is replaced each time the sheet opens, so the unblock row acts on
				// the contact shown last; the sheet is hidden before the presenter starts the
				// unblock.
				unblockItem.setOnClickListener(view -> {
					rootBottomSheet.setVisibility(View.GONE);

					presenter.unblockUser(context, contact);
				});

				rootBottomSheet.setVisibility(View.VISIBLE);
			}
		}
	}

	@OnClick(R.id.root_bottom_sheet)
	public void onClickRootBottomSheet() {
		rootBottomSheet.setVisibility(View.GONE);
	}

	@OnClick(R.id.bottom_sheet_cancel)
	public void onClickBottomSheetCancel() {
		rootBottomSheet.setVisibility(View.GONE);
	}

	@Override
	public boolean onBackPressed() {
        boolean result = false;

		// Returns true only when an open sheet was closed, so Back first dismisses the sheet and
		// otherwise is left unhandled by this fragment.
		if (rootBottomSheet != null && rootBottomSheet.getVisibility() == View.VISIBLE) {
			rootBottomSheet.setVisibility(View.GONE);
            result = true;
		}

        return result;
	}
}
