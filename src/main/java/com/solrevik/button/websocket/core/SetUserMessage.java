/*
 * Builds the type-15 user profile update. SetUserBuilder records what the caller set, and
 * build(rid) sorts it into nested body objects: base for names and avatar ids, state for location
 * and status, pref for visibility flags and extra for profile details. Any group that ends up
 * empty is left out. For some fields a setter called with null records the key, and build then
 * sends an empty string so the value is cleared rather than just omitted. isBlank lets callers
 * spot a builder that carries only a location.
 */
package com.solrevik.button.websocket.core;

import android.text.TextUtils;
import android.util.Pair;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solvarel.PrefsModule;
import com.jaldatro.common.log.Logger;

import java.util.HashSet;
import java.util.Set;

public class SetUserMessage extends Message2 {
    /**
     * True only for a body with no keys, which buildEmpty always produces. build always writes
     * from, so its messages are never empty.
     */
    private boolean empty;

    private SetUserMessage(ObjectNode header, ObjectNode body) {
        super(header, body, 15);
        empty = body.size() == 0;
    }

    public boolean isEmpty() {
        return empty;
    }

    public static class SetUserBuilder {
        private String firstName, lastName, email, birthday, gender,
                liveIn, relationship, avatarId, avatarBucket, coverId, from;
        /**
         * Keys of fields whose setter was called with null. For status, live_in, birthday, gender
         * and relationship, build then sends an empty string, clearing the value, whereas a setter
         * never called sends nothing. Any entry also makes isBlank false.
         */
        private Set<String> missingFields = new HashSet<>();
        private String status;
        private Pair<Double, Double> location;
        private String fbId;
        /**
         * Lets build tell clearLocation apart from no location call. An empty location array is
         * sent only when this is set and no location is present.
         */
        private boolean locationCleared;
        /**
         * Boxed so null means not set. Each setter takes a primitive, so any call, even with
         * false, makes build send the value.
         */
        private Boolean locationOff, lastSeen, search, birthdayPref,
                genderPref, relationshipPref, liveInPref, useFbAvatar;
        private boolean justRegistered = false;
        private String opcoStatus, opco;

        public SetUserBuilder setOpcoStatus(String opcoStatus) {
            this.opcoStatus = opcoStatus;
            return this;
        }

        public SetUserBuilder setOpco(String opco) {
            this.opco = opco;
            return this;
        }

        public SetUserBuilder markJustRegistered() {
            justRegistered = true;
            return this;
        }

        public SetUserBuilder setFrom(String from) {
            this.from = from;
            return this;
        }

        public SetUserBuilder setFirstName(String firstName) {
            this.firstName = firstName;
            if (firstName == null)
                missingFields.add("fname");
            return this;
        }

        public SetUserBuilder setLastName(String lastName) {
            this.lastName = lastName;
            if (lastName == null)
                missingFields.add("lname");
            return this;
        }

        public SetUserBuilder setEmail(String email) {
            this.email = email;
            if (email == null)
                missingFields.add("email");
            return this;
        }

        public SetUserBuilder setBirthday(String birthday) {
            this.birthday = birthday;
            if (birthday == null)
                missingFields.add("birthday");
            return this;
        }

        public SetUserBuilder setGender(String gender) {
            this.gender = gender;
            if (gender == null)
                missingFields.add("gender");
            return this;
        }

        public SetUserBuilder setLiveIn(String liveIn) {
            this.liveIn = liveIn;
            if (liveIn == null)
                missingFields.add("live_in");
            return this;
        }

        public SetUserBuilder setRelationship(String relationship) {
            this.relationship = relationship;
            if (relationship == null)
                missingFields.add("relationship");
            return this;
        }

        public SetUserBuilder setStatus(String status) {
            this.status = status;
            if (status == null)
                missingFields.add("status");
            return this;
        }

        /**
         * Stored as (latitude, longitude), and build writes them in the opposite order. A later
         * call replaces the earlier pair, and setting a location after clearLocation wins over the
         * cleared state.
         */
        public SetUserBuilder setLocation(double latitude, double longitude) {
            location = new Pair<>(latitude, longitude);
            return this;
        }

        public SetUserBuilder setFbId(String fbId) {
            this.fbId = fbId;
            return this;
        }

        public SetUserBuilder setAvatarId(String avatarId) {
            this.avatarId = avatarId;
            return this;
        }

        public SetUserBuilder setAvatarBucket(String avatarBucket) {
            this.avatarBucket = avatarBucket;
            return this;
        }

        public SetUserBuilder setCoverId(String coverId) {
            this.coverId = coverId;
            return this;
        }

        public SetUserBuilder clearLocation() {
            location = null;
            locationCleared = true;
            return this;
        }

        public SetUserBuilder setLocationOff(boolean locationOff) {
            this.locationOff = locationOff;
            return this;
        }

        public SetUserBuilder setLastSeen(boolean lastSeen) {
            this.lastSeen = lastSeen;
            return this;
        }

        public SetUserBuilder setSearch(boolean search) {
            this.search = search;
            return this;
        }

        public SetUserBuilder setBirthdayPref(boolean birthdayPref) {
            this.birthdayPref = birthdayPref;
            return this;
        }

        public SetUserBuilder setGenderPref(boolean genderPref) {
            this.genderPref = genderPref;
            return this;
        }

        public SetUserBuilder setRelationshipPref(boolean relationshipPref) {
            this.relationshipPref = relationshipPref;
            return this;
        }

        public SetUserBuilder setLiveInPref(boolean liveInPref) {
            this.liveInPref = liveInPref;
            return this;
        }

        public SetUserBuilder setUseFbAvatar(boolean useFbAvatar) {
            this.useFbAvatar = useFbAvatar;
            return this;
        }

