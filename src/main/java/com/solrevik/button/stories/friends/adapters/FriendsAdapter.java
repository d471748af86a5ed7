/*
 * Feeds a RecyclerView with a list of CombinedContact entries and binds each row's avatar, name,
 * status or connect controls, and marked state. ExpandableAdapter builds on getDataCount and
 * getDataViewType, and type 999 rows go back to it. onAttachedToRecyclerView loads the context,
 * current user and resources, so binding depends on it having run first. setItems swaps the list
 * and filter text, refreshes the FrequentSection returned by getWidgetHandle, and passes the list
 * to FriendsSyncManager. Taps on a row and on its connect button send the adapter position to two
 * separate listeners.
 */
package com.solrevik.button.stories.friends.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.stories.common.recyclerview.ExpandableAdapter;
import com.solrevik.button.stories.common.recyclerview.HeaderTextSource;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.friends.FriendsSyncManager;
import com.solrevik.button.stories.friends.widgets.FriendsItemLayout;
import com.solrevik.button.stories.friends.widgets.sections.FrequentSection;
import com.solrevik.button.stories.friends.widgets.sections.SectionProvider;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.ViewUtils;
import com.solrevik.button.utils.TextHelper;
import com.solvarel.common.Nullables;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.veon.R;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FriendsAdapter extends ExpandableAdapter implements HeaderTextSource, FriendsAdapterHost {

    /**
     * Gets the adapter position of a tapped row; the constructor rejects null.
     */
    protected final ValueChangeListener itemClickListener;

    /**
     * Null when built with the three-argument constructor; rows then never show the connect
     * button.
     */
    private final ValueChangeListener connectClickListener;

    /**
     * True shows the address description and connect controls; false shows online status text
     * instead.
     */
    private final boolean showConnectButton;

    // Data
    private List<CombinedContact> items = Collections.emptyList();
    /**
     * Matches of this text in names are highlighted; it is also half of setItems' no-change check.
     */
    private String filterText;

    // Context
    protected Context context;
    /**
     * Rows whose contact id equals this user's id show the "you" label.
     */
    private UserItem currentUser;

    // Resources
    private Drawable selectorDrawable;
    /**
     * Row background used when the selector drawable has no constant state to copy.
     */
    private ColorDrawable transparentDrawable;
    private int veonBlueColor;
    private String unknownName;
    private String youName;
    private String assistanceChatName;

    /**
     * Contact ids of rows drawn as marked; null marks none. Stored by reference, so later changes
     * to the set show only after a refresh.
     */
    Set<Long> selectedUserIds;
    /**
     * Created lazily by updateListStore; stays null until the first setItems.
     */
    private FrequentSection listStore;

    class UserItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        FriendsItemLayout root;

        @BindView(R.id.name)
        EmojiconTextView name;

        @BindView(R.id.status)
        EmojiconTextView descriptionText;

        @BindView(R.id.avatar)
        UserAvatarImageView avatar;

        @BindView(R.id.connect)
        TextView connect;

        @BindView(R.id.request_sent)
        TextView requestSent;

        @BindView(R.id.progress_bar)
        ProgressBar progressBar;

        UserItemHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            // Holders that have been removed report NO_POSITION, and such taps are ignored.
            view.setOnClickListener(v -> {
                final int position = getAdapterPosition();

                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener.onValueChanged(position);
                }
            });
        }

        /**
         * The button is swapped for a spinner before the listener runs; the next bind of this row
         * sets the controls again.
         */
        @OnClick(R.id.connect)
        void onConnectClicked() {
            final int position = getAdapterPosition();

            if (position != RecyclerView.NO_POSITION) {
                connect.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                connectClickListener.onValueChanged(position);
            }
        }
    }

    public FriendsAdapter(ValueChangeListener itemClickListener, ValueChangeListener connectClickListener, boolean showConnectButton, boolean isAllowFullFunc) {
        setLimited(isAllowFullFunc);
        // Throws at once if the row-tap listener is missing, rather than on the first tap.
        this.itemClickListener = Preconditions.checkNotNull(itemClickListener);
        this.connectClickListener = connectClickListener;
        this.showConnectButton = showConnectButton;
    }

    public FriendsAdapter(ValueChangeListener itemClickListener, boolean showConnectButton, boolean isAllowFullFunc) {
        this(itemClickListener, null, showConnectButton, isAllowFullFunc);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Holding the application context rather than the view's context keeps no reference to the
        // screen that hosts the list.
        context = recyclerView.getContext().getApplicationContext();
        currentUser = UserStore.getCurrentUser();
        selectorDrawable = ContextCompat.getDrawable(context, R.drawable.button_list_selector);
        transparentDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        veonBlueColor = ContextCompat.getColor(context, R.color.veon_blue);
        unknownName = context.getString(R.string.unknown);
        youName = context.getString(R.string.you);
        assistanceChatName = context.getString(R.string.assistance_chat_name);
    }

    @Override
    public long getItemId(int position) {
        // getItem throws for positions outside items. A null entry, or an id-less entry without a
        // contact or display name, gives NO_ID. Two id-less contacts with the same display name
        // get the same id.
        final CombinedContact combinedContact = getItem(position);

        if (combinedContact == null) {
            return RecyclerView.NO_ID;
        }

        final Long contactId = combinedContact.getId();

        if (contactId != null) {
            return contactId;
        }

        final UserItem contact = combinedContact.getContact();

        if (contact == null || contact.getDisplayName() == null) {
            return RecyclerView.NO_ID;
        }

        // Contacts without an id are keyed by a negative hash of the contact's name
        return -contact.getDisplayName().hashCode();
    }

    /**
     * Unlike getItemId, this returns getContactId, and only when both getId and getContactId are
     * set; otherwise NO_ID. Out-of-range positions throw.
     */
    public long getUserId(int position) {
        CombinedContact combinedContact = getItem(position);

        if (combinedContact == null) {
            return RecyclerView.NO_ID;
        }

        final Long id = combinedContact.getId();

        if (id == null || combinedContact.getContactId() == null) {
            return RecyclerView.NO_ID;
        }

        return combinedContact.getContactId();
    }

    /**
     * The entry's status is the view type when both contact and status are present, otherwise 0;
     * for example, status 2 gives type 2. Every type except 999 inflates the same layout.
     */
    @Override
    protected int getDataViewType(int position) {
        final CombinedContact item = getItem(position);

        final int viewType = item != null && item.getContact() != null && item.getStatus() != null
                ? item.getStatus()
                : 0;

        Logger.log("getInnerViewType: %d, %d, %s", position, viewType, item);

        return viewType;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * A plain list lookup, so positions outside items throw.
     */
    public CombinedContact getItem(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 999 is the "view more" item type
        if (viewType == 999) {
            return super.onCreateViewHolder(parent, viewType);
        }

        // Subclasses can change the row layout through getItemLayout, but it must still hold every
        // view UserItemHolder binds.
        final View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false);

        return new UserItemHolder(view);
    }

    protected int getItemLayout(int viewType) {
        return R.layout.friend_item;
    }

    /**
     * The old list is closed quietly before it is dropped. Unlike setItems, this leaves listStore
     * and the sync manager untouched.
     */
    public void clearItems() {
        GeneralUtils.closeQuietly(items);
        items = Collections.emptyList();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        if (getItemViewType(position) == 999) {
            ViewMoreItemHolder viewMoreItemHolder = (ViewMoreItemHolder) holderBase;
            viewMoreItemHolder.bind(R.string.people);
        } else {
            final CombinedContact combinedContact = getItem(position);
            Logger.log("onBindViewHolder: %d, %s", position, combinedContact);

            final UserItemHolder holder = (UserItemHolder) holderBase;
            // Holders are recycled, so the selected state is reset. Each row gets a fresh copy of
            // the selector so rows do not share pressed state.
            holder.root.setSelected(false);
            final Drawable.ConstantState constantState = selectorDrawable.getConstantState();
            ViewUtils.setBackgroundCompat(holder.root, constantState != null ? constantState.newDrawable() : transparentDrawable);

            final UserItem userItem = combinedContact == null ? null : combinedContact.getContact();

            // A null entry cancels any avatar load so that a recycled row does not keep the
            // previous image.
            if (combinedContact != null) {
                final AvatarParams avatarParams = AvatarUtilsKt.toAvatarParams(combinedContact, "_preview");
                GlideExtensionsKt.loadAvatar(Glide.with(context), context, avatarParams)
                        .into(new AvatarImageViewTarget(holder.avatar, avatarParams));
            } else {
                Glide.clear(holder.avatar);
            }

            if (userItem != null) {
                // The online dot is cleared for entries without a contact so that it does not
                // carry over from a recycled row.
                holder.avatar.setOnline(ContactUtils.isOnline(userItem));
            } else {
                holder.avatar.setOnline(false);
            }

            // user state 4 is the assistance chat
            if (combinedContact == null || userItem == null || !Nullables.isIntEqualTo(userItem.getUserState(), 4)) {
                // For example, when the entry's contact id equals the current user's id, the label
                // reads "you"; otherwise it is the display name, or the unknown label. Filter
                // matches are highlighted either way.
                String text = (currentUser != null && combinedContact != null && Nullables.isEqual(combinedContact.getContactId(), currentUser.getId())) ? youName : TextHelper.displayNameOf(combinedContact, unknownName);
                TextHelper.highlightMatches(holder.name, text, filterText, veonBlueColor, true);
            } else {
                holder.name.setText(assistanceChatName);
            }

            if (showConnectButton) {
                // The text view is hidden when no address is set, so a recycled row does not show
                // stale text.
                if (ContactUtils.hasAddressSet(userItem)) {
                    String description = userItem.getDescriptionWithAddress();
                    holder.descriptionText.setVisibility(View.VISIBLE);
                    holder.descriptionText.setText(description);
                } else {
                    holder.descriptionText.setVisibility(View.GONE);
                }

                // Connect controls need a contact, a connect listener and a user state other than
                // 1. The score then chooses between the request-sent label and the button. Each
                // branch hides the spinner, which clears one left over from onConnectClicked.
                if (userItem != null && connectClickListener != null && !Nullables.isIntEqualTo(userItem.getUserState(), 1)) {
                    // score 2 means a contact request was already sent
                    if (Nullables.isIntEqualTo(userItem.getScore(), 2)) {
                        holder.connect.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.requestSent.setVisibility(View.VISIBLE);
                    } else {
                        holder.connect.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.requestSent.setVisibility(View.GONE);
                    }
                } else {
                    holder.connect.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.requestSent.setVisibility(View.GONE);
                }
            } else if (ContactUtils.isOnline(userItem)) {
                holder.descriptionText.setVisibility(View.GONE);
            } else {
                ContactUtils.setUserStatus(holder.descriptionText, userItem);
                holder.descriptionText.setVisibility(View.VISIBLE);
            }

            // For example, with selectedUserIds {7}, only rows whose contact id is 7 are drawn as
            // marked.
            final boolean marked = selectedUserIds != null &&
                    combinedContact != null &&
                    combinedContact.getContactId() != null &&
                    selectedUserIds.contains(combinedContact.getContactId());
            holder.root.setMarked(marked);
        }
    }

    @Override
    protected void onExpanded() {
    }

    @Override
    protected void onCollapsed() {
    }

    /**
     * The check compares the list by reference, so changes made inside the same list instance with
     * the same filter trigger no refresh.
     */
    public void setItems(List<CombinedContact> items, String filterText) {
        if (this.items == items && Nullables.isEqual(filterText, this.filterText)) {
            Logger.log("same list");
            return;
        }

        // Null becomes an empty list, so items is never null.
        this.items = items == null ? Collections.emptyList() : items;
        this.filterText = filterText;
        updateListStore();

        // The sync manager is skipped when null was passed.
        if (items != null) {
            FriendsSyncManager.getInstance().onContactsChanged(items);
        }

        // A full refresh is needed because view types, the name highlight and the section store
        // can all change.
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions throw, and the result is null for entries without a contact.
     */
    public UserItem getUserAt(int position) {
        return items.get(position).getContact();
    }

    /**
     * Every row is rebound so that all marks are redrawn.
     */
    public void setSelectedUserIds(Set<Long> selectedUserIds) {
        this.selectedUserIds = selectedUserIds;
        notifyDataSetChanged();
    }

    /**
     * The FrequentSection is reused across calls and just given the current list.
     */
    protected void updateListStore() {
        if (listStore == null) {
            listStore = new FrequentSection();
        }

        listStore.setItems(items);
    }

    @Override
    public SectionProvider getWidgetHandle() {
        // Null until setItems has run.
        return listStore;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public String getHeaderText() {
        // Uses context, so it is valid only after attachment.
        return context.getString(R.string.veon_contacts);
    }
}
