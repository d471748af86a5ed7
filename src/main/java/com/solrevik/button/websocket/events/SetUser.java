/*
 * Builds the user-profile update event. A Builder records profile fields, visibility preferences
 * and location, and build(context, id) groups them into nested "base", "state", "pref" and "extra"
 * objects under one payload. Each of those objects is attached only if it ends up non-empty. Some
 * setters record a null argument in emptyKeys, which lets build tell "clear this value" (sent as
 * "") apart from "leave it out" (not sent). buildEmpty produces a header with an empty payload,
 * and build also consults shared preferences for the just-registered flag when asked to.
 */
package com.solrevik.button.websocket.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;

import java.util.HashSet;
import java.util.Set;

public class SetUser extends ButtonEvent {

    /**
     * Sets type to 15, matching the value that both build methods pass to generateHeader.
     */
    public SetUser(ObjectNode headerNode, ObjectNode messageNode) {
        super(headerNode, messageNode);
        this.type = 15;
    }

    public static class Builder {

        private String from;
        private String firstName;
        private String lastName;
        private String email;
        private String birthday;
        private String gender;
        private String liveIn;
        private String relationship;
        /**
         * Stored as (longitude, latitude) in that order, and sent as a two-element array in the
         * same order.
         */
        private Pair<Double, Double> location;
        private String fbId;
        private String avatarId;
        private String coverId;
        private String status;

        /**
         * Boxed flags: null means the key is not sent, and each non-null value is written as a
         * JSON boolean.
         */
        private Boolean userLocationOn;
        private Boolean enableLastSeen;
        private Boolean enableSearch;
        private Boolean enableBirthday;
        private Boolean enableGender;
        private Boolean enableRelationship;
        private Boolean useFbAvatar;
        private Boolean enableLiveIn;
        private String avatarBucket;
        /**
         * Names of payload keys whose setter received null. Keys are only ever added, never
         * removed, but build checks the plain value first, so a later non-null call still sends
         * that value. For status, live_in, birthday, gender and relationship, a recorded key makes
         * build send "" instead of omitting the key.
         */
        private Set<String> emptyKeys = new HashSet<>();
        private boolean justRegistered = false;
        /**
         * Set by withEmptyLocation; it makes build send an empty location array when no
         * coordinates are present.
         */
        private boolean hasLocation;

        public Builder withJustRegistered() {
            justRegistered = true;
            return this;
        }

        public Builder withFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder withFirstName(String firstName) {
            this.firstName = firstName;
            // A null argument is remembered in emptyKeys, so that clearing the value can be told
            // apart from never calling the setter.
            if (firstName == null) {
                emptyKeys.add("fname");
            }
            return this;
        }

        public Builder withLastName(String lastName) {
            this.lastName = lastName;
            if (lastName == null) {
                emptyKeys.add("lname");
            }
            return this;
        }

        public Builder withEmail(String email) {
            this.email = email;
            if (email == null) {
                emptyKeys.add("email");
            }
            return this;
        }

        public Builder withBirthday(String birthday) {
            this.birthday = birthday;
            if (birthday == null) {
                emptyKeys.add("birthday");
            }
            return this;
        }

        public Builder withGender(String gender) {
            this.gender = gender;
            if (gender == null) {
                emptyKeys.add("gender");
            }
            return this;
        }

        public Builder withLiveIn(String liveIn) {
            this.liveIn = liveIn;
            if (liveIn == null) {
                emptyKeys.add("live_in");
            }
            return this;
        }

        public Builder withRelationship(String relationship) {
            this.relationship = relationship;
            if (relationship == null) {
                emptyKeys.add("relationship");
            }
            return this;
        }

        public Builder withStatus(String status) {
            this.status = status;
            if (status == null) {
                emptyKeys.add("status");
            }
            return this;
        }

        /**
         * build prefers these coordinates over an empty-location request unless withEmptyLocation
         * is called afterwards, which clears them.
         */
        public Builder withLocation(double lon, double lat) {
            this.location = new Pair<>(lon, lat);
            return this;
        }

