/*
 * Static helpers for showing and acting on users and contacts. A UserItem counts as valid when it
 * is non-null and getActive() is null, and many checks here also require getUserState() to equal
 * 1. setUserStatus picks one line of text in a fixed priority: custom status, then "online", then
 * last seen, then blank. It also keeps an optional avatar's online mark in step with that choice.
 * startVoIpCall either shows a data-usage dialog or asks CallManager to call a seq.
 * collectUniquePhoneNumbers passes each distinct phone entry of a contact to a callback together
 * with a readable type label.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.solrevik.button.R;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.call.dialogs.DataUsageDescDialog;
import com.solrevik.button.stories.friends.widgets.UserAvatar;

import java.util.ArrayList;
import java.util.List;

import static com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values.equal;
import static com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values.isTrue;
import static com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values.notEqual;
import static com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values.notFalse;

public final class UserUtils {

    private UserUtils() {
    }

    public static boolean isUserValid(UserItem user) {
        return user != null && user.getActive() == null;
    }

    /**
     * Returns null when the contact is null or its user fails isUserValid, so callers only check
     * for null.
     */
    public static UserItem getValidUserItem(CombinedContact combinedContact) {
        UserItem userItem = combinedContact == null ? null : combinedContact.getUserItem();
        if (!isUserValid(userItem)) {
            userItem = null;
        }
        return userItem;
    }

    public static void setUserStatus(TextView tvStatus, UserItem userItem) {
        setUserStatus(tvStatus, null, userItem);
    }

    /**
     * tvStatus is checked for null only in the null-user branch; for a non-null user it is used
     * directly, so it must be non-null.
     */
    public static void setUserStatus(@NonNull TextView tvStatus, UserAvatar imvAvatar, UserItem userItem) {
        if (userItem == null) {
            if (tvStatus != null) {
                tvStatus.setText("");
            }
            ButtonLogger.error("setUserStatus for null user");
            return;
        }

        String userStatus = userItem.getStatus();

        Integer userState = userItem.getUserState();
        // A custom status is shown only for user state 1; otherwise it is blanked and the online
        // or last-seen logic below decides the text.
        if (userStatus == null || notEqual(userState, 1)) {
            userStatus = "";
        }

        if (!TextUtils.isEmpty(userStatus)) {
            tvStatus.setText(userStatus);
        } else {
            boolean isEnabledPrefLastSeen = notFalse(userItem.getPrefLastSeen());
            boolean isFriend = equal(userItem.getUserState(), 1);
            if (imvAvatar != null) {
                // The avatar is set offline first, so only the online branch below leaves it
                // marked online.
                imvAvatar.setOnline(false);
            }
            // Blank when last-seen sharing is disabled per notFalse or the state is not 1;
            // otherwise "online", then last-seen text, then blank if no time is stored.
            if (!isEnabledPrefLastSeen || !isFriend) {
                tvStatus.setText("");
            } else if (UserUtils.isOnline(userItem)) {
                if (imvAvatar != null) {
                    imvAvatar.setOnline(true);
                }
                tvStatus.setText(R.string.online);
            } else {
                if (userItem.getLastSeen() == null) {
                    tvStatus.setText("");
                } else {
                    Context context = tvStatus.getContext();
                    // The time format follows the device's 12- or 24-hour setting and is passed to
                    // DateHelper to render the last-seen value.
                    final java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
                    tvStatus.setText(context.getString(R.string.last_seen, DateHelper.getTextOfDate2(context, userItem.getLastSeen(), timeFormat)));
                }
            }
        }
    }

    /**
     * All five conditions must hold, and the null check comes first so the getters are never
     * called on null.
     */
    public static boolean isOnline(UserItem userItem) {
        return userItem != null
                && isTrue(userItem.getInformationInitialized())
                && equal(userItem.getUserState(), 1)
                && notFalse(userItem.getPrefLastSeen())
                && isTrue(userItem.getIsOnline());
    }

    public static boolean isGenderAvaliable(UserItem userItem) {
        // Each is...Avaliable method needs a non-empty field and a preference that passes
        // notFalse, and each expects a non-null userItem.
        return !TextUtils.isEmpty(userItem.getGender()) && notFalse(userItem.getPrefGender());
    }

    public static boolean isLiveInAvaliable(UserItem userItem) {
        return !TextUtils.isEmpty(userItem.getLiveIn()) && notFalse(userItem.getPrefLiveIn());
    }

    public static boolean isRelationshipAvaliable(UserItem userItem) {
        return !TextUtils.isEmpty(userItem.getRelationship()) && notFalse(userItem.getPrefRelationship());
    }

    public static boolean isBirthdayAvaliable(UserItem userItem) {
        return !TextUtils.isEmpty(userItem.getBirthday()) && notFalse(userItem.getPrefBirthday());
    }

    public interface PhoneNumberProcessor {
        void process(String typeLabel, String dataNumber);
    }

    /**
     * An explicit label wins; without one, phone rows get the system label for their type and any
     * other mime type yields null. The mime type must be non-null when the label is null.
     */
    public static String getContactRawLabel(@NonNull final Context context, InternalContactRaw contactRaw) {
        String label = contactRaw.getLabel();
        if (label == null) {
            String mimetype = contactRaw.getMimeType();
            if (mimetype.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                label = context.getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(contactRaw.getType()));
            }
        }
        return label;
    }

    public static String getPhoneLabel(@NonNull final Context context, int type, String label) {
        return label == null ? context.getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type)) : label;
    }

    public static void startVoIpCall(FragmentActivity activity, UserItem userItem) {
        // Calls only for a valid user in state 1 with a non-empty seq; otherwise nothing happens.
        if (isUserValid(userItem) && !notEqual(userItem.getUserState(), 1) && !TextUtils.isEmpty(userItem.getSeq())) {
            startVoIpCall(activity, userItem.getSeq());
        }
    }

    public static void startVoIpCall(FragmentActivity activity, String seq) {
        startVoIpCall(activity, seq, false);
    }

    public static void startVoIpCall(FragmentActivity activity, String seq, boolean needFinish) {
        if (activity == null) {
            return;
        }
        int serviceKey = 1;
        // When the dialog is required, the call is not placed here; the dialog gets the seq and
        // needFinish.
        if (DataUsageDescDialog.isRequired(activity, serviceKey)) {
            DataUsageDescDialog dialog = DataUsageDescDialog.newInstance(serviceKey, seq, needFinish);
            dialog.show(activity.getSupportFragmentManager(), "CALL_DIALOG");
        } else {
            final CallManager callManager = CallManager.getInstance(activity);
            // The call is placed only when the call state is 0, and the activity is finished only
            // after callPerson runs.
            if (!TextUtils.isEmpty(seq) && callManager != null && callManager.getCurrentCallState() == 0) {
                callManager.callPerson(seq);
                if (needFinish) {
                    activity.finish();
                }
            }
        }
    }

    public static void collectUniquePhoneNumbers(@NonNull Context context, InternalContact contact, PhoneNumberProcessor processor) {
        if (context == null || contact == null || processor == null) {
            return;
        }
        List<InternalContactRaw> contactRawList = contact.getInternalContactRawList();
        if (contactRawList == null) {
            return;
        }
        List<String> processedMsisdnList = new ArrayList<>();
        // Duplicates are judged by msisdn in list order, with null counting as a value; an msisdn
        // is recorded before the data and mime-type checks, so a later raw with the same msisdn is
        // skipped even if the first was filtered out.
        for (InternalContactRaw contactRaw : contactRawList) {
            if (contactRaw == null) {
                continue;
            }
            String msisdn = contactRaw.getMsisdn();
            if (processedMsisdnList.contains(msisdn)) {
                continue;
            }
            processedMsisdnList.add(msisdn);
            String data = contactRaw.getData();
            if (TextUtils.isEmpty(data)) {
                continue;
            }
            String mimeType = contactRaw.getMimeType();
            if (mimeType == null || !mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                continue;
            }
            String typeLabel = getContactRawLabel(context, contactRaw);
            // The callback gets the raw data string, not the msisdn, and a phone-type label that
            // getContactRawLabel resolves from the type when no label is stored.
            processor.process(typeLabel, data);
        }
    }
}
