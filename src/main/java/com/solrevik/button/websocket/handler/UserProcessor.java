/*
 * Applies a user-update event from the server to a stored or new UserItem, with behaviour chosen
 * by the integer type given to the constructor. process posts the work to DbThread. processNode
 * then picks the subject id, loads or creates the UserItem and copies fields from the "state",
 * "base", "extra", "active", "pref", "type" and "msisdn" nodes. It then either hands the item to a
 * UserParsedListener passed in extras or inserts or updates it through UserStore. The notifyUser
 * and notifyContacts flags start true only for type 1, are cleared by most field sections, and are
 * passed to the store update. Afterwards it may delete news items, post EventBus events, publish
 * the main user for type 8, or turn a matching SMS conversation into a chat.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.NewsItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.chat.ChoiceList;
import com.solrevik.button.events.chat.StringList;
import com.solrevik.button.websocket.core.Message2;
import com.solvarel.PrefsModule;
import com.solvarel.common.Nullables;
import com.solvarel.common.prefs.Preferences;
import com.jaldatro.common.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Date;

public class UserProcessor implements EventProcessor {
    /**
     * Passed to the UserStore insert and update calls; true unless changed through setPersist.
     */
    private boolean persist = true;
    /**
     * Cached current user, filled on the first processNode call and never reset, so later calls on
     * this instance reuse it; for type 8 it may be created here and is then published through
     * UserStore.setCurrentUser.
     */
    private UserItem mainUser;

    /**
     * Event kind that processNode branches on; the values it tests are 0, 1, 2, 4, 5 and 8.
     */
    private final int type;

    public UserProcessor(int type) {
        this.type = type;
    }

    /**
     * The flag is read when the posted job runs on the DbThread, not when process is called.
     */
    public void setPersist(boolean persist) {
        this.persist = persist;
    }

    @Override
    public void process(final Context context, Message2 message, final JsonNode jsonNode,
                        final Object... extras) {
        Logger.debug("type: %d, %b", type, persist);
        // Parsing and every store write happen later on the DbThread, not on the caller's thread;
        // context, node and extras are captured for that run.
        DbThread.post(new Runnable() {
            @Override
            public void run() {
                processNode(context, jsonNode, extras);
            }
        });
    }

    private void processNode(Context context, JsonNode jsonNode, Object... extras) {
        if (jsonNode==null) {
            Logger.debug("null node");
            return;
        }
        // The lookup happens only while the cache is empty; a type 8 event may continue without a
        // main user because it creates one below.
        if (mainUser == null) {
            mainUser = UserStore.getCurrentUser();
            if (mainUser == null && type != 8) {
                Logger.debug("no main user");
                return;
            }
        }

        JsonNode seqNode = null;
        // Types 0, 4 and 8 take the subject from "seq". Other types use "from", unless "from"
        // equals the main user's display name, in which case "seq" is used. mainUser cannot be
        // null in that branch, because only type 8 gets past the check above without one.
        if (Nullables.isIntIn(type, 0, 4, 8)) {
            seqNode = jsonNode.path("seq");
        } else {
            seqNode = jsonNode.path("from");
            if (seqNode.isTextual() && seqNode.asText().equals(mainUser.getDisplayName())) {
                seqNode = jsonNode.path("seq");
            }
        }

        if (!seqNode.isTextual()) {
            Logger.debug("missing seq");
            return;
        }

        // The id is trimmed, so a blank id also ends processing with no writes.
        String seq = seqNode.asText().trim();
        Logger.debug("seq: %s", seq);
        if (TextUtils.isEmpty(seq)) {
            return;
        }

        boolean notifyUser = false;
        boolean notifyContacts = false;
        // Only type 1 starts with contact notification on; later sections switch it off when they
        // change more than presence data.
        if (type == 1) {
            notifyContacts = true;
        }

        UserItem userItem = null;
        // Type 8 always edits the main user itself; if none exists, a new one with state 2 and seq
        // as display name is created and cached.
        if (type == 8) {
            if (mainUser == null) {
                mainUser = new UserItem();
                mainUser.setState(2);
                mainUser.setDisplayName(seq);
            }
            userItem = mainUser;
        } else {
            // Type 1 never creates a user, so an unknown seq is dropped. Other types build an
            // unsaved UserItem with a null id, which is inserted further down.
            userItem = UserStore.findByRemoteId(context, seq);
            if (userItem==null) {
                if (type == 1) {
                    Logger.warn("SET: User set for empty user");
                    return;
                }
                userItem = new UserItem();
                userItem.setUserState(0);
                userItem.setDisplayName(seq);
            }
        }

        JsonNode stateNode = jsonNode.path("state");
        // A last_seen of "online" (any case) marks the user active. Any other value marks them
        // inactive and, if it converts to a nonzero long, is stored as createdAt in milliseconds.
        // When last_seen is absent, notifyUser copies notifyContacts.
        if (!stateNode.isMissingNode()) {
            JsonNode last_seen = stateNode.path("last_seen");
            if (!last_seen.isMissingNode()) {
                notifyUser = false;
                if (last_seen.isTextual() && last_seen.textValue().equalsIgnoreCase("online")) {
                    userItem.setActive(true);
                } else {
                    userItem.setActive(false);
                    if (last_seen.canConvertToLong()) {
                        long value = last_seen.asLong();
                        if (value != 0) {
                            userItem.setCreatedAt(new Date(value));
                        }
                    }
                }
            } else {
                notifyUser = notifyContacts;
            }

            JsonNode status = stateNode.path("status");
            // A textual status clears both notify flags.
            if (status.isTextual()) {
                String value = status.asText();
                if (value != null) {
                    notifyContacts = false;
                    notifyUser = false;
                    userItem.setStatus(value);
                }
            }

            // location_off is applied only when the event is about the main user; its inverse is
            // stored on the user and in the LOCATION_ENABLED preference.
            if (seq.equals(mainUser.getDisplayName())) {
                JsonNode location_off = stateNode.path("location_off");
                if (location_off.isBoolean()) {
                    Boolean value = location_off.asBoolean();
                    userItem.setNotificationsEnabled(!value);
                    PrefsModule.getPrefs().putBoolean("LOCATION_ENABLED", !value);
                }
            }
        } else {
            notifyUser = notifyContacts;
        }


        // Any "base" object clears both flags even if none of its keys is present. Each field is
        // copied only when it has the expected JSON type, so absent keys leave existing values
        // unchanged.
        JsonNode baseNode = jsonNode.path("base");
        if (baseNode.isObject()) {
            JsonNode fname = baseNode.path("fname");
            if (fname.isTextual()) {
                String value = fname.asText();
                userItem.setFirstName(value != null ? value : "");
            }
            JsonNode lname = baseNode.path("lname");
            if (lname.isTextual()) {
                String value = lname.asText();
                userItem.setLastName(value != null ? value : "");
            }
            JsonNode avatar_id = baseNode.path("avatar_id");
            if (avatar_id.isTextual()) {
                String value = avatar_id.asText();
                if (value != null) {
                    userItem.setAvatarUrl(value);
                }
            }
            JsonNode avatar_bucket = baseNode.path("avatar_bucket");
            if (avatar_bucket.isTextual()) {
                String value = avatar_bucket.asText();
                if (value != null) {
                    userItem.setGender(value);
                }
            }
            JsonNode cover_id = baseNode.path("cover_id");
            if (cover_id.isTextual()) {
                String value = cover_id.asText();
                if (value != null) {
                    userItem.setBio(value);
                }
            }

            JsonNode fb_id = baseNode.path("fb_id");
            // fb_id must be a JSON number; it is read with asLong and stored as a decimal string.
            if (fb_id.isNumber()) {
                userItem.setPhone(String.valueOf(fb_id.asLong()));
            }

            JsonNode use_fb_avatar = baseNode.path("use_fb_avatar");
            if (use_fb_avatar.isBoolean()) {
                userItem.setEmailVerified(use_fb_avatar.asBoolean());
            }
            notifyContacts = false;
            notifyUser = false;
        }

        JsonNode extraNode = jsonNode.path("extra");
        // Like "base", any "extra" object clears both flags, and only textual fields are copied.
        if (extraNode.isObject()) {
            notifyContacts = false;
            notifyUser = false;

            JsonNode live_in = extraNode.path("live_in");
            if (live_in.isTextual()) {
                String value = live_in.asText();
                if (value != null) {
                    userItem.setNickname(value);
                }
            }

            JsonNode studied_at = extraNode.path("studied_at");
            if (studied_at.isTextual()) {
                String value = studied_at.asText();
                if (value != null) {
                    userItem.setCity(value);
                }
            }

            JsonNode major_in = extraNode.path("major_in");
            if (major_in.isTextual()) {
                String value = major_in.asText();
                if (value != null) {
                    userItem.setCountry(value);
                }
            }

            JsonNode gender = extraNode.path("gender");
            if (gender.isTextual()) {
                String value = gender.asText();
                if (value != null) {
                    userItem.setLanguage(value);
                }
            }

            JsonNode relationship = extraNode.path("relationship");
            if (relationship.isTextual()) {
                String value = relationship.asText();
                if (value != null) {
                    userItem.setTimezone(value);
                }
            }

            JsonNode birthday = extraNode.path("birthday");
            if (birthday.isTextual()) {
                String value = birthday.asText();
                if (value != null) {
                    userItem.setCompany(value);
                }
            }

            JsonNode works_at = extraNode.path("works_at");
            if (works_at.isTextual()) {
                String value = works_at.asText();
                if (value != null) {
                    userItem.setWebsite(value);
                }
            }

            JsonNode works_as = extraNode.path("works_as");
            if (works_as.isTextual()) {
                String value = works_as.asText();
                if (value != null) {
                    userItem.setOccupation(value);
                }
            }
        }

        // A textual "active" value is mapped through parseStatus to a rank, which is null for
        // unknown strings. For a user that is already stored, a known rank deletes that user's
        // news items and resets the score to 0; for example, "banned" gives rank 3.
        JsonNode activeNode = jsonNode.path("active");
        if (activeNode.isTextual()) {
            notifyContacts = false;
            notifyUser = false;
            String status = activeNode.asText();
            if (status != null) {
                Integer ranking = parseStatus(status);
                userItem.setRank(ranking);
                Long id = userItem.getId();
                if (id != null && ranking != null) {
                    NewsItemStore.deleteNewsItemsOfUser(context, id);
                    userItem.setScore(0);
                }
            }
        }

        // location is read from the state node. If "state" was absent, path on the missing node
        // returns another missing node, so both branches are skipped.
        JsonNode locationNode = stateNode.path("location");
        if (locationNode.isArray()) {
            notifyContacts = false;
            int size = locationNode.size();
            // Only a two-element array is read, as [longitude, latitude], with non-numeric entries
            // defaulting to 0; other sizes only clear notifyContacts.
            if (size == 2) {
                JsonNode lon = locationNode.get(0);
                double longitude = lon != null && lon.isNumber() ? lon.asDouble() : 0;
                JsonNode lat = locationNode.get(1);
                double latitude = lat != null && lat.isNumber() ? lat.asDouble() : 0;

                userItem.setNotificationsEnabled(true);
                userItem.setLongitude(longitude);
                userItem.setLatitude(latitude);
            }

            // For type 1, an empty array here or an empty string below clears the stored location
            // and turns notifications off.
            if (type == 1 && size == 0) {
                userItem.setNotificationsEnabled(false);
                userItem.setLongitude(null);
                userItem.setLatitude(null);
            }
        } else if (locationNode.isTextual()) {
            notifyContacts = false;
            String value = locationNode.asText();
            if (type == 1 && TextUtils.isEmpty(value)) {
                userItem.setNotificationsEnabled(false);
                userItem.setLongitude(null);
                userItem.setLatitude(null);
            }
        }

        JsonNode prefNode = jsonNode.path("pref");
        // Records that pref.search was present; after an update this triggers a suggested-news
        // refresh for users whose score is 3.
        boolean prefNotified = false;
        if (prefNode.isObject()) {
            notifyContacts = false;
            JsonNode search = prefNode.path("search");
            if (search.isBoolean()) {
                prefNotified = true;
                userItem.setSubscribed(search.asBoolean());
            }

            JsonNode last_seen = prefNode.path("last_seen");
            if (last_seen.isBoolean()) {
                userItem.setPremium(last_seen.asBoolean());
            }

            JsonNode gender = prefNode.path("gender");
            if (gender.isBoolean()) {
                userItem.setFavorite(gender.asBoolean());
            }

            JsonNode birthday = prefNode.path("birthday");
            if (birthday.isBoolean()) {
                userItem.setBlocked(birthday.asBoolean());
            }

            JsonNode relationship = prefNode.path("relationship");
            if (relationship.isBoolean()) {
                userItem.setDeleted(relationship.asBoolean());
            }

            JsonNode live_in = prefNode.path("live_in");
            if (live_in.isBoolean()) {
                userItem.setArchived(live_in.asBoolean());
            }

            // For type 8, a true email_check copies the stored EMAIL preference into
            // VERIFIED_EMAIL.
            if (type == 8) {
                JsonNode emailCheckNode = prefNode.path("email_check");
                Logger.debug("emailCheckNode: %s", emailCheckNode);
                if (emailCheckNode.isBoolean() && emailCheckNode.asBoolean()) {
                    Preferences prefs = PrefsModule.getPrefs();
                    String email = prefs.getString("EMAIL", null);
                    Logger.debug("emailCheckNode: %s", email);
                    prefs.putString("VERIFIED_EMAIL", email);
                }
            }
            notifyUser = false;
        }

        // Set on every event: true for type 8 and false for every other type.
        userItem.setMarketingOptIn(type == 8);
        if (type == 2) {
            // This local JsonNode shadows the type field inside the block. The text is decoded
            // twice: parseTypeCode gives the user state and parseFlagCode the score. For example,
            // "hfr" gives state 2 and score 3, and a missing node gives state 1 and score 0.
            JsonNode type = jsonNode.path("type");
            if (type.isTextual()) {
                String text = type.asText();
                userItem.setUserState(parseTypeCode(text));
                userItem.setScore(parseFlagCode(text));
            } else {
                Logger.debug("No type node");
                userItem.setUserState(1);
                userItem.setScore(0);
            }
        }

        // Only types 0 and 8 mark the user verified; other types leave the flag as it was.
        if (Nullables.isIntIn(type, 0, 8)) {
            userItem.setVerified(true);
        }

        JsonNode msisdn = jsonNode.path("msisdn");
        if (msisdn.isTextual()) {
            String value = msisdn.asText();
            // An empty msisdn clears the referral code to null rather than storing "".
            userItem.setReferralCode(TextUtils.isEmpty(value) ? null : value);
            notifyContacts = false;
            notifyUser = false;
        }

        // For type 5, a listener (if any) receives the user and processing goes on without any
        // store write. For other types a listener receives the user and processing stops here.
        // Without a listener, a user with a null id is inserted and a known one is updated with
        // the notify flags.
        if (type == 5) {
            if (extras != null && extras.length > 0 && extras[0] instanceof UserParsedListener) {
                ((UserParsedListener) extras[0]).onUserParsed(userItem);
            }
        } else if (extras != null && extras.length > 0 && extras[0] instanceof UserParsedListener) {
            ((UserParsedListener) extras[0]).onUserParsed(userItem);
            Logger.debug("OnUserParsed %s", userItem);
            return;
        } else if (userItem.getId() == null) {
            UserStore.insertUserNotifying(context, userItem, persist);
        } else {
            UserStore.updateUserWithEvents(context, userItem, persist, notifyUser, notifyContacts);
            // After an update, if pref.search was present and the score is 3, the suggested news
            // item of the user's first combined contact is refreshed.
            if (prefNotified && Nullables.isIntEqualTo(userItem.getScore(), 3)) {
                CombinedContact combinedContact = CombinedContacts.getFirstContactForUser(context, userItem.getId());
                if (combinedContact != null) {
                    NewsItemStore.updateSuggestedNewsItem(context, combinedContact);
                }
            }
        }

        // For type 2, news items are removed unless the state is exactly 2, and also when the
        // state is null.
        if (type == 2 && Nullables.isIntNotEqualToOrNull(userItem.getUserState(), 2)) {
            NewsItemStore.deleteNewsItemsOfUser(context, userItem.getId());
        }

        // The combined-contact check runs only when both notify flags ended false.
        if (!notifyUser && !notifyContacts) {
            CombinedContacts.checkCombinedContactAsync(context, userItem);
        }
        // For type 2 with state 1 or 2, the display name is posted as a StringList. It is also
        // posted as a ChoiceList when verified is false or null, and type 2 never sets verified
        // itself.
        if (type == 2 && (Nullables.isIntIn(userItem.getUserState(), 1, 2))) {
            EventBus.getDefault().post(new StringList(userItem.getDisplayName()));
            if (Nullables.isFalseOrNull(userItem.getVerified())) {
                EventBus.getDefault().post(new ChoiceList(Collections.singletonList(userItem.getDisplayName())));
            }
        }

        // Type 8 publishes the main user. Other types with a stored user try to turn a matching
        // SMS conversation into a chat with this user.
        if (type==8) {
            UserStore.setCurrentUser(mainUser);
        } else if (userItem.getId() != null) {
            convertSmsOutConversation(context, mainUser, userItem);
        }
    }

    /**
     * Finds a conversation named after the user's msisdn (held in the referral code). If one
     * exists, it links the user to it, inserts a suggestion message of type 12 and direction 18,
     * and sets the conversation's state to 0, its user, and a P2P key. It does nothing when the
     * msisdn is empty or no conversation matches.
     */
    static void convertSmsOutConversation(Context context, UserItem mainUser, UserItem userItem) {
        String msisdn = userItem.getReferralCode();
        if (!TextUtils.isEmpty(msisdn)) {
            // conversations are matched by the last 9 digits of the msisdn
            String newMsisdn = msisdn;
            int length = newMsisdn.length();
            // Shorter numbers are used whole; for example "123456789012" (12 characters) becomes
            // "456789012".
            if (length > 9) {
                newMsisdn = newMsisdn.substring(length-9);
            }
            Logger.verbose("convertSmsOutConversationIfAny: msisdn: %s -> %s", msisdn, newMsisdn);
            ConversationItem conversationItem = ConversationStore.findConversationByName(context, newMsisdn);
            if (conversationItem != null) {
                Logger.debug("convertSmsOutConversationIfAny: %s, %s", userItem, conversationItem);
                long conversationId = conversationItem.getId();
                ConversationUserItem conversationUserItem = new ConversationUserItem();
                conversationUserItem.setCreatedAt(new Date(ServerTime.currentServerTime()));
                conversationUserItem.setUserId(userItem.getId());
                conversationUserItem.setConversationId(conversationId);
                ConversationUserHelper.insert(context, conversationUserItem);

                MessageItem suggest = new MessageItem();
                suggest.setType(12);
                suggest.setDirection(18);
                suggest.setCreatedAt(new Date(ServerTime.currentServerTime()));
                suggest.setUserId(userItem.getId());
                suggest.setConversationId(conversationId);
                MessageItemStore.insertAndPublish(context, suggest);

                // A caller may pass a null mainUser, in which case the stored current user is
                // fetched; the P2P key is built from both display names.
                UserItem currentUser = mainUser;
                if (currentUser == null) {
                    currentUser = UserStore.getCurrentUser();
                }
                conversationItem.setState(0);
                conversationItem.setUser(userItem);
                conversationItem.setKey(ConversationStore.buildP2pKey(currentUser.getDisplayName(), userItem.getDisplayName()));
                ConversationStore.updateAndNotify(context, conversationItem);
            }
        }
    }

    /**
     * Returns 1, 2 or 3 for "canceled", "duplicate" or "banned", and null for an empty or any
     * other string; the caller uses null to skip the news deletion.
     */
    private static Integer parseStatus(String status) {
        Integer ranking = null;
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "canceled":
                    ranking = 1;
                    break;
                case "duplicate":
                    ranking = 2;
                    break;
                case "banned":
                    ranking = 3;
                    break;
            }
        }
        return ranking;
    }

    /**
     * Maps "fre", "hfr" and "del" to 1, 2 and 3, and anything else to 0. The argument must be
     * non-null, since a switch on a null String throws NullPointerException; processNode passes
     * only textual values.
     */
    public static int parseTypeCode(String type) {
        int state = 0;
        switch (type) {
            case "fre":
                state = 1;
                break;
            case "hfr":
                state = 2;
                break;
            case "del":
                state = 3;
                break;
        }
        return state;
    }
    /**
     * Maps "onv", "inv" and "hfr" to 1, 2 and 3, and anything else to 0; "hfr" is the only code
     * that both this and parseTypeCode recognise.
     */
    public static int parseFlagCode(String type) {
        int flags = 0;
        switch (type) {
            case "onv":
                flags = 1;
                break;
            case "inv":
                flags = 2;
                break;
            case "hfr":
                flags = 3;
                break;
        }
        return flags;
    }

    /**
     * Receives the parsed UserItem when passed as the first extra; in that case this class neither
     * inserts nor updates the item.
     */
    public interface UserParsedListener {
        void onUserParsed(UserItem userItem);
    }
}