        public Builder withFbId(String fbId) {
            this.fbId = fbId;
            return this;
        }

        public Builder withExtAvatarId(String extAvatarId) {
            this.avatarId = extAvatarId;
            return this;
        }

        public Builder withAvatarBucket(String avatarBucket) {
            this.avatarBucket = avatarBucket;
            return this;
        }

        public Builder withExtCoverId(String extCoverId) {
            this.coverId = extCoverId;
            return this;
        }

        /**
         * Clears any coordinates and asks build to send "location":[] instead of omitting the key.
         */
        public Builder withEmptyLocation() {
            location = null;
            hasLocation = true;
            return this;
        }

        public Builder withLocationOn(boolean locationOn) {
            userLocationOn = locationOn;
            return this;
        }

        /**
         * The argument is stored unchanged and sent as pref.last_seen, so passing true sends
         * "last_seen":true.
         */
        public Builder withEnableLastSeen(boolean disableLastSeen) {
            this.enableLastSeen = disableLastSeen;
            return this;
        }

        public Builder withEnableSearch(boolean enableSearch) {
            this.enableSearch = enableSearch;
            return this;
        }

        public Builder withEnableBirthday(boolean enableBirthday) {
            this.enableBirthday = enableBirthday;
            return this;
        }

        public Builder withEnableGender(boolean enableGender) {
            this.enableGender = enableGender;
            return this;
        }

        public Builder withEnableRelationship(boolean enableRelationship) {
            this.enableRelationship = enableRelationship;
            return this;
        }

        public Builder withEnableLiveIn(boolean enableLiveIn) {
            this.enableLiveIn = enableLiveIn;
            return this;
        }

        public Builder withUseFacebookAvatar(boolean useFbAvatar) {
            this.useFbAvatar = useFbAvatar;
            return this;
        }

        /**
         * Produces an event whose payload is an empty JSON object; every value set on the builder
         * is ignored.
         */
        public SetUser buildEmpty(int id) {
            ObjectNode headerNode = ButtonEventHelper.generateHeader(15, id);
            ObjectNode payloadNode = new ObjectNode(JsonNodeFactory.instance);

            return new SetUser(headerNode, payloadNode);
        }

