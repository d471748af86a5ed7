/*
 * Static helpers for contacts and users. They decide whether a UserItem counts as active or
 * online, and fill a status TextView, plus an optional avatar online marker, from the user's
 * fields. They also walk a device contact's raw rows to report distinct phone numbers, and start a
 * call either through a dialog or directly through CallManager. Other helpers drop a cached
 * verified email from shared preferences and, in saveUserAndNotify, hand a contact to the friends
 * presenter and then post exactly one event on the event bus. The class keeps no state, so the
 * methods can be called in any order.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.solrevik.button.PresenterProvider;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.events.chat.EmptyPayload;
import com.solrevik.button.events.conversation.UserRef;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.call.dialogs.CallDialogFragment;
import com.solvarel.common.Nullables;
import com.solvarel.common.PhoneNumbers;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public final class ContactUtils {

	/**
	 * A user is active only when it is non-null and its rank is null; any rank value, even zero,
	 * makes it inactive.
	 */
	public static boolean isActiveUser(UserItem user) {
		return user != null && user.getRank() == null;
	}

	/**
	 * Returns the combined contact's contact only when it passes isActiveUser, so a null
	 * combinedContact or a ranked contact yields null.
	 */
	public static UserItem getActiveUser(CombinedContact combinedContact) {
		UserItem contact = combinedContact == null ? null : combinedContact.getContact();
		return !isActiveUser(contact) ? null : contact;
	}

	/**
	 * Same as setUserStatusWithAvatar with no avatar, so no online marker is touched.
	 */
	public static void setUserStatus(TextView statusView, UserItem user) {
		setUserStatusWithAvatar(statusView, null, user);
	}

	/**
	 * The text is chosen in order: the user's own status when userState is 1; otherwise, for a
	 * premium (or null-premium) user, "online" or "last seen"; otherwise empty. statusView may be
	 * null only on the null-user path, because every later branch dereferences it.
	 */
	public static void setUserStatusWithAvatar(TextView statusView, UserAvatarImageView avatarView, UserItem user) {
		if (user == null) {
			if (statusView != null) {
				statusView.setText("");
			}
			Logger.warn("setUserStatus for null user");
			return;
		}

		String status = user.getStatus();
		Integer userState = user.getUserState();
		// Own status text is used only when userState is exactly 1; a null or any other state
		// blanks it so the fallback below applies.
		if (status == null || Nullables.isIntNotEqualToOrNull(userState, 1)) {
			status = "";
		}

		if (!TextUtils.isEmpty(status)) {
			statusView.setText(status);
			return;
		}

		// A null premium flag counts as premium here.
		boolean isPremiumUser = Nullables.isTrueOrNull(user.getPremium());
		// The marker is reset first so that every branch which doesn't set it online leaves it
		// offline.
		if (avatarView != null) {
			avatarView.setOnline(false);
		}
		if (isPremiumUser) {
			if (isOnline(user)) {
				if (avatarView != null) {
					avatarView.setOnline(true);
				}
				statusView.setText(R.string.online);

			} else {
				// The last-seen time comes from getCreatedAt; with no value there is nothing to
				// show.
				if (user.getCreatedAt() == null) {
					statusView.setText("");
				} else {
					Context context = statusView.getContext();
					// The device's 12/24-hour setting decides how the time part of the relative
					// text is written.
					DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
					String lastSeenText = DateFormatter.formatRelativeTime(context, user.getCreatedAt(), timeFormat);
					statusView.setText(context.getString(R.string.last_seen, lastSeenText));
				}
			}
		} else {
			statusView.setText("");
		}
	}

	/**
	 * All four must hold: verified is true, userState is 1, premium is true or null, and active is
	 * 1. A null verified, state or active fails.
	 */
	public static boolean isOnline(UserItem user) {
		return user != null
				&& Nullables.isTrue(user.getVerified())
				&& Nullables.isIntEqualTo(user.getUserState(), 1)
				&& Nullables.isTrueOrNull(user.getPremium())
				&& Nullables.isIntEqualTo(user.getActive(), 1);
	}

	/**
	 * Each of these four checks needs a non-null user, subscribed true or null, one more flag true
	 * or null, and a non-empty string field; which flag and field are checked differs per method
	 * exactly as written.
	 */
	public static boolean hasProfileNameSet(UserItem user) {
		return (user != null &&
				Nullables.isTrueOrNull(user.getSubscribed()) &&
				Nullables.isTrueOrNull(user.getFavorite()) &&
				!TextUtils.isEmpty(user.getLanguage()));
	}

	public static boolean hasAddressSet(UserItem user) {
		return (user != null &&
				Nullables.isTrueOrNull(user.getSubscribed()) &&
				Nullables.isTrueOrNull(user.getArchived()) &&
				!TextUtils.isEmpty(user.getNickname()));
	}

	public static boolean hasCompanySet(UserItem user) {
		return (user != null &&
				Nullables.isTrueOrNull(user.getSubscribed()) &&
				Nullables.isTrueOrNull(user.getDeleted()) &&
				!TextUtils.isEmpty(user.getTimezone()));
	}

	public static boolean hasJobTitleSet(UserItem user) {
		return (user != null &&
				Nullables.isTrueOrNull(user.getSubscribed()) &&
				Nullables.isTrueOrNull(user.getBlocked()) &&
				!TextUtils.isEmpty(user.getCompany()));
	}

	/**
	 * The row's own label wins. Only a phone row without a label falls back to the platform's
	 * localized type label, e.g. Mobile for the mobile type. A non-phone row without a label
	 * returns null, and getMimeType must be non-null here.
	 */
	private static String getPhoneLabel(Context aContext, InternalContactRaw aRaw) {
		String label = aRaw.getLabel();
		if (label == null && aRaw.getMimeType().equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
			int typeResId = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(aRaw.getType());
			label = aContext.getString(typeResId);
		}
		return label;
	}

	/**
	 * A non-null predefined label is returned even when it is empty. Otherwise typeResId is read
	 * as a phone type constant such as TYPE_MOBILE and mapped to its localized label.
	 */
	public static String getPhoneLabelOrDefault(Context context, int typeResId, String predefinedLabel) {
		if (predefinedLabel != null) {
			return predefinedLabel;
		}
		return context.getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(typeResId));
	}


	/**
	 * When the call dialog is enabled for type 1, the dialog receives the number. Otherwise the
	 * call is placed directly, but only for a non-empty number while the call manager reports
	 * state 0.
	 */
	public static void showCallDialog(FragmentActivity activity, String number) {
		if (activity == null) {
			return;
		}

		if (CallDialogFragment.isDialogEnabled(activity, 1)) {
			CallDialogFragment dialogFragment = CallDialogFragment.newInstance(1, number, "", false);
			ViewUtils.showDialog(dialogFragment, activity, "CALL_DIALOG");
		} else {
			CallManager callManager = CallManager.getInstance(activity);
			if (!TextUtils.isEmpty(number)
					&& callManager != null
					&& callManager.getCurrentCallState() == 0) {
				callManager.callPerson(number);
			}
		}
	}

	/**
	 * The consumer is called once per row that is a phone row with a non-empty number and whose
	 * getPhone value hasn't been seen yet. Deduplication uses getPhone, while the value passed on
	 * is getNumber, so two rows sharing getPhone produce one callback even if their numbers
	 * differ.
	 */
	public static void forEachPhoneNumber(Context context, InternalContact contact, ContactPhoneConsumer consumer) {
		if (context == null || contact == null || consumer == null) {
			return;
		}
		List<InternalContactRaw> raws = contact.getContacts();
		if (raws == null) {
			return;
		}
		List<String> phones = new ArrayList<>();
		for (InternalContactRaw raw : raws) {
			if (raw == null) {
				continue;
			}
			String fixedPhoneNumber = raw.getPhone();
			// ArrayList.contains uses equals and accepts null, so a second row whose getPhone is
			// null is also skipped.
			if (phones.contains(fixedPhoneNumber)) {
				continue;
			}
			// The value is recorded before the mime-type and emptiness checks, so a non-phone or
			// empty row can block a later phone row with the same getPhone.
			phones.add(fixedPhoneNumber);

			String phoneNumber = raw.getNumber();
			if (!TextUtils.isEmpty(phoneNumber) &&
					ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(raw.getMimeType())) {
				consumer.onPhoneNumber(getPhoneLabel(context, raw), phoneNumber);
			}
		}
	}

	/**
	 * Receives the row's label, either its own or the localized type label, and the number exactly
	 * as stored in the row.
	 */
	public interface ContactPhoneConsumer {
		void onPhoneNumber(String label, String number);
	}

	/**
	 * The cached email is removed unless it equals emailOrNull ignoring case. A null argument
	 * leaves preferences untouched, and when nothing is cached, any non-null email runs a removal
	 * that changes nothing.
	 */
	public static void clearVerifiedEmail(Context context, String emailOrNull) {
		if (emailOrNull != null) {
			SharedPreferences preferences = PrefUtils.getPreferences(context);
			String cached = preferences.getString("VERIFIED_EMAIL", null);
			if (!emailOrNull.equalsIgnoreCase(cached)) {
				preferences.edit().remove("VERIFIED_EMAIL").apply();
			}
		}
	}

	public static void saveUserAndNotify(Context context, CombinedContact contact, String verifiedNumber) {
		if (context == null) {
			return;
		}

		// The verified number goes through PhoneNumbers.digitsWithPlus before being handed to the
		// friends presenter with the contact.
		PresenterProvider.get().getFriendsPresenter().initPreselected(context, contact, PhoneNumbers.digitsWithPlus(verifiedNumber));

		// Exactly one event follows: a UserRef carrying the offer id when an MGM offer is loaded,
		// otherwise an EmptyPayload.
		ContentOfferItem mgmOffer = ContentfulOffersFetcher.getInstance().getMgmOffer();
		if (mgmOffer != null) {
			EventBusHelper.post(new UserRef(mgmOffer.getId()));
		} else {
			EventBusHelper.post(new EmptyPayload());
		}
	}

}