        /**
         * The body has no keys, so isEmpty returns true for the result; the header still carries
         * type 15 and rid.
         */
        public SetUserMessage buildEmpty(int rid) {
            ObjectNode header = MessageFactory.newHeader(15, rid);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            return new SetUserMessage(header, body);
        }

        // True when a location is set and nothing else is
        public boolean isBlank() {
            // Fields not checked here, such as from, opco, opcoStatus and justRegistered, do not
            // stop a builder from counting as blank.
            return location != null &&
                    firstName == null &&
                    lastName == null &&
                    email == null &&
                    birthday == null &&
                    gender == null &&
                    liveIn == null &&
                    relationship == null &&
                    avatarId == null &&
                    avatarBucket == null &&
                    coverId == null &&
                    missingFields.isEmpty() &&
                    status == null &&
                    fbId == null &&
                    locationOff == null &&
                    lastSeen == null &&
                    search == null &&
                    birthdayPref == null &&
                    genderPref == null &&
                    relationshipPref == null &&
                    liveInPref == null &&
                    useFbAvatar == null;
        }

        public SetUserMessage build(int rid) {
            ObjectNode header = MessageFactory.newHeader(15, rid);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            // Written even when from is null, in which case Jackson stores a JSON null, so the
            // body always has at least this key.
            body.put("from", from);

            ObjectNode base = new ObjectNode(JsonNodeFactory.instance);
            if (firstName != null)
                base.put("fname", firstName);
            if (lastName != null)
                base.put("lname", lastName);
            if (fbId != null)
                try {
                    base.put("fb_id", Long.parseLong(fbId));
                } catch (Exception e) {
                    Logger.error(e);
                }
            if (useFbAvatar != null)
                base.put("use_fb_avatar", useFbAvatar);
            if (avatarId != null)
                base.put("avatar_id", avatarId);
            else if (missingFields.contains("avatar_id"))
                base.put("avatar_id", "");
            if (avatarBucket != null)
                base.put("avatar_bucket", avatarBucket);
            else if (missingFields.contains("avatar_bucket"))
                base.put("avatar_bucket", "");
            if (coverId != null)
                base.put("cover_id", coverId);
            else if (missingFields.contains("cover_id"))
                base.put("cover_id", "");
            // Each group is attached only if it gained a key, so a build with only from set sends
            // a one-key body.
            if (base.size() > 0)
                body.set("base", base);

            // Unlike most fields, email is checked with isEmpty, so neither null nor an empty
            // string puts email into the body.
            if (!TextUtils.isEmpty(email)) {
                body.put("email", email);
            }

            ObjectNode state = new ObjectNode(JsonNodeFactory.instance);
            // Coordinates are sent as [longitude, latitude]. After clearLocation alone, an empty
            // array is sent.
            if (location != null) {
                ArrayNode loc = new ArrayNode(JsonNodeFactory.instance);
                // Example: setLocation(59.9, 10.7) yields location [10.7, 59.9].
                loc.add(location.second);
                loc.add(location.first);
                state.set("location", loc);
            } else if (locationCleared) {
                state.set("location", new ArrayNode(JsonNodeFactory.instance));
            }
            // Inverted on the wire: setLocationOff(true) sends location_off = false.
            if (locationOff != null)
                state.put("location_off", !locationOff);
            if (status != null)
                state.put("status", status);
            else if (missingFields.contains("status"))
                state.put("status", "");
            if (state.size() > 0)
                body.set("state", state);

            // pref is created only when one of these six flags was set, and only the flags that
            // were set appear inside it. useFbAvatar goes to base instead.
            if (lastSeen != null ||
                    search != null ||
                    birthdayPref != null ||
                    liveInPref != null ||
                    relationshipPref != null ||
                    genderPref != null) {
                ObjectNode pref = new ObjectNode(JsonNodeFactory.instance);
                if (lastSeen != null)
                    pref.put("last_seen", lastSeen);
                if (search != null)
                    pref.put("search", search);
                if (birthdayPref != null)
                    pref.put("birthday", birthdayPref);
                if (genderPref != null)
                    pref.put("gender", genderPref);
                if (relationshipPref != null)
                    pref.put("relationship", relationshipPref);
                if (liveInPref != null)
                    pref.put("live_in", liveInPref);
                body.set("pref", pref);
            }

            // For each of these four keys a set value wins; otherwise a recorded null sends an
            // empty string. For example, setGender(null) gives an extra object whose gender is the
            // empty string.
            ObjectNode extra = new ObjectNode(JsonNodeFactory.instance);
            if (liveIn != null)
                extra.put("live_in", liveIn);
            else if (missingFields.contains("live_in"))
                extra.put("live_in", "");
            if (birthday != null)
                extra.put("birthday", birthday);
            else if (missingFields.contains("birthday"))
                extra.put("birthday", "");
            if (gender != null)
                extra.put("gender", gender);
            else if (missingFields.contains("gender"))
                extra.put("gender", "");
            if (relationship != null)
                extra.put("relationship", relationship);
            else if (missingFields.contains("relationship"))
                extra.put("relationship", "");
            if (extra.size() > 0)
                body.set("extra", extra);

            // Adds just_registered only while the FIRST_SET_USER preference is false or absent.
            // The read runs under a lock on SetUserMessage.class, so only one build at a time
            // performs it.
            if (justRegistered) {
                synchronized (SetUserMessage.class) {
                    if (!PrefsModule.getPrefs().getBoolean("FIRST_SET_USER", false))
                        body.put("just_registered", true);
                }
            }

            if (opcoStatus != null)
                body.put("opco_status", opcoStatus);
            if (opco != null)
                body.put("opco", opco);

            return new SetUserMessage(header, body);
        }
    }
}
