package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.InternalContactRawDao;

public class InternalContactRaw {
    private Integer currentScanIndex;
    private Boolean primary;
    private Boolean synced;
    private Integer sourceId;

    private Long id;
    private Long rawId;
    private Long internalId;
    private String data;
    private String msisdn;
    private String mimeType;
    private Integer type;
    private String label;
    private Integer state;
    private String rulesVersion;

    private transient DaoSession daoSession;
    private transient InternalContactRawDao myDao;

    public InternalContactRaw() {
    }

    public InternalContactRaw(Long id) {
        this.id = id;
    }

    public InternalContactRaw(Long id, Long rawId, Long internalId, String data, String msisdn, String mimeType, Integer type, String label, Integer state, String rulesVersion) {
        this.id = id;
        this.rawId = rawId;
        this.internalId = internalId;
        this.data = data;
        this.msisdn = msisdn;
        this.mimeType = mimeType;
        this.type = type;
        this.label = label;
        this.state = state;
        this.rulesVersion = rulesVersion;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getInternalContactRawDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRawId() {
        return rawId;
    }

    public void setRawId(Long rawId) {
        this.rawId = rawId;
    }

    public Long getInternalId() {
        return internalId;
    }

    public void setInternalId(Long internalId) {
        this.internalId = internalId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getRulesVersion() {
        return rulesVersion;
    }

    public void setRulesVersion(String rulesVersion) {
        this.rulesVersion = rulesVersion;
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
        return data;
    }

    public void setPhone(String data) {
        this.data = data;
    }

    public String getNumber() {
        return msisdn;
    }

    public String getNormalized() {
        return msisdn;
    }

    public void setNormalized(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getName() {
        return label;
    }

    public String getSourceName() {
        return label;
    }

    public void setSourceName(String label) {
        this.label = label;
    }

    public Long getInternalContactId() {
        return internalId;
    }

    public void setInternalContactId(Long internalId) {
        this.internalId = internalId;
    }

    public Long getLinkedId() {
        return internalId;
    }

    public Long getContactId() {
        return rawId;
    }

    public void setContactId(Long rawId) {
        this.rawId = rawId;
    }

    public Integer getFlags() {
        return currentScanIndex;
    }

    public void setFlags(Integer currentScanIndex) {
        this.currentScanIndex = currentScanIndex;
    }

    public Integer getCurrentScanIndex() {
        return currentScanIndex;
    }

    public void setCurrentScanIndex(Integer currentScanIndex) {
        this.currentScanIndex = currentScanIndex;
    }

    public Integer getIndex() {
        return currentScanIndex;
    }

    public Boolean getPrimary() {
        return primary;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Recomputes state from the number and the current phone rules: bit 1 calls allowed, bit 2
     * SMS allowed; stamps the rules version it was computed with.
     */
    public void updateFlags() {
        final String number = msisdn != null ? msisdn : data;
        int flags = 0;
        if (number != null) {
            if (com.solrevik.button.db.MsisdnUtils.isAllowedCall(number)) {
                flags |= 1;
            }
            if (com.solrevik.button.db.MsisdnUtils.isAllowedSms(number)) {
                flags |= 2;
            }
        }
        state = flags;
        rulesVersion = com.solrevik.button.db.MsisdnUtils.getVersion();
    }
}
