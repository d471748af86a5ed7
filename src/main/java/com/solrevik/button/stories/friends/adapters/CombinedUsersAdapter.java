/*
 * Shows contacts in a RecyclerView, with an optional header row in front of the contact rows;
 * every position lookup subtracts one when hasHeader is set. getDataViewType picks a row kind from
 * each contact, and onCreateViewHolder inflates a layout for that kind and attaches a shared click
 * handler. onBindViewHolder then fills the avatar, the name (search highlighting or a "you"
 * label), the status, the invite buttons and a selection mark. onAttachedToRecyclerView must run
 * before binding, because it loads the drawable, color, strings and current user that binding
 * reads. setContacts swaps in a new list, hands the old one to closeQuietly, and passes the new
 * one to the FrequentSection and the sync manager.
 */
package com.solrevik.button.stories.friends.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.chat.CountPayload;
import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.recyclerview.ExpandableAdapter;
import com.solrevik.button.stories.common.recyclerview.HeaderTextSource;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.friends.FriendsSyncManager;
import com.solrevik.button.stories.friends.widgets.FriendsItemLayout;
import com.solrevik.button.stories.friends.widgets.sections.FrequentSection;
import com.solrevik.button.stories.friends.widgets.sections.SectionProvider;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.Threads;
import com.solvarel.common.Nullables;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.LazyList;

public class CombinedUsersAdapter extends ExpandableAdapter implements HeaderTextSource, FriendsAdapterHost {

	/**
	 * Chooses which analytics click id the invite button reports: CLICK_59 when true, CLICK_60
	 * otherwise.
	 */
	private final boolean fromFriendsStory;

	@Override
	public SectionProvider getWidgetHandle() {
		// Returns the same FrequentSection that setContacts keeps supplied with the current list.
		return getFriendsState();
	}

