/*
 * Shows a scrolling list of contacts, with frequently contacted ones first and the full list after
 * them. Each row has a name and either a check-box or an "invite sent" mark. setContacts swaps
 * both lists, refreshes the frequent section and redraws, while setSelected and setInviteEnabled
 * only change how rows are drawn. Row taps reach the listener given at construction as adapter
 * positions, which getContactAt turns back into contacts.
 */
package com.solrevik.button.stories.friends.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.friends.widgets.sections.FrequentSection;
import com.solrevik.button.stories.friends.widgets.sections.FrequentSectionImpl;
import com.solrevik.button.stories.friends.widgets.sections.SectionProvider;
import com.solrevik.button.utils.GeneralUtils;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;

import java.util.List;
import java.util.Set;

public class ChooseFriendsAdapter extends RecyclerView.Adapter
        implements FriendsAdapterHost {

    private Context context;
    private ValueChangeListener itemClickListener;
    /**
     * Checked with contains, so whether a row is drawn selected depends on CombinedContact
     * equality, not on ids.
     */
    private Set<CombinedContact> selectedContacts;
    /**
     * Defaults to true; copied into every row at bind time, where it also governs the click
     * filter.
     */
    private boolean inviteEnabled = true;

    private List<CombinedContact> contacts;
    private List<CombinedContact> frequentContacts;
    /**
     * Created on the first setContacts and reused afterwards; before that getWidgetHandle returns
     * null.
     */
    private FrequentSection frequentSection;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFriendHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFriendHolder((ChooseFriendHolder) holder, position);
    }

    public ChooseFriendsAdapter(Context context, ValueChangeListener itemClickListener) {
        this.context = Preconditions.checkNotNull(context).getApplicationContext();
        this.itemClickListener = Preconditions.checkNotNull(itemClickListener);
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 while no main list is set, even if frequent contacts exist; otherwise
        // positions count the frequent rows first.
        if (contacts != null) {
            CombinedContact contact = getContactAt(position);
            return contact == null ? -1 : contact.getId();
        } else {
            return -1;
        }
    }

    public ChooseFriendHolder createFriendHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_friend, parent, false);
        return new ChooseFriendHolder(v, itemClickListener);
    }

    private void refreshFrequentSection() {
        if (frequentSection == null) {
            final FrequentSectionImpl section = new FrequentSectionImpl();
            section.setTitle(context.getString(R.string.frequently_contacted));
            frequentSection = section;
        }
        ((FrequentSectionImpl) frequentSection).update(context, contacts, frequentContacts);
    }

    @Override
    public SectionProvider getWidgetHandle() {
        return frequentSection;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    public void bindFriendHolder(ChooseFriendHolder holder, int position) {
        final CombinedContact contact = getContactAt(position);
        // A null selection set draws every row unchecked.
        boolean isSelected = selectedContacts != null && selectedContacts.contains(contact);
        holder.bind(contact, isSelected, inviteEnabled, wasInviteSent(contact));
    }

    private boolean wasInviteSent(CombinedContact user) {
        final InternalContact internalContact = user.getProfile();
        // A profile score equal to 1 marks an invitation as sent; contacts without a profile never
        // show the mark.
        return internalContact != null && Nullables.isIntEqualTo(internalContact.getScore(), 1);
    }

    @Override
    public int getItemCount() {
        // Rows are the two lists together; for example, 3 frequent and 10 others give 13 rows.
        return (contacts == null ? 0 : contacts.size()) + frequentCount();
    }

    public CombinedContact getContactAt(int localPosition) {
        // With 3 frequent contacts, position 2 is frequentContacts[2] and position 3 is
        // contacts[0].
        return localPosition < frequentCount() ? frequentContacts.get(localPosition) : contacts.get(localPosition -
                frequentCount());
    }

    private int frequentCount() {
        return frequentContacts == null ? 0 : frequentContacts.size();
    }

    public void setContacts(List<CombinedContact> contacts, List<CombinedContact> frequentContacts) {
        this.frequentContacts = frequentContacts;
        List<CombinedContact> old = this.contacts;
        this.contacts = contacts;
        // The previous main list goes to closeQuietly only after the new one is stored.
        GeneralUtils.closeQuietly(old);

        // Must follow the field updates, because the section is fed the new lists.
        refreshFrequentSection();

        notifyDataSetChanged();
    }

    public void setSelected(Set<CombinedContact> selectedContacts) {
        this.selectedContacts = selectedContacts;
        notifyDataSetChanged();
    }

    public void setInviteEnabled(boolean inviteEnabled) {
        this.inviteEnabled = inviteEnabled;
        notifyDataSetChanged();
    }

    static class ChooseFriendHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        EmojiconTextView nameTextView;
        @BindView(R.id.invite_checkbox)
        CheckBox inviteCheckbox;
        @BindView(R.id.invite_sent)
        View inviteAgainView;

        /**
         * Copied from the adapter on each bind so the click filter set up in the constructor sees
         * the current value.
         */
        boolean inviteEnabled;

        ChooseFriendHolder(View itemView, final ValueChangeListener listener) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            com.jakewharton.rxbinding.view.RxView.clicks(itemView)
                    .subscribe(ignored -> {
                        // Clicks pass while invites are enabled, otherwise only to deselect a checked contact
                        if (inviteEnabled || inviteCheckbox.isChecked()) {
                            listener.onValueChanged(getAdapterPosition());
                        }
                    });
        }

        void bind(CombinedContact combinedContact, boolean isSelected, boolean inviteEnabled, boolean wasInvitationSent) {
            final String name = combinedContact.getFirstName();

            nameTextView.setText(name);
            inviteCheckbox.setChecked(isSelected);

            this.inviteEnabled = inviteEnabled;

            // The "invite sent" mark may replace the check-box only for unselected contacts while invites are enabled
            boolean canShowInviteSent = !isSelected && inviteEnabled;

            // Selected rows, and every row while invites are disabled, keep the check-box; for
            // example, an unselected contact with an invite sent shows the mark only while
            // inviteEnabled is true.
            if (!canShowInviteSent) {
                inviteCheckbox.setVisibility(View.VISIBLE);
                inviteAgainView.setVisibility(View.GONE);
            } else if (wasInvitationSent) {
                inviteCheckbox.setVisibility(View.GONE);
                inviteAgainView.setVisibility(View.VISIBLE);
            } else {
                inviteCheckbox.setVisibility(View.VISIBLE);
                inviteAgainView.setVisibility(View.GONE);
            }
        }
    }
}
