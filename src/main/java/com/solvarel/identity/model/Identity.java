/*
 * Holds one user's identity and maps it to and from JSON through the property names on each field
 * and constructor parameter. The full constructor stores the raw values and also derives two
 * cached ones, a display name and an association-done flag, so both always match the names and
 * status they came from. Getters combine the country prefix and msisdn into full, dialable and
 * plus-formatted numbers. toBuilder copies every non-derived field into a Builder, and
 * Builder.build() goes back through the full constructor, so a copy-and-change round trip
 * recomputes the derived values.
 */
package com.solvarel.identity.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Strings;
import com.solvarel.identity.Opco;

import java.util.Objects;

public class Identity {
    @JsonProperty("givenName")
    private final String mFirstName;
    @JsonProperty("familyName")
    private final String mLastName;
    @JsonProperty("countryPrefix")
    private final String mCountryPrefix;
    @JsonProperty("msisdn")
    private final String mMsisdn;
    @JsonProperty("email")
    private final String mEmail;
    @JsonProperty("veonId")
    private final String mVeonId;
    @JsonProperty("isNewUser")
    private final boolean mIsNewUser;
    @JsonProperty("isOpCo")
    private final boolean mIsOpCo;
    @JsonProperty("keepLoggedIn")
    private final boolean mIsKeepLoggedIn;
    @JsonProperty("associatedOpco")
    private final String mAssociatedOpCo;
    @JsonProperty("associationStatus")
    private final String mAssociationStatus;
    /**
     * Left out of JSON; derived from the first and last names in each constructor and returned by
     * getDisplayName.
     */
    @JsonIgnore
    private final String fullName;
    /**
     * Left out of JSON; derived from the association status in the full constructor, so it cannot
     * disagree with mAssociationStatus.
     */
    @JsonIgnore
    private final boolean associationDone;
    @JsonProperty("countryCodeIso")
    private final String mCountryCodeIso;
    @JsonProperty("userDiscoveryEnabled")
    private final boolean mIsUserDiscoveryEnabled;
    @JsonProperty("locationSharingEnabled")
    private final boolean mIsLocationSharingEnabled;
    @JsonProperty("avatarUri")
    private final String mAvatarUri;

    /**
     * Used by Jackson when reading JSON and by Builder.build(); positional callers must keep this
     * parameter order (email, msisdn, countryPrefix), which differs from the field order.
     */
    public Identity(@JsonProperty("givenName") String firstName, @JsonProperty("familyName") String lastName,
                    @JsonProperty("email") String email, @JsonProperty("msisdn") String msisdn,
                    @JsonProperty("countryPrefix") String countryPrefix,
                    @JsonProperty("veonId") String veonId,
                    @JsonProperty("isNewUser") boolean isNewUser,
                    @JsonProperty("isOpCo") boolean isOpCo,
                    @JsonProperty("keepLoggedIn") boolean isKeepLoggedIn,
                    @JsonProperty("associatedOpco") String associatedOpCo,
                    @JsonProperty("associationStatus") String associationStatus,
                    @JsonProperty("countryCodeIso") String countryCodeIso,
                    @JsonProperty("userDiscoveryEnabled") boolean isUserDiscoveryEnabled,
                    @JsonProperty("locationSharingEnabled") boolean isLocationSharingEnabled,
                    @JsonProperty("avatarUri") String avatarUri) {
        mAssociatedOpCo = associatedOpCo;
        mMsisdn = msisdn;
        mCountryPrefix = countryPrefix;
        mEmail = email;
        mFirstName = firstName;
        mLastName = lastName;
        mVeonId = veonId;
        mIsNewUser = isNewUser;
        mIsOpCo = isOpCo;
        mIsKeepLoggedIn = isKeepLoggedIn;
        mAssociationStatus = associationStatus;
        // Derived values are computed from the parameters, not from fields, so they do not depend
        // on assignment order.
        this.fullName = buildFullName(firstName, lastName);
        this.associationDone = computeAssociationDone(associationStatus);
        mCountryCodeIso = countryCodeIso;
        mIsUserDiscoveryEnabled = isUserDiscoveryEnabled;
        mIsLocationSharingEnabled = isLocationSharingEnabled;
        mAvatarUri = avatarUri;
    }

