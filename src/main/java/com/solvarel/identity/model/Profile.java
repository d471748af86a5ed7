/*
 * Holds a profile record with an id, a nested name, an email and nested locale information, mapped
 * to JSON by property name. The JSON constructor passes each value through
 * Preconditions.checkNotBlank and stores what comes back, while the four-argument constructor
 * builds the name and a fixed "UTC" locale from plain strings without checking them. Equality and
 * hashing look at email first and fall back to the name; the nested Name type does the same with
 * given name first and family name second.
 */
package com.solvarel.identity.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

public class Profile {

    @JsonProperty("name")
    private final Name mName;
    @JsonProperty("email")
    private final String mEmail;
    @JsonProperty("localeInfo")
    private final LocaleInfo mLocaleInfo;
    @JsonProperty("profileId")
    private final String mVeonId;

    /**
     * Used by Jackson; the JSON key "profileId" fills the field named mVeonId.
     */
    public Profile(@JsonProperty("profileId") String veonId, @JsonProperty("name") Name name,
                   @JsonProperty("email") String email, @JsonProperty("localeInfo") LocaleInfo localeInfo) {
        mVeonId = (String) Preconditions.checkNotBlank((Object) veonId, "profileId");
        mName = Preconditions.checkNotBlank(name, "name");
        mEmail = (String) Preconditions.checkNotBlank((Object) email, "email");
        mLocaleInfo = Preconditions.checkNotBlank(localeInfo, "localeInfo");
    }

    /**
     * Only the zone goes through a check here, inside LocaleInfo, and the literal "UTC" passes it;
     * id, names and email are stored as given.
     */
    public Profile(String veonId, String firstName, String lastName, String email) {
        mName = new Name(firstName, lastName);
        mEmail = email;
        mLocaleInfo = new LocaleInfo("UTC");
        mVeonId = veonId;
    }
    /**
     * When this profile has an email, the other profile's email alone decides, so names are
     * ignored; when both emails are null, the names decide.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = true;
        if (this == o) {
            isEqual = true;
        } else if (o == null || getClass() != o.getClass()) {
            isEqual = false;
        } else {
            Profile profile = (Profile) o;
            if (mEmail != null) {
                isEqual = mEmail.equals(profile.mEmail);
            } else if (profile.mEmail == null && mName != null) {
                isEqual = mName.equals(profile.mName);
            } else if (profile.mName != null) {
                isEqual =  false;
            }
        }
        return isEqual;
    }

    /**
     * Follows equals' email-first rule: e.g. two profiles with the same email and different names
     * compare equal and hash alike.
     */
    @Override
    public int hashCode() {
        int result = mEmail != null ? mEmail.hashCode() : (mName != null ? mName.hashCode() : 0);
        return result;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Both name getters read through the nested Name object.
     */
    public String getGivenName() {
        return mName.getGivenName();
    }

    public String getFamilyName() {
        return mName.getFamilyName();
    }

    public String getVeonId() {
        return mVeonId;
    }

    /**
     * Nested name, filled by Jackson from "givenName" and "familyName" keys.
     */
    private static class Name {

        @JsonProperty("familyName")
        private final String mLastName;
        @JsonProperty("givenName")
        private final String mGivenName;

        Name(@JsonProperty("givenName") String givenName, @JsonProperty("familyName") String lastName) {
            mGivenName = givenName;
            mLastName = lastName;
        }

        /**
         * A non-null given name decides alone; when both given names are null, the family names
         * decide.
         */
        @Override
        public boolean equals(Object o) {
            boolean isEqual = true;
            if (this == o) {
                isEqual =  true;
            } else if (o == null || getClass() != o.getClass()) {
                isEqual =  false;
            } else {
                Name name = (Name) o;
                if (mGivenName != null) {
                    isEqual = mGivenName.equals(name.mGivenName);
                } else if (name.mGivenName == null && mLastName != null) {
                    isEqual = mLastName.equals(name.mLastName);
                } else if (name.mLastName != null) {
                    isEqual =  false;
                }
            }
            return isEqual;
        }

        /**
         * Mirrors equals: given name hash if present, else family name hash, else 0.
         */
        @Override
        public int hashCode() {
            int result = mGivenName != null ? mGivenName.hashCode() : (mLastName != null ? mLastName.hashCode() : 0);
            return result;
        }

        String getGivenName() {
            return mGivenName;
        }

        String getFamilyName() {
            return mLastName;
        }

    }

    /**
     * Holds the time zone text of a profile, checked through checkNotBlank on construction.
     */
    private static class LocaleInfo {

        @JsonProperty("zoneInfo")
        private String mZoneInfo;

        LocaleInfo(@JsonProperty("zoneInfo") String zoneInfo) {
            mZoneInfo = (String) Preconditions.checkNotBlank((Object) zoneInfo, "zoneInfo");
        }

        @Override
        public boolean equals(Object o) {
            boolean isEqual = true;
            if (this == o) {
               isEqual =  true;
            } else if (o == null || getClass() != o.getClass()) {
                isEqual =  false;
            } else {
                LocaleInfo that = (LocaleInfo) o;

                // Null-safe comparison in which two null zones count as equal.
                if (mZoneInfo != null ? !mZoneInfo.equals(that.mZoneInfo) : that.mZoneInfo != null) {
                    isEqual =  false;
                }
            }
            return isEqual;
        }

        @Override
        public int hashCode() {
            return mZoneInfo != null ? mZoneInfo.hashCode() : 0;
        }
    }
}
