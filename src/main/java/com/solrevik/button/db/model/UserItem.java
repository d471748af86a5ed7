package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.UserItemDao;

public class UserItem {

    /** Avatar key of the support (assistance) user, who has no uploaded avatar. */
    public static final String DEFAULT_LIMIT = "assistance";
    /** Order index that sorts a user after all others. */
    public static final int MAX_ORDER = Integer.MAX_VALUE;
    private Boolean hidden;
    private Integer type;
    private Long contactId;
    private String publicKey;
    private Boolean archived;
    private String avatarUrl;
    private String bio;
    private Boolean blocked;
    private String city;
    private String company;
    private String country;
    private java.util.Date createdAt;
    private Boolean deleted;
    private Boolean emailVerified;
    private Boolean favorite;
    private String language;
    private Boolean marketingOptIn;
    private String nickname;
    private Boolean notificationsEnabled;
    private Integer rank;
    private String referralCode;
    private Integer score;
    private Boolean subscribed;
    private String timezone;
    private Boolean verified;
    private String website;

    private Long id;
    private java.util.Date lastSeen;
    private Boolean isOnline;
    private String email;
    private String firstName;
    private String lastName;
    private Boolean informationInitialized;
    private String fbId;
    private Boolean isMainUser;
    private Double latitude;
    private Double longitude;
    private String status;
    private Integer state;
    private String extAvatarId;
    private String extCoverId;
    private Integer userState;
    private Integer inviteState;
    private String liveIn;
    private String studiedAt;
    private String majorIn;
    private String gender;
    private String relationship;
    private String worksAt;
    private String worksAs;
    private String birthday;
    private Boolean hasLocation;
    private String phoneNumber;
    private Integer phoneValidationStatus;
    private Boolean useFacebookAvatar;
    private Boolean visible;
    private String data1;
    private Integer data2;
    private String avatarBucket;
    private Boolean prefLastSeen;
    private Boolean prefSearch;
    private Boolean prefGender;
    private Boolean prefBirthday;
    private Boolean prefRelationship;
    private Boolean prefLiveIn;
    private Integer orderIndex;
    private Integer active;
    private String seq;

    private transient DaoSession daoSession;
    private transient UserItemDao myDao;

    public UserItem() {
    }

    public UserItem(Long id) {
        this.id = id;
    }