	static class UserItemHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.root) FriendsItemLayout root;
		@BindView(R.id.name) EmojiconTextView nameTextView;
		/**
		 * status, invite and inviteSent exist only in some row layouts and stay null otherwise, so
		 * binding checks them before use.
		 */
		@BindView(R.id.status) EmojiconTextView status;
		@BindView(R.id.invite) TextView invite;
		@BindView(R.id.invite_sent) TextView inviteSent;
		@BindView(R.id.avatar) UserAvatarImageView avatarImage;

		@BindColor(R.color.black_solid) int blackSolidColor;
		@BindColor(R.color.light_gray_3) int greyColor;

		int viewType;

		UserItemHolder(View itemView, int viewType) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.viewType = viewType;
		}
	}

	private List<CombinedContact> contacts;
	private final FrequentSection friendsState;
	private boolean hasHeader;
	/**
	 * Only setContactsWithQuery replaces this; a plain setContacts keeps whatever query was set
	 * before.
	 */
	private String searchQuery = "";
	private ValueChangeListener itemClickListener;
	private HashSet<Long> selectedIds;
	private Context applicationContext;
	private Drawable supportAvatar;
	private int veonBlueColor;
	private String assistanceChatName;
	private UserItem currentUser;
	private String youLabel;
	/**
	 * Read only while binding, so a change through setInviteHidden shows up only on rows bound
	 * afterwards.
	 */
	private boolean inviteHidden;

	public CombinedUsersAdapter(final ValueChangeListener itemClickListener, boolean fromFriendsStory, boolean limited) {
		setLimited(limited);
		this.itemClickListener = com.jaldatro.common.checks.Preconditions.checkNotNull(itemClickListener);
		this.fromFriendsStory = fromFriendsStory;
		friendsState = new FrequentSection();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		Context context = recyclerView.getContext();
		// Only the application context is kept as a field; the view's context is used just for the
		// lookups below.
		applicationContext = context.getApplicationContext();
		supportAvatar = ContextCompat.getDrawable(context, R.drawable.support_avatar);
		veonBlueColor = ContextCompat.getColor(context, R.color.veon_blue);
		assistanceChatName = context.getString(R.string.assistance_chat_name);
		// The current user is captured once per attach, so later changes go unnoticed until the
		// adapter is attached again.
		currentUser = UserStore.getCurrentUser();
		youLabel = applicationContext.getString(R.string.you);
	}

	@Override
	public long getItemId(final int position) {
		if (position < 0) {
			return -1;
		}

		if (hasHeader && position == 0) {
			return -1;
		}

		if (contacts == null) {
			return -1;
		}

		final int dataPosition = hasHeader ? position - 1 : position;
		try {
			final CombinedContact contact = contacts.get(dataPosition);
			return contact == null ? -1 : contact.getId();
		} catch (Throwable ignored) { }

		return -1;
	}

	@Override
	public int getDataCount() {
		int result = 0;
		if (contacts != null) {
			result += contacts.size();
		}

		if (hasHeader) {
			result++;
		}

		return result;
	}

	// View type bits: 2 = has an active user, 1 = has a profile id
	@Override
	protected int getDataViewType(final int position) {
		// The header row gets kind 5, which creation and binding treat as the assistance-chat row.
		if (hasHeader && position == 0) {
			return 5;
		}

		final int dataPosition = hasHeader ? position - 1 : position;

		final CombinedContact contact = contacts.get(dataPosition);
		int viewType;
		// A contact with neither a profile id nor a contact id gets kind -1, which falls to the
		// default branch of onCreateViewHolder, and schedules a full refresh.
		if (contact == null || (contact.getProfileId() == null && contact.getContactId() == null)) {
			Logger.log("Invalid contact: %s", contact);
			refreshLater();
			viewType = -1;
		} else {
			final UserItem activeUser = ContactUtils.getActiveUser(contact);
			viewType = activeUser == null ? 0 : 2;
			final Long profileId = contact.getProfileId();
			if (profileId != null && profileId > 0) {
				// An active user plus profile id 7 gives 2|1 = 3 (friend_item with invite
				// handling). No active user with profile id 7 gives 1 (not_friend_item). An active
				// user with a null or zero profile id stays 2.
				viewType |= 1;
			}
			// Kind 0 means neither bit is set; it is logged and refreshed like -1 and also reaches
			// the default creation branch.
			if (viewType == 0) {
				Logger.log("Invalid contact: %s", contact);
				refreshLater();
			}
		}

		return viewType;
	}

	private void refreshLater() {
		// Posting defers the notify until after the current pass, because RecyclerView rejects
		// data-change notifications while it is computing a layout.
		Threads.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onExpanded() {
	}

	@Override
	protected void onCollapsed() {
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		RecyclerView.ViewHolder result;
		switch (viewType) {
			case 1: {
				result = new UserItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.not_friend_item, parent, false), viewType);
				break;
			}
			case 2:
			case 3: {
				result = new UserItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_item, parent, false), viewType);
				break;
			}
			// Kind 999 is the ExpandableAdapter's own row, so the superclass creates it and no
			// item click is attached.
			case 999:
				result = super.onCreateViewHolder(parent, viewType);
				break;
			case 5:
				// assistance chat contact
				result = new UserItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_item, parent, false), viewType);
				break;
			// Covers kinds -1 and 0 from getDataViewType: the error is logged, but a friend_item
			// holder is still returned so binding has a UserItemHolder.
			default: {
				Logger.error("Invalid view type");
				result = new UserItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_item, parent, false), viewType);
				break;
			}
		}

		// Every holder except kind 999 is a UserItemHolder, so this cast holds.
		if (viewType != 999) {
			bindItemClick((UserItemHolder) result);
		}

		return result;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
		final int viewType = holder.getItemViewType();

		// The 999 check asks the adapter for the position's type; such rows get only the
		// contacts-tab label.
		if (getItemViewType(listPosition) == 999) {
			((ViewMoreItemHolder) holder).bind(R.string.contacts_tab);
			return;
		}

		final UserItemHolder userHolder = (UserItemHolder) holder;

		// The assistance row shows a fixed avatar and name and skips all contact lookups.
		if (viewType == 5) {
			userHolder.avatarImage.setImageDrawable(supportAvatar);
			userHolder.nameTextView.setText(assistanceChatName);
			return;
		}

		final int dataPosition = hasHeader ? listPosition - 1 : listPosition;
		final CombinedContact dbContact = contacts.get(dataPosition);

		UserItem activeUser = null;
		// Only kinds 2 and 3 carry an active user; for kind 1 activeUser stays null, so the
		// deleted, "you" and marked checks below all come out false.
		if (viewType == 3 || viewType == 2) {
			activeUser = ContactUtils.getActiveUser(dbContact);
		}

		// Kinds 3 and 1 were assigned only for a positive profile id, and this rechecks the id
		// against the contact now in the list.
		if ((viewType == 3 || viewType == 1) && dbContact != null && dbContact.getProfileId() > -1) {

			final InternalContact contact = dbContact.getProfile();

			// invite buttons
			if (contact != null && userHolder.invite != null && userHolder.inviteSent != null) {
				if (inviteHidden) {
					userHolder.invite.setVisibility(View.GONE);
					userHolder.inviteSent.setVisibility(View.GONE);
				} else {
					// A profile score equal to 1 shows inviteSent in place of invite; any other
					// score shows invite.
					if (Nullables.isIntEqualTo(contact.getScore(), 1)) {
						userHolder.invite.setVisibility(View.GONE);
						userHolder.inviteSent.setVisibility(View.VISIBLE);
					} else {
						userHolder.invite.setVisibility(View.VISIBLE);
						userHolder.inviteSent.setVisibility(View.GONE);
					}

					// The click posts a CountPayload carrying the contact's id, then records the
					// analytics click.
					View.OnClickListener onClickListener = (view) -> {
						EventBus.getDefault().post(new CountPayload(dbContact.getId()));
						AnalyticsEvents.trackClick(fromFriendsStory ? AnalyticsContract.ID.CLICK_59 : AnalyticsContract.ID.CLICK_60, AnalyticsContract.ContentType.INVITE);
					};

					userHolder.invite.setOnClickListener(onClickListener);
				}
			}
		}

		final boolean isDeleted;
		if (activeUser == null) {
			isDeleted = false;
		} else {
			// An active user whose state equals 4 is treated as deleted and gets the support
			// avatar instead of a loaded one.
			isDeleted = Nullables.isIntEqualTo(activeUser.getUserState(), 4);
		}

		if (isDeleted) {
			userHolder.avatarImage.setImageDrawable(supportAvatar);
		} else {
			// The avatar is loaded by Glide with "_preview" params; the target ties the request to
			// this holder's avatar view.
			AvatarParams params = AvatarUtilsKt.toAvatarParams(dbContact, "_preview");
            GlideExtensionsKt
                    .loadAvatar(Glide.with(holder.itemView.getContext()), holder.itemView.getContext(), params)
                    .into(new AvatarImageViewTarget(userHolder.avatarImage, params));
		}

		// The signed-in user's own row shows youLabel without any highlighting.
		if (currentUser != null && activeUser != null && Nullables.isEqual(activeUser.getId(), currentUser.getId())) {
			userHolder.nameTextView.setText(youLabel);
		} else {
			// Other rows show the display name (falling back to "") with matches of searchQuery
			// colored veonBlueColor.
			TextHelper.highlightMatches(userHolder.nameTextView,
					TextHelper.displayNameOf(dbContact, ""), searchQuery, veonBlueColor);
		}

		if (userHolder.status != null) {
			final EmojiconTextView status = userHolder.status;
			final UserAvatarImageView avatarImageView =
					(viewType == 3 || viewType == 2) ? userHolder.avatarImage : null;
			ContactUtils.setUserStatusWithAvatar(status, avatarImageView, activeUser);
		}

		// The marked state is set on every bind, including false, so a recycled row never keeps
		// another contact's selection.
		userHolder.root.setMarked(selectedIds != null
				&& activeUser != null && activeUser.getId() != null
				&& selectedIds.contains(activeUser.getId()));
	}

	@Override
	public String getHeaderText() {
		// Needs onAttachedToRecyclerView to have run, since applicationContext is set there.
		return applicationContext.getString(R.string.your_contacts);
	}

	private void bindItemClick(final UserItemHolder holder) {
		holder.itemView.setOnClickListener((view) -> {
			// The position is read at click time because the holder is reused for other rows;
			// NO_POSITION is skipped. The value passed on is the list position, header included.
			final int position = holder.getAdapterPosition();
			if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
				itemClickListener.onValueChanged(position);
			}
		});
	}

	public void setContacts(final List<CombinedContact> contactsList) {
		// Passing the same instance again does nothing, which also avoids closing a list that is
		// still in use.
		if (contacts == contactsList) {
			Logger.log("setContacts same list");
			return;
		}
		final List<CombinedContact> oldContacts = contacts;
		contacts = contactsList;

		// The old list is closed only after the field points at the new one.
		GeneralUtils.closeQuietly(oldContacts);

		// friendsState also receives null, but the sync manager is told only about non-null lists.
		friendsState.setItems(contacts);
		if (contacts != null) {
            FriendsSyncManager.getInstance().onContactsChanged(contacts);
        }
		notifyDataSetChanged();
	}

	public void setContactsWithQuery(final List<CombinedContact> contactList, final String query) {
		// The query is stored before setContacts so the refresh binds with it. If the list
		// instance is unchanged, setContacts returns early without notifying, so a new query alone
		// does not rebind.
		searchQuery = query;
		setContacts(contactList);
	}

	public FrequentSection getFriendsState() {
		return friendsState;
	}

	public CombinedContact getContact(int position) {
		// Unlike getItemId, there is no bounds check here, so an out-of-range position throws.
		int dataPosition = hasHeader ? position - 1 : position;
		return contacts != null ? contacts.get(dataPosition) : null;
	}

	@Override
	public boolean isLocked() {
		return hasHeader;
	}

	public void closeContacts() {
		// Only an open LazyList is closed; the field keeps pointing at the closed list.
		if (contacts == null || !(contacts instanceof LazyList)) {
			return;
		}

		LazyList<CombinedContact> list = (LazyList<CombinedContact>) contacts;

		if (!list.isClosed()) {
			list.close();
		}
	}

	public void setInviteHidden(boolean inviteHidden) {
		this.inviteHidden = inviteHidden;
	}
}