    /**
     * Produces an empty identity: all strings null, new-user true and every other flag false, with
     * the display name built as "" because both names are null.
     */
    public Identity() {
        mAssociatedOpCo = null;
        mMsisdn = null;
        mCountryPrefix = null;
        mEmail = null;
        mFirstName = null;
        mLastName = null;
        mVeonId = null;
        mIsNewUser = true;
        mIsOpCo = false;
        mIsKeepLoggedIn = false;
        mAssociationStatus = null;
        this.fullName = buildFullName(null, null);
        this.associationDone = false;
        mCountryCodeIso = null;
        mIsUserDiscoveryEnabled = false;
        mIsLocationSharingEnabled = false;
        mAvatarUri = null;
    }

    /**
     * Joins the non-blank parts with one space only when both are present: ("Ann", "Lee") gives
     * "Ann Lee", (null, "Lee") gives "Lee", ("Ann", null) gives "Ann", and two blanks give ""
     * rather than null.
     */
    private static String buildFullName(String firstName, String lastName) {
        boolean leadingSpace;
        StringBuilder nameBuilder = new StringBuilder();
        // Records whether a first name was written, so the separator goes only between two parts
        // and never leads the result.
        leadingSpace = !Strings.isBlank(firstName);
        if (leadingSpace) {
            nameBuilder.append(firstName);
        }
        if (!Strings.isBlank(lastName)) {
            if (leadingSpace) {
                nameBuilder.append(' ');
            }
            nameBuilder.append(lastName);
        }
        return nameBuilder.toString();
    }

