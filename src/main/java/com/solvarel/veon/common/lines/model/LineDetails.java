/*
 * Immutable model of one subscription line's owner and billing details, built by Jackson from
 * JSON. The @JsonCreator constructor maps each JSON key to a final field. The nested Address is
 * built the same way from the "address" object, so one deserialization pass yields the whole
 * object. No value is checked, so any key missing from the JSON leaves its field null and the
 * matching getter returns null.
 */
package com.solvarel.veon.common.lines.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Details for the subscription line.
 *
 */
public final class LineDetails {

    /**
     * The field annotations repeat the constructor keys, so serialization writes the same names
     * that deserialization reads. Renaming one side alone breaks the round trip.
     */
    @JsonProperty("fullName") private final String mFullName;
    @JsonProperty("nickName") private final String mNickName;
    @JsonProperty("phoneNumber") private final String mPhoneNumber;
    @JsonProperty("email") private final String mEmail;
    @JsonProperty("billingAccount") private final String mBillingAccount;
    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @JsonProperty("planActivationDate") private final String mPlanActivationDate;
    /**
     * Null when the JSON has no "address" key or that key is null.
     */
    @JsonProperty("address") private final Address mAddress;

    /**
     * Stores each argument exactly as given, with no copying or validation.
     */
    @JsonCreator
    public LineDetails(@JsonProperty("fullName") String fullName,
                       @JsonProperty("nickName") String nickName,
                       @JsonProperty("phoneNumber") String phoneNumber,
                       @JsonProperty("email") String email,
                       @JsonProperty("billingAccount") String billingAccount,
                       @JsonProperty("planActivationDate") String planActivationDate,
                       @JsonProperty("address") Address address) {
        mFullName = fullName;
        mNickName = nickName;
        mPhoneNumber = phoneNumber;
        mEmail = email;
        mBillingAccount = billingAccount;
        mPlanActivationDate = planActivationDate;
        mAddress = address;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getBillingAccount() {
        return mBillingAccount;
    }

    public String getPlanActivationDate() {
        return mPlanActivationDate;
    }

    public Address getAddress() {
        return mAddress;
    }

    /**
     * Postal address of the line, read from the "address" JSON object. Its constructor is private,
     * so code outside LineDetails gets instances only through deserialization.
     */
    public static final class Address {

        @JsonProperty("region") private final String mRegion;
        @JsonProperty("district") private final String mDistrict;
        @JsonProperty("city") private final String mCity;
        @JsonProperty("street") private final String mStreet;
        @JsonProperty("building") private final String mBuilding;
        @JsonProperty("additional") private final String mAdditional;
        /**
         * Held as a string, so leading zeros and letters in postal codes are kept.
         */
        @JsonProperty("zip") private final String mZip;

        @JsonCreator
        private Address(@JsonProperty("region") String region,
                        @JsonProperty("district") String district,
                        @JsonProperty("city") String city,
                        @JsonProperty("street") String street,
                        @JsonProperty("building") String building,
                        @JsonProperty("additional") String additional,
                        @JsonProperty("zip") String zip) {
            mRegion = region;
            mDistrict = district;
            mCity = city;
            mStreet = street;
            mBuilding = building;
            mAdditional = additional;
            mZip = zip;
        }

        public String getRegion() {
            return mRegion;
        }

        public String getDistrict() {
            return mDistrict;
        }

        public String getCity() {
            return mCity;
        }

        public String getStreet() {
            return mStreet;
        }

        public String getBuilding() {
            return mBuilding;
        }

        public String getAdditional() {
            return mAdditional;
        }

        public String getZip() {
            return mZip;
        }
    }
}
