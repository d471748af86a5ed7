/*
 * Parses a user payload (seq, state, base, extra, active, pref, msisdn) into a UserItem, merged
 * into the stored user with that seq or into a new one. process only queues doProcess through
 * DatabaseOperationHelper.handle. The type given to the constructor decides where the seq is read
 * from, whether unknown users are ignored, whether empty location values clear the location,
 * whether friend and invite states come from "type", and whether the item is saved or only handed
 * to a callback. Fields that are absent or of the wrong JSON type leave the stored values as they
 * are. After saving, the combined contact is checked, and announcements of friends post EventBus
 * events.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.NewsItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.users.BENewFriendAdded;
import com.solrevik.button.eventbus.users.BENewUsersAdded;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.websocket.events.ButtonEvent;

import java.util.Collections;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class UserItemProcessor implements Processor {

    /**
     * Constructor values: in doProcess only get, set, announce, invite-self and search are
     * checked, and every other value takes the default path.
     */
    static final int ACCEPT_USER_PROCESSOR = 6;
    static final int CANCEL_INVITE_PROCESSOR = 7;
    public static final int USER_GET_PROCESSOR = 0;
    static final int USER_SET_PROCESSOR = 1;
    static final int ANNOUNCE_USER_PROCESSOR = 2;
    static final int USER_INVITE_PROCESSOR = 3;
    static final int USER_INVITE_PROCESSOR_SELF = 4;
    public final static int SEARCH_USER_PROCESSOR = 5;

    private final int processorType;
    /**
     * Loaded on the first call and then kept, so this instance never sees a later change of main
     * user.
     */
    private UserItem mainUser;

    public UserItemProcessor(int processorType) {
        this.processorType = processorType;
    }

    @Override
    public void process(final Context appContext, ButtonEvent currentEvent, final JsonNode node, final Object... additional) {
        // currentEvent is not passed on, so unlike the other processors a null event does not stop
        // processing here.
        DatabaseOperationHelper.handle(new Runnable() {
            @Override
            public void run() {
                doProcess(appContext, node, additional);
            }
        });
    }

    private void doProcess(Context appContext, JsonNode node, Object... additional) {
        if (node == null) {
            ButtonLogger.debug("UserItemProcessor null node");
            return;
        }

        if (mainUser == null){
            mainUser = UserItemRepository.getMainUserItem(appContext);
            if (mainUser == null){
                ButtonLogger.debug("UserItemProcessor no main user");
                return;
            }
        }

        JsonNode seqNode;
        // Get and invite-self payloads describe the user in "seq" directly.
        if (processorType == USER_GET_PROCESSOR || processorType == USER_INVITE_PROCESSOR_SELF) {
            seqNode = node.path("seq");
        }
        else {
            // the user seq is taken from "from", unless that is the main user, then from "seq"
            seqNode = node.path("from");
            // Example: with main user seq "A", a "from" of "A" reads "seq", and a "from" of "B"
            // makes B the user. A missing "from" does not fall back to "seq"; it fails the check
            // below.
            if (seqNode.isTextual()){
                String fromSeq = seqNode.asText();
                if (fromSeq.equals(mainUser.getSeq())){
                    seqNode = node.path("seq");
                }
            }
        }

        if (!seqNode.isTextual()) {
            ButtonLogger.debug("UserItemProcessor: missing seq");
            return;
        }

        // Trimmed before the emptiness check, so a seq of only spaces is rejected.
        String seq = seqNode.asText().trim();

        ButtonLogger.debug("UserItemProcessor: " + seq);

        if (TextUtils.isEmpty(seq)) return;

        // Zero means no numeric last-seen time was sent; it is tested again before the date is
        // written.
        long lastSeenLong = 0;
        String status = null;
        double longitude = 0, latitude = 0;

        JsonNode stateNode = node.path("state");
        boolean isOnline = false;
        boolean setLastSeen = false;

        // Boxed so that null (not sent) differs from false.
        Boolean locationOff = null;

        if (!stateNode.isMissingNode()) {
            JsonNode lastSeenNode = stateNode.path("last_seen");
            if (!lastSeenNode.isMissingNode()) {
                // Set for any present "last_seen", so a value that is neither "online" nor a
                // number, such as "away", still marks the user offline below.
                setLastSeen = true;

                if (lastSeenNode.isTextual()) {
                    if (lastSeenNode.textValue().equalsIgnoreCase("online")) {
                        isOnline = true;
                    }
                } else {
                    if (lastSeenNode.canConvertToLong()) {
                        lastSeenLong = lastSeenNode.asLong();
                    }
                }
            }

            JsonNode statusNode = stateNode.path("status");
            if (statusNode.isTextual()) {
                status = statusNode.asText();
            }

            // location_off is read only when the payload describes the main user.
            if (seq.equals(mainUser.getSeq())){
                JsonNode locationOffNode = stateNode.path("location_off");
                if (locationOffNode.isBoolean()) {
                    locationOff = locationOffNode.asBoolean();
                }
            }
        }

        String fname = null, lname = null, avatarId = null, avatarBucket = null, coverId = null, fbId = null;
        Boolean useFbAvatar = null;
        JsonNode baseNode = node.path("base");
        if (baseNode.isObject()) {
            JsonNode fNameNode = baseNode.path("fname");
            if (fNameNode.isTextual()) {
                fname = fNameNode.asText();
            }

            JsonNode lNameNode = baseNode.path("lname");
            if (lNameNode.isTextual()) {
                lname = lNameNode.asText();
            }

            JsonNode avatarNode = baseNode.path("avatar_id");
            if (avatarNode.isTextual()) {
                avatarId = avatarNode.asText();
            }

            JsonNode bucketNode = baseNode.path("avatar_bucket");
            if (bucketNode.isTextual()) {
                avatarBucket = bucketNode.asText();
            }

            JsonNode coverNode = baseNode.path("cover_id");
            if (coverNode.isTextual()) {
                coverId = coverNode.asText();
            }

            JsonNode fbIdNode = baseNode.path("fb_id");
            // Only a numeric fb_id is read, and it is stored as the decimal text of its long
            // value; a text fb_id is ignored.
            if (fbIdNode.isNumber()) {
                fbId = String.valueOf(fbIdNode.asLong());
            }

            JsonNode useFbAvatarNode = baseNode.path("use_fb_avatar");
            if (useFbAvatarNode.isBoolean()) {
                useFbAvatar = useFbAvatarNode.asBoolean();
            }
        }


        String liveIn = null, studiedAt = null, majorIn = null, gender = null, relationship = null,
                birthday = null, worksAt = null, worksAs = null;
        JsonNode extraNode = node.path("extra");
        if (extraNode.isObject()) {
            JsonNode liveInNode = extraNode.path("live_in");
            if (liveInNode.isTextual()) {
                liveIn = liveInNode.asText();
            }

            JsonNode studiedAtNode = extraNode.path("studied_at");
            if (studiedAtNode.isTextual()) {
                studiedAt = studiedAtNode.asText();
            }

            JsonNode majorInNode = extraNode.path("major_in");
            if (majorInNode.isTextual()) {
                majorIn = majorInNode.asText();
            }

            JsonNode genderNode = extraNode.path("gender");
            if (genderNode.isTextual()) {
                gender = genderNode.asText();
            }

            JsonNode relationShipNode = extraNode.path("relationship");
            if (relationShipNode.isTextual()) {
                relationship = relationShipNode.asText();
            }

            JsonNode birthdayNode = extraNode.path("birthday");
            if (birthdayNode.isTextual()) {
                birthday = birthdayNode.asText();
            }

            JsonNode worksAtNode = extraNode.path("works_at");
            if (worksAtNode.isTextual()) {
                worksAt = worksAtNode.asText();
            }

            JsonNode worksAsNode = extraNode.path("works_as");
            if (worksAsNode.isTextual()) {
                worksAs = worksAsNode.asText();
            }
        }

        String userActive = null;
        JsonNode activeNode = node.path("active");
        if (activeNode.isTextual()){
            userActive = activeNode.asText();
        }

        UserItem userItem = UserItemRepository.getUserItemForSeq(appContext, seq);
        if (userItem == null) {
            // A set payload for an unknown seq is logged and dropped instead of creating a user.
            if (processorType == USER_SET_PROCESSOR) {
                ButtonLogger.info("SET", "User set for empty user");
                return;
            }
            // New users start with user state 0 and are never marked as main user here.
            userItem = new UserItem();
            userItem.setUserState(0);
            userItem.setIsMainUser(false);
            userItem.setSeq(seq);
        }


        // The location array read later can set hasLocation back to true even when location_off
        // was true.
        if (locationOff != null){
            userItem.setHasLocation(!locationOff);
        }

        if (fname != null) {
            userItem.setFirstName(fname);
        }
        if (lname != null) {
            userItem.setLastName(lname);
        }
        if (avatarId != null) {
            userItem.setExtAvatarId(avatarId);
        }
        if (avatarBucket != null) {
            userItem.setAvatarBucket(avatarBucket);
        }
        if (coverId != null) {
            userItem.setExtCoverId(coverId);
        }
        if (liveIn != null) {
            userItem.setLiveIn(liveIn);
        }
        if (studiedAt != null) {
            userItem.setStudiedAt(studiedAt);
        }
        if (majorIn != null) {
            userItem.setMajorIn(majorIn);
        }
        if (gender != null) {
            userItem.setGender(gender);
        }
        if (relationship != null) {
            userItem.setRelationship(relationship);
        }
        if (worksAs != null){
            userItem.setWorksAs(worksAs);
        }
        if (worksAt != null){
            userItem.setWorksAt(worksAt);
        }
        if (relationship != null){
            userItem.setRelationship(relationship);
        }
        if (birthday != null){
            userItem.setBirthday(birthday);
        }
        if (fbId != null){
            userItem.setFbId(fbId);
        }
        if (useFbAvatar != null){
            userItem.setUseFacebookAvatar(useFbAvatar);
        }
        // if active status set
        if (userActive != null){
            // getUserActive returns null for unlisted values, so an unknown text clears the active
            // status. Example: "banned" gives 3, and "ok" gives null.
            Integer userActiveIntStatus = getUserActive(userActive);
            userItem.setActive(userActiveIntStatus);

            // if user item has id, lets update local data
            Long userItemId = userItem.getId();
            // Only stored users with a recognised status lose their news items and invite state;
            // new users have no id yet.
            if (userItemId != null && userActiveIntStatus != null) {
                // remove newsfeed items
                NewsItemRepository.deleteNewsItemWithUserId(appContext, userItemId);
                // reset invite state
                userItem.setInviteState(0);
            }
        }

        // When "state" is absent, Jackson's path on a missing node returns another missing node,
        // so neither branch runs.
        JsonNode currentLocationNode = stateNode.path("location");
        if (currentLocationNode.isArray()) {
            // Read as [longitude, latitude]. A non-numeric element leaves that coordinate at 0
            // while hasLocation still becomes true; for example [10.7, "x"] stores longitude 10.7
            // and latitude 0.
            if (currentLocationNode.size() == 2) {
                JsonNode longitudeNode = currentLocationNode.get(0);
                if (longitudeNode != null && longitudeNode.isNumber()) {
                    longitude = longitudeNode.asDouble();
                }

                JsonNode latitudeNode = currentLocationNode.get(1);
                if (latitudeNode != null && latitudeNode.isNumber()) {
                    latitude = latitudeNode.asDouble();
                }

                userItem.setHasLocation(true);
                userItem.setLongitude(longitude);
                userItem.setLatitude(latitude);
            }

            // remove location
            if (processorType == USER_SET_PROCESSOR && currentLocationNode.size() == 0) {
                userItem.setHasLocation(false);
                userItem.setLongitude(null);
                userItem.setLatitude(null);
            }

        } else if (currentLocationNode.isTextual()) {
            String vl = currentLocationNode.asText();
            // An empty string is the second way a set payload clears the location; other types
            // leave it untouched.
            if (processorType == USER_SET_PROCESSOR && TextUtils.isEmpty(vl)) {
                userItem.setHasLocation(false);
                userItem.setLongitude(null);
                userItem.setLatitude(null);
            }
        }

        // A last-seen time of exactly 0 cannot be stored, because 0 marks the value as absent.
        if (lastSeenLong != 0) {
            userItem.setLastSeen(new Date(lastSeenLong));
        }

        // isOnline is false here for a numeric or unrecognised last_seen, because only the text
        // "online" sets it.
        if (setLastSeen) {
            userItem.setIsOnline(isOnline);
        }

        boolean isSearchChanged = false;

        JsonNode prefsNode = node.path("pref");
        if (prefsNode.isObject()) {
            JsonNode searchNode = prefsNode.path("search");
            if (searchNode.isBoolean()) {
                userItem.setPrefSearch(searchNode.asBoolean());
                // Marked as changed whenever a boolean is sent, even one equal to the stored
                // value; this triggers the suggested-news update after the save.
                isSearchChanged = true;
            }

            JsonNode lastSeenNode = prefsNode.path("last_seen");
            if (lastSeenNode.isBoolean()) {
                userItem.setPrefLastSeen(lastSeenNode.asBoolean());
            }

            JsonNode prefsGenderNode = prefsNode.path("gender");
            if (prefsGenderNode.isBoolean()) {
                userItem.setPrefGender(prefsGenderNode.asBoolean());
            }

            JsonNode prefsBirthdayNode = prefsNode.path("birthday");
            if (prefsBirthdayNode.isBoolean()) {
                userItem.setPrefBirthday(prefsBirthdayNode.asBoolean());
            }

            JsonNode prefsRelationshipNode = prefsNode.path("relationship");
            if (prefsRelationshipNode.isBoolean()) {
                userItem.setPrefRelationship(prefsRelationshipNode.asBoolean());
            }

            JsonNode prefsLiveInNode = prefsNode.path("live_in");
            if (prefsLiveInNode.isBoolean()) {
                userItem.setPrefLiveIn(prefsLiveInNode.asBoolean());
            }
        }

        // This only clears the flag and never sets it, so the main user's own flag is not touched
        // here.
        if (!seq.equals(mainUser.getSeq())){
            userItem.setIsMainUser(false);
        }

        // Example: type "hfr" gives user state 2 and invite state 3, while a missing type counts
        // as a full friend with invite state 0.
        if (processorType == ANNOUNCE_USER_PROCESSOR) {
            JsonNode typeNode = node.path("type");
            if (typeNode.isTextual()) {
                String type = typeNode.asText();
                userItem.setUserState(getUserState(type));
                userItem.setInviteState(getInviteState(type));
            } else {
                userItem.setUserState(1);
                userItem.setInviteState(0);
            }
        }

        if (status != null) {
            userItem.setStatus(status);
        }

        // A get marks the user as initialized, which later stops BENewUsersAdded from being posted
        // for this user.
        if (processorType == USER_GET_PROCESSOR) {
            userItem.setInformationInitialized(true);
        }

        JsonNode phoneNode = node.path("msisdn");
        if (phoneNode.isTextual()){
            String msisdn = phoneNode.asText();
            // An empty number is stored as null, so "" and absence of a number look the same in
            // the database.
            if (TextUtils.isEmpty(msisdn)){
                msisdn = null;
            }
            userItem.setPhoneNumber(msisdn);
        }

        // Search results are only passed to the callback, never saved, but they still reach the
        // combined-contact check below.
        if (processorType == SEARCH_USER_PROCESSOR){
            if (additional != null && additional.length > 0 &&
                    additional[0] instanceof OnUserParsed){
                ((OnUserParsed)additional[0]).parsed(userItem);
            }
        }
        else {
            // For the other types a callback replaces saving and returns before the
            // combined-contact check and the events.
            if (additional != null && additional.length > 0 &&
                    additional[0] instanceof OnUserParsed){
                ((OnUserParsed)additional[0]).parsed(userItem);
                ButtonLogger.debug("OnUserParsed " + userItem);
                return;
            }

            // A null id marks a user built above that is not yet in the database.
            if (userItem.getId() == null) {
                UserItemRepository.insert(appContext, userItem);
            } else {
                UserItemRepository.update(appContext, userItem);

                // update invite news if search changed.
                if (isSearchChanged && Values.equal(userItem.getInviteState(), 3)) {
                    CombinedContact combinedContact = CombinedContactRepository.getCombinedContactForUserId(appContext, userItem.getId());
                    if (combinedContact != null) {
                        NewsItemRepository.updateSuggestedNewsItem(appContext, combinedContact);
                    }
                }
            }

            if (processorType == UserItemProcessor.ANNOUNCE_USER_PROCESSOR) {
                // Half friends (state 2) keep their news items; every other announced state loses
                // them.
                if (Values.notEqual(userItem.getUserState(), 2)) {
                    // remove any news items with userId unless the user is a half friend
                    NewsItemRepository.deleteNewsItemWithUserId(appContext, userItem.getId());
                }
            }
        }

        // Runs for saved users and for search results alike.
        CombinedContactRepository.checkOrSetCombineUser(appContext, userItem);

        if (processorType == UserItemProcessor.ANNOUNCE_USER_PROCESSOR) {
            // Only friends (1) and half friends (2) are announced through EventBus.
            if (Values.in(userItem.getUserState(), 1, 2)) {
                EventBus.getDefault().post(new BENewFriendAdded(userItem.getSeq()));
                // The one-element BENewUsersAdded list is posted only while the initialized flag
                // is not true.
                if (Values.notTrue(userItem.getInformationInitialized())) {
                    EventBus.getDefault().post(new BENewUsersAdded(Collections.singletonList(userItem.getSeq())));
                }
            }
        }
    }

    /**
     * Maps "fre" to 1, "hfr" to 2 and "del" to 3, and anything else to 0. A switch on a null
     * String throws NullPointerException; the caller here passes only text values.
     */
    public static int getUserState(String serverValue) {
        switch (serverValue) {
            case "fre":
                return 1;
            case "del":
                return 3;
            case "hfr":
                return 2;
        }
        return 0;
    }

    /**
     * Maps "onv" to 1, "inv" to 2 and "hfr" to 3; "fre", "del" and unknown values give 0.
     */
    public static int getInviteState(String serverValue) {
        switch (serverValue) {
            case "inv":
                return 2;
            case "onv":
                return 1;
            case "hfr":
                return 3;
            case "fre":
            case "del":
            default:
                return 0;
        }
    }

    /**
     * Gives null for empty text and for any value other than the three listed, and callers treat
     * null as having no recognised status.
     */
    private static Integer getUserActive(String userActive){
        if (TextUtils.isEmpty(userActive)){
            return null;
        }

        Integer userActiveIntStatus = null;
        // match string values to integer values
        switch (userActive){
            case "canceled" :
                userActiveIntStatus = 1;
                break;
            case "duplicate" :
                userActiveIntStatus = 2;
                break;
            case "banned" :
                userActiveIntStatus = 3;
                break;
        }

        return userActiveIntStatus;
    }


    /**
     * Callback for the parsed item, used when it is passed as the first extra argument of process.
     */
    public interface OnUserParsed{
        void parsed(UserItem user);
    }

}
