/*
 * Shows search results as one list, with discoverable contacts first and contacts to invite after,
 * and turns row clicks into contact ids. Data enters only through updateItems. It records the
 * query used for highlighting, publishes the two lists to searchResults subscribers, swaps in the
 * merged list and lets DiffUtil dispatch the row changes. Each view holder pushes its adapter
 * position into the shared clicks subject, and clickedIds maps that position back to a contact id
 * through the list current at click time.
 */
package com.solvarel.mgm.invite.sms.search;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class ContactsSearchAdapter extends RecyclerView.Adapter<ContactsSearchAdapter.ContactsSearchViewHolder>
		implements SearchResultsSource {

	/**
	 * Shared by all view holders; it carries raw adapter positions, including
	 * RecyclerView.NO_POSITION, which clickedIds filters out.
	 */
	private final PublishSubject<Integer> clicks = PublishSubject.create();

	/**
	 * One query for all rows; it stays null until the first updateItems call, and a null query
	 * turns off highlighting.
	 */
	private String query;
	/**
	 * Set in onAttachedToRecyclerView; view holders can only be created after the adapter has been
	 * attached.
	 */
	private LayoutInflater inflater;
	/**
	 * Starts empty so getItemCount returns 0 and the first diff has an old list to compare
	 * against.
	 */
	private List<SearchContact> items = new ArrayList<>(0);
	private final PublishSubject<Pair<List<SearchContact>, List<SearchContact>>> resultsSubject = PublishSubject.create();

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);

		inflater = LayoutInflater.from(recyclerView.getContext());
	}

	void updateItems(final List<SearchContact> discoverable,
					 final List<SearchContact> invites,
					 final String query) {

		this.query = query;

		Preconditions.checkNotNull(discoverable);
		// A null list fails here, but only after the query has already been replaced.
		Preconditions.checkNotNull(invites);

		final List<SearchContact> newList = new ArrayList<>(invites.size() + discoverable.size());
		// The pair is emitted as (invites, discoverable), the reverse of the parameter order, and
		// before items is swapped, so subscribers run while the adapter still shows the old list.
		resultsSubject.onNext(new Pair<>(invites, discoverable));
		// Discoverable contacts come first: with 2 discoverable and 3 invites, positions 0 and 1
		// are discoverable and 2 to 4 are invites.
		newList.addAll(discoverable);
		newList.addAll(invites);
		// The diff runs synchronously against the old list, so items must be reassigned only after
		// this line.
		final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ContactsDiffCallback(items, newList));
		// The notify calls made by dispatchUpdatesTo describe positions in the new list, so items
		// has to hold it before they go out.
		items = newList;
		diffResult.dispatchUpdatesTo(this);
	}

	@Override
	public ContactsSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Throws if the adapter was never attached, since inflater is only set on attach.
		View view = inflater.inflate(R.layout.mgm_item_search_contacts, parent, false);
		// Every holder gets the same clicks subject, so one stream covers all rows.
		return new ContactsSearchViewHolder(view, clicks);
	}

	@Override
	public void onBindViewHolder(ContactsSearchViewHolder holder, int position) {
		holder.bind(items.get(position), query);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Emits a pair where the
	 * first value is the contacts to invite and the
	 * second value is the discoverable contacts.
	 */
	@Override
	public Observable<Pair<List<SearchContact>, List<SearchContact>>> searchResults() {
		return resultsSubject.asObservable();
	}

	Observable<Long> clickedIds() {
		return clicks.asObservable()
				.filter(position -> position != RecyclerView.NO_POSITION)
				.map(position -> items.get(position).getId());
	}

	static class ContactsSearchViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.mgm_item_search_contacts_checkbox) AppCompatCheckBox mCheckBox;
		@BindView(R.id.mgm_item_search_contacts_text) TextView mTextView;
		@BindView(R.id.mgm_item_search_contacts_invite_sent) TextView mSentView;

		/**
		 * Binds the views before the click subscription, and requires the shared subject to be
		 * non-null.
		 */
		ContactsSearchViewHolder(View view, Subject<Integer, Integer> clickSubject) {
			super(view);
			ButterKnife.bind(this, view);
			Preconditions.checkNotNull(clickSubject);
			// getAdapterPosition is read at click time, not at bind time, so rows moved by the
			// diff still report their current index.
			RxView.clicks(view).subscribe(clicks -> clickSubject.onNext(getAdapterPosition()));
		}

		public void bind(SearchContact contact, String query) {
			String contactName = contact.getName();
			Locale locale = Locale.getDefault();
			// Highlight the part of the name that matches the query.
			if (query != null && contactName.toLowerCase(locale).contains(query.toLowerCase(locale))) {
				int beginnedIndex = contactName.toLowerCase(locale).indexOf(query.toLowerCase(locale));
				int endIndex = beginnedIndex + query.length();
				Spannable spannable = new SpannableString(contactName);
				int color = itemView.getContext().getResources().getColor(R.color.veon_blue);
				spannable.setSpan(new ForegroundColorSpan(color), beginnedIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTextView.setText(spannable);
			} else {
				mTextView.setText(contactName);
			}

			// The checkbox state comes only from the contact, so a reused row never keeps a stale
			// tick.
			mCheckBox.setChecked(contact.isSelected());
			// A contact whose invite was already sent shows the sent label in place of its
			// checkbox, so it cannot be ticked from this row.
			if (contact.isInviteSent()) {
				mSentView.setVisibility(View.VISIBLE);
				mCheckBox.setVisibility(View.GONE);
			} else {
				mSentView.setVisibility(View.GONE);
				mCheckBox.setVisibility(View.VISIBLE);
			}
		}
	}
}