    /**
     * True only when the status is non-empty and AssociationStatus.forValue maps it to
     * ASSOCIATION_DONE; null or empty returns false without calling forValue.
     */
    private static boolean computeAssociationDone(String associationStatus) {
        if (!Strings.isEmpty(associationStatus)) {
            AssociationStatus status = AssociationStatus.forValue(associationStatus);
            if (status != null && status == AssociationStatus.ASSOCIATION_DONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares all fifteen raw fields; the cached full name and association flag are left out
     * because they follow from names and status.
     */
    @Override
    public boolean equals(Object o) {
        boolean istrue = true;
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Identity identity = (Identity) o;

        istrue = Objects.equals(mEmail, identity.mEmail)
                && Objects.equals(mFirstName, identity.mFirstName)
                && Objects.equals(mLastName, identity.mLastName)
                && Objects.equals(mMsisdn, identity.mMsisdn)
                && Objects.equals(mCountryPrefix, identity.mCountryPrefix)
                && Objects.equals(mVeonId, identity.mVeonId)
                && mIsOpCo == identity.mIsOpCo
                && mIsNewUser == identity.mIsNewUser
                && mIsKeepLoggedIn == identity.mIsKeepLoggedIn
                && Objects.equals(mAssociatedOpCo, identity.mAssociatedOpCo)
                && Objects.equals(mAssociationStatus, identity.mAssociationStatus)
                && Objects.equals(mCountryCodeIso, identity.mCountryCodeIso)
                && mIsUserDiscoveryEnabled == identity.mIsUserDiscoveryEnabled
                && mIsLocationSharingEnabled == identity.mIsLocationSharingEnabled
                && Objects.equals(mAvatarUri, identity.mAvatarUri);
        return istrue;
    }

    /**
     * Folds a subset of the fields used by equals with the usual 31 multiplier; country prefix,
     * the opco flag, associated opco and status affect only equals, so equal objects still hash
     * alike.
     */
    @Override
    public int hashCode() {
        int result = mEmail != null ? mEmail.hashCode() : 0;
        result = 31 * result + (mFirstName != null ? mFirstName.hashCode() : 0);
        result = 31 * result + (mLastName != null ? mLastName.hashCode() : 0);
        result = 31 * result + (mMsisdn != null ? mMsisdn.hashCode() : 0);
        result = 31 * result + (mVeonId != null ? mVeonId.hashCode() : 0);
        result = 31 * result + (mIsKeepLoggedIn ?  1 : 0);
        result = 31 * result + (mIsNewUser ? 1 : 0);
        result = 31 * result + (mCountryCodeIso != null ? mCountryCodeIso.hashCode() : 0);
        result = 31 * result + (mIsUserDiscoveryEnabled ? 1 : 0);
        result = 31 * result +  (mIsLocationSharingEnabled ? 1 : 0);
        result = 31 * result +  (mAvatarUri != null ? mAvatarUri.hashCode() : 0);
        return result;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Returns the value cached at construction; buildFullName never returns null, so this is at
     * least "".
     */
    public String getDisplayName() {
        return fullName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public boolean isNewUser() { return mIsNewUser; }

    public boolean isAssociable(){
        return false;
    }

    public String getLastName() {
        return mLastName;
    }

    public CharSequence getMsisdn() {
        return mMsisdn;
    }

    public String getVeonId() {
        return mVeonId;
    }

    public CharSequence getCountryPrefix() {
        return mCountryPrefix;
    }

    /**
     * Returns country prefix digits without the leading "+" sign.
     *
     * @return the country prefix, empty string (not null) if no prefix is defined
     */
    public CharSequence getCountryPrefixDigits() {
        // String.replace removes every "+", not only a leading one: "+44" gives "44".
        return Strings.isBlank(mCountryPrefix) ? "" : mCountryPrefix.replace("+", "");
    }

    /**
     * Null or empty gives ""; otherwise a "+" is added only when missing, so "44" and "+44" both
     * give "+44".
     */
    public CharSequence getFormattedCountryPrefix() {
        return mCountryPrefix == null || mCountryPrefix.isEmpty() ? "" : withPlusPrefix(mCountryPrefix);
    }

    public boolean isKeepLoggedIn() {
        return mIsKeepLoggedIn;
    }

    /**
     * The associated operator; a missing or unmatched id gives UNKNOWN.
     */
    public Opco getOpco() {
        return Opco.findById(mAssociatedOpCo);
    }

    /**
     * The operator whose features this identity has, for FeatureSet.of/from.
     */
    @JsonIgnore
    public Opco getFeatures() {
        // @JsonIgnore keeps this duplicate of getOpco out of written JSON.
        return getOpco();
    }

    public String getDefaultAssociationStatus() {
        return mAssociationStatus;
    }

    public boolean isAssociationDone(){
        return associationDone;
    }

    /**
     * Appends the prefix as stored, plus sign included, then the msisdn, skipping blank parts:
     * "+44" and "7700" give "+447700"; both blank give "".
     */
    public CharSequence getFullMsisdn() {
        StringBuilder msisdnBuilder = new StringBuilder();
        if (!Strings.isBlank(mCountryPrefix)) {
            msisdnBuilder.append(mCountryPrefix);
        }
        if (!Strings.isBlank(mMsisdn)) {
            msisdnBuilder.append(mMsisdn);
        }
        return msisdnBuilder.toString();
    }

    /**
     * Same join as getFullMsisdn, but with every "+" stripped from the prefix: "+44" and "7700"
     * give "447700".
     */
    public CharSequence getDialNumber() {
        StringBuilder numberToDial = new StringBuilder();
        if (!Strings.isBlank(mCountryPrefix)) {
            numberToDial.append(mCountryPrefix.replace("+", ""));
        }
        if (!Strings.isBlank(mMsisdn)) {
            numberToDial.append(mMsisdn);
        }
        return numberToDial.toString();
    }

    /**
     * Adds a "+" when the joined number lacks one: prefix "44" and msisdn "7700" give "+447700".
     */
    public String getFormattedMsisdn() {
        return withPlusPrefix(getFullMsisdn());
    }

    public String getCountryCodeIso() {
        return mCountryCodeIso;
    }

    public boolean isUserDiscoveryEnabled() {
        return mIsUserDiscoveryEnabled;
    }

    public boolean isLocationSharingEnabled() {
        return mIsLocationSharingEnabled;
    }

    public String getAvatarUri() {
        return mAvatarUri;
    }

    @Override
    public String toString(){
        // Shows only the display name and email.
        return "Identity{" +
                "name=" + fullName +
                ", email='" + mEmail + '\'' +
                '}';
    }

    /**
     * Reads charAt(0) before anything else, so the input needs at least one character.
     */
    private String withPlusPrefix(CharSequence countryPrefix) {
        return countryPrefix.charAt(0) == '+' ? countryPrefix.toString() : "+" + countryPrefix.toString();
    }

    /**
     * Copies every non-derived field; full name and association flag are not carried, because
     * build() recomputes them.
     */
    public Builder toBuilder() {
        final Builder builder = new Builder();
        builder.email = mEmail;
        builder.firstName = mFirstName;
        builder.lastName = mLastName;
        builder.newUser = mIsNewUser;
        builder.opCo = mIsOpCo;
        builder.keepLoggedIn = mIsKeepLoggedIn;
        builder.lastName = mLastName;
        builder.msisdn = mMsisdn;
        builder.veonId = mVeonId;
        builder.countryPrefix = mCountryPrefix;
        builder.associatedOpCo = mAssociatedOpCo;
        builder.associationStatus = mAssociationStatus;
        builder.countryCodeIso = mCountryCodeIso;
        builder.userDiscoveryEnabled = mIsUserDiscoveryEnabled;
        builder.locationSharingEnabled = mIsLocationSharingEnabled;
        builder.avatarUri = mAvatarUri;
        return builder;
    }

    /**
     * Mutable helper whose unset fields stay null or false; an unset newUser builds false here,
     * while the no-arg Identity constructor gives true.
     */
    public static final class Builder {
        private String firstName;
        private String lastName;
        private String countryPrefix;
        private String msisdn;
        private String email;
        private String veonId;
        private String associationStatus;
        private String associatedOpCo;
        private boolean newUser;
        private boolean opCo;
        private boolean keepLoggedIn;
        private String countryCodeIso;
        private boolean userDiscoveryEnabled;
        private boolean locationSharingEnabled;
        private String avatarUri;

        public Builder() {
        }

        public Builder setAssociatedOpCo(String associatedOpCo) {
            this.associatedOpCo = associatedOpCo;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setNewUser(boolean newUser) {
            this.newUser = newUser;
            return this;
        }

        public Builder setOpCo(boolean opCo) {
            this.opCo = opCo;
            return this;
        }

        public Builder setKeepLoggedIn(boolean keepLoggedIn) {
            this.keepLoggedIn = keepLoggedIn;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        public Builder setVeonId(String veonId) {
            this.veonId = veonId;
            return this;
        }

        public Builder setCountryPrefix(String countryPrefix) {
            this.countryPrefix = countryPrefix;
            return this;
        }

        public Builder setAssociationStatus(String status) {
            this.associationStatus = status;
            return this;
        }

        public Builder setCountryCodeIso(String countryCodeIso) {
            this.countryCodeIso = countryCodeIso;
            return this;
        }

        public Builder setUserDiscoveryEnabled(boolean userDiscoveryEnabled) {
            this.userDiscoveryEnabled = userDiscoveryEnabled;
            return this;
        }

        public Builder setLocationSharingEnabled(boolean locationSharingEnabled) {
            this.locationSharingEnabled = locationSharingEnabled;
            return this;
        }

        public Builder setAvatarUri(String avatarUri) {
            this.avatarUri = avatarUri;
            return this;
        }

        /**
         * Each call makes a new Identity through the full constructor, so the builder can be
         * changed and built again without altering earlier results.
         */
        public Identity build() {
            return new Identity(firstName, lastName, email, msisdn, countryPrefix, veonId, newUser, opCo, keepLoggedIn,
                    this.associatedOpCo, this.associationStatus, this.countryCodeIso,
                    userDiscoveryEnabled, locationSharingEnabled, this.avatarUri);
        }

    }

}