        /**
         * The id goes only into the header. The context is used only for the just-registered check
         * and may be null, which skips that check.
         */
        public SetUser build(Context context, int id) {
            ObjectNode headerNode = ButtonEventHelper.generateHeader(15, id);
            ObjectNode payloadNode = new ObjectNode(JsonNodeFactory.instance);

            // Written even when from is null, in which case Jackson stores a JSON null under
            // "from".
            payloadNode.put("from", from);

            ObjectNode baseNode = new ObjectNode(JsonNodeFactory.instance);
            if (firstName != null)
                baseNode.put("fname", firstName);
            if (lastName != null)
                baseNode.put("lname", lastName);
            // The id is sent as a JSON number. A value that does not parse as a long is logged and
            // left out, and the rest of the payload is still built.
            if (fbId != null) {
                try {
                    long lfb_id = Long.parseLong(fbId);
                    baseNode.put("fb_id", lfb_id);
                } catch (Exception e) {
                    ButtonLogger.exception(e);
                }
            }
            if (useFbAvatar != null) {
                baseNode.put("use_fb_avatar", useFbAvatar.booleanValue());
            }
            if (avatarId != null) {
                baseNode.put("avatar_id", avatarId);
            } else if(emptyKeys.contains("avatar_id")){
                baseNode.put("avatar_id", "");
            }

            if (avatarBucket != null) {
                baseNode.put("avatar_bucket", avatarBucket);
            } else if(emptyKeys.contains("avatar_bucket")){
                baseNode.put("avatar_bucket", "");
            }

            if (coverId != null) {
                baseNode.put("cover_id", coverId);
            } else if(emptyKeys.contains("cover_id")){
                baseNode.put("cover_id", "");
            }

            // Attached only if at least one key was added, so an untouched section adds no empty
            // object; state and extra follow the same rule.
            if (baseNode.size() > 0) {
                payloadNode.set("base", baseNode);
            }

            // Unlike the other profile strings, email is skipped when it is empty as well as when
            // it is null.
            if (!TextUtils.isEmpty(email))
                payloadNode.put("email", email);

            ObjectNode stateNode = new ObjectNode(JsonNodeFactory.instance);
            // Example: after withEmptyLocation() alone, location is null and hasLocation is true,
            // so state gets "location":[]. After withLocation(10.5, 59.9), state gets [10.5,59.9].
            if (location != null) {
                ArrayNode arrayNode1 = new ArrayNode(JsonNodeFactory.instance);
                arrayNode1.add(location.first);
                arrayNode1.add(location.second);
                stateNode.set("location", arrayNode1);
            }else if(hasLocation){
                ArrayNode arrayNode1 = new ArrayNode(JsonNodeFactory.instance);
                stateNode.set("location", arrayNode1);
            }
            if (userLocationOn != null) {
                // Inverted: withLocationOn(true) sends "location_off":false.
                stateNode.put("location_off", !userLocationOn.booleanValue());
            }
            if (status != null) {
                stateNode.put("status", status);
            }else if (emptyKeys.contains("status")){
                stateNode.put("status", "");
            }

            if (stateNode.size() > 0) {
                payloadNode.set("state", stateNode);
            }

            // The pref object is built only when at least one of the six visibility flags was set,
            // and it holds only the flags that were set.
            if (enableLastSeen != null || enableSearch != null || enableBirthday != null || enableLiveIn != null || enableRelationship != null || enableGender != null) {
                ObjectNode prefNode = new ObjectNode(JsonNodeFactory.instance);
                if (enableLastSeen != null)
                    prefNode.put("last_seen", enableLastSeen.booleanValue());
                if (enableSearch != null)
                    prefNode.put("search", enableSearch.booleanValue());
                if (enableBirthday != null)
                    prefNode.put("birthday", enableBirthday.booleanValue());
                if (enableGender != null)
                    prefNode.put("gender", enableGender.booleanValue());
                if (enableRelationship != null)
                    prefNode.put("relationship", enableRelationship.booleanValue());
                if (enableLiveIn != null)
                    prefNode.put("live_in", enableLiveIn.booleanValue());
                payloadNode.set("pref", prefNode);
            }

            // For each extra field, a non-null value is sent as it is, a null passed to its setter
            // sends "", and a setter that was never called leaves the key out.
            ObjectNode extraNode = new ObjectNode(JsonNodeFactory.instance);
            if (liveIn != null)
                extraNode.put("live_in", liveIn);
            else if(emptyKeys.contains("live_in"))
                extraNode.put("live_in", "");
            if (birthday != null)
                extraNode.put("birthday", birthday);
            else if(emptyKeys.contains("birthday"))
                extraNode.put("birthday", "");
            if (gender != null)
                extraNode.put("gender", gender);
            else if(emptyKeys.contains("gender"))
                extraNode.put("gender", "");
            if (relationship != null)
                extraNode.put("relationship", relationship);
            else if(emptyKeys.contains("relationship"))
                extraNode.put("relationship", "");
            if (extraNode.size() > 0) {
                payloadNode.set("extra", extraNode);
            }

            // Adds just_registered only while the FIRST_SET_USER preference is false or absent.
            // This method reads the flag but never sets it, and the read runs while holding the
            // SetUser class lock.
            if (justRegistered && context != null) {
                synchronized (SetUser.class) {
                    SharedPreferences pref = PreferencesHelper.getPreferences(context);
                    boolean firstSet = pref.getBoolean("FIRST_SET_USER", false);
                    if (!firstSet) {
                        payloadNode.put("just_registered", true);
                    }
                }
            }

            return new SetUser(headerNode, payloadNode);
        }
    }
}