    public UserItem(Long id, java.util.Date lastSeen, Boolean isOnline, String email, String firstName, String lastName, Boolean informationInitialized, String fbId, Boolean isMainUser, Double latitude, Double longitude, String status, Integer state, String extAvatarId, String extCoverId, Integer userState, Integer inviteState, String liveIn, String studiedAt, String majorIn, String gender, String relationship, String worksAt, String worksAs, String birthday, Boolean hasLocation, String phoneNumber, Integer phoneValidationStatus, Boolean useFacebookAvatar, Boolean visible, String data1, Integer data2, String avatarBucket, Boolean prefLastSeen, Boolean prefSearch, Boolean prefGender, Boolean prefBirthday, Boolean prefRelationship, Boolean prefLiveIn, Integer orderIndex, Integer active, String seq) {
        this.id = id;
        this.lastSeen = lastSeen;
        this.isOnline = isOnline;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.informationInitialized = informationInitialized;
        this.fbId = fbId;
        this.isMainUser = isMainUser;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
        this.state = state;
        this.extAvatarId = extAvatarId;
        this.extCoverId = extCoverId;
        this.userState = userState;
        this.inviteState = inviteState;
        this.liveIn = liveIn;
        this.studiedAt = studiedAt;
        this.majorIn = majorIn;
        this.gender = gender;
        this.relationship = relationship;
        this.worksAt = worksAt;
        this.worksAs = worksAs;
        this.birthday = birthday;
        this.hasLocation = hasLocation;
        this.phoneNumber = phoneNumber;
        this.phoneValidationStatus = phoneValidationStatus;
        this.useFacebookAvatar = useFacebookAvatar;
        this.visible = visible;
        this.data1 = data1;
        this.data2 = data2;
        this.avatarBucket = avatarBucket;
        this.prefLastSeen = prefLastSeen;
        this.prefSearch = prefSearch;
        this.prefGender = prefGender;
        this.prefBirthday = prefBirthday;
        this.prefRelationship = prefRelationship;
        this.prefLiveIn = prefLiveIn;
        this.orderIndex = orderIndex;
        this.active = active;
        this.seq = seq;
    }

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.util.Date getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(java.util.Date lastSeen) {
        this.lastSeen = lastSeen;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Boolean getInformationInitialized() {
        return informationInitialized;
    }

    public void setInformationInitialized(Boolean informationInitialized) {
        this.informationInitialized = informationInitialized;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public Boolean getIsMainUser() {
        return isMainUser;
    }

    public void setIsMainUser(Boolean isMainUser) {
        this.isMainUser = isMainUser;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getExtAvatarId() {
        return extAvatarId;
    }

    public void setExtAvatarId(String extAvatarId) {
        this.extAvatarId = extAvatarId;
    }

    public String getExtCoverId() {
        return extCoverId;
    }

    public void setExtCoverId(String extCoverId) {
        this.extCoverId = extCoverId;
    }

    public Integer getUserState() {
        return userState;
    }

    public void setUserState(Integer userState) {
        this.userState = userState;
    }

    public Integer getInviteState() {
        return inviteState;
    }

    public void setInviteState(Integer inviteState) {
        this.inviteState = inviteState;
    }

    public String getLiveIn() {
        return liveIn;
    }

    public void setLiveIn(String liveIn) {
        this.liveIn = liveIn;
    }

    public String getStudiedAt() {
        return studiedAt;
    }

    public void setStudiedAt(String studiedAt) {
        this.studiedAt = studiedAt;
    }

    public String getMajorIn() {
        return majorIn;
    }

    public void setMajorIn(String majorIn) {
        this.majorIn = majorIn;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getWorksAt() {
        return worksAt;
    }

    public void setWorksAt(String worksAt) {
        this.worksAt = worksAt;
    }

    public String getWorksAs() {
        return worksAs;
    }

    public void setWorksAs(String worksAs) {
        this.worksAs = worksAs;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Boolean getHasLocation() {
        return hasLocation;
    }

    public void setHasLocation(Boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Integer getPhoneValidationStatus() {
        return phoneValidationStatus;
    }

    public void setPhoneValidationStatus(Integer phoneValidationStatus) {
        this.phoneValidationStatus = phoneValidationStatus;
    }

    public Boolean getUseFacebookAvatar() {
        return useFacebookAvatar;
    }

    public void setUseFacebookAvatar(Boolean useFacebookAvatar) {
        this.useFacebookAvatar = useFacebookAvatar;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public Integer getData2() {
        return data2;
    }

    public void setData2(Integer data2) {
        this.data2 = data2;
    }

    public String getAvatarBucket() {
        return avatarBucket;
    }

    public void setAvatarBucket(String avatarBucket) {
        this.avatarBucket = avatarBucket;
    }

    public Boolean getPrefLastSeen() {
        return prefLastSeen;
    }

    public void setPrefLastSeen(Boolean prefLastSeen) {
        this.prefLastSeen = prefLastSeen;
    }

    public Boolean getPrefSearch() {
        return prefSearch;
    }

    public void setPrefSearch(Boolean prefSearch) {
        this.prefSearch = prefSearch;
    }

    public Boolean getPrefGender() {
        return prefGender;
    }

    public void setPrefGender(Boolean prefGender) {
        this.prefGender = prefGender;
    }

    public Boolean getPrefBirthday() {
        return prefBirthday;
    }

    public void setPrefBirthday(Boolean prefBirthday) {
        this.prefBirthday = prefBirthday;
    }

    public Boolean getPrefRelationship() {
        return prefRelationship;
    }

    public void setPrefRelationship(Boolean prefRelationship) {
        this.prefRelationship = prefRelationship;
    }

    public Boolean getPrefLiveIn() {
        return prefLiveIn;
    }

    public void setPrefLiveIn(Boolean prefLiveIn) {
        this.prefLiveIn = prefLiveIn;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

    public String getPhone() {
        return phoneNumber;
    }

    public void setPhone(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserId() {
        return seq;
    }

    public String getUserSeq() {
        return seq;
    }

    /** Index 0 to 9 of the colour that tells this user apart in chats; stable per user (from the seq). */
    public int getColorIndex() {
        return seq == null ? -1 : Math.abs(seq.hashCode() % 10);
    }

    public String getBucket() {
        return avatarBucket;
    }

    public String getAvatarId() {
        return extAvatarId;
    }

    public void setAvatarId(String extAvatarId) {
        this.extAvatarId = extAvatarId;
    }

    public String getCoverId() {
        return extCoverId;
    }

    public void setCoverId(String extCoverId) {
        this.extCoverId = extCoverId;
    }

    public String getFacebookId() {
        return fbId;
    }

    public void setFacebookId(String fbId) {
        this.fbId = fbId;
    }

    public Boolean getLiveInEnabled() {
        return prefLiveIn;
    }

    public void setLiveInEnabled(Boolean prefLiveIn) {
        this.prefLiveIn = prefLiveIn;
    }

    public String getOccupation() {
        return worksAs;
    }

    public void setOccupation(String worksAs) {
        this.worksAs = worksAs;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /** The user's server id (the seq): its callers send, key and compare users by it. */
    public String getDisplayName() {
        return seq;
    }

    public void setDisplayName(String displayName) {
        this.seq = displayName;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(Boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Boolean getMarketingOptIn() {
        return marketingOptIn;
    }

    public void setMarketingOptIn(Boolean marketingOptIn) {
        this.marketingOptIn = marketingOptIn;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Boolean getNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(Boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    /** The last-seen preference (pref.last_seen), kept in its own column. */
    public Boolean getPremium() {
        return prefLastSeen;
    }

    public void setPremium(Boolean premium) {
        this.prefLastSeen = premium;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /** The contact-list line for a user whose address is set: the city the profile shows (nickname column). */
    public String getDescriptionWithAddress() {
        return nickname;
    }

    /** The seq again, under the name the user lookups use; the REMOTE_ID column mirrors SEQ. */
    public String getRemoteId() {
        return seq;
    }

    public void setRemoteId(String remoteId) {
        this.seq = remoteId;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /** The seq again, under the name the chat screens give the server (new chat's participants, VoIP callee). */
    public String getUsername() {
        return seq;
    }

    public void setUsername(String username) {
        this.seq = username;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    /** The stored type is the user's state (1 a friend, 4 the support user), which the store's queries filter on. */
    public Integer getType() {
        return userState;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setActive(boolean active) {
        this.active = active ? 1 : 0;
    }
}
