/*
 * Holds one contact row as a greenrobot DAO entity. Plain fields mirror the columns, and a
 * DaoSession attached through __setDaoSession lets the entity load its linked contact, query its
 * raw-contact rows, and delete, update or refresh itself. Relations are cached in fields and
 * loaded lazily: the to-one cache is keyed on linkedInternalContactId, and the to-many cache is
 * empty while its field is null. Any relation or persistence call made before a session is
 * attached throws DaoException. A second set of accessors at the end reads and writes the same
 * fields under other names, so the two sets share storage.
 */
package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.InternalContactDao;
import com.solrevik.button.db.model.dao.InternalContactRawDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class InternalContact {

    /**
     * Primary key; it is also the value used to query the raw-contact list.
     */
    private Long id;
    private String lookupKey;
    private String displayName;
    private Long phoneContactId;
    private Boolean invisible;
    private Integer currentScanIndex;
    private String firstName;
    private String lastName;
    private Boolean synced;
    private String DATA1;
    private Integer DATA2;
    /**
     * Key of another InternalContact row; getInternalContact loads that row by this value.
     */
    private Long linkedInternalContactId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InternalContactDao myDao;

    /**
     * Cached target of the to-one link, valid only while internalContact__resolvedKey equals
     * linkedInternalContactId.
     */
    private InternalContact internalContact;
    /**
     * Key the cached internalContact was loaded for; null means nothing has been resolved yet.
     */
    private Long internalContact__resolvedKey;

    /**
     * Cached to-many result; null means it has not been queried yet or was reset, so the next
     * getter call runs the query.
     */
    private List<InternalContactRaw> internalContactRawList;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public InternalContact() {
    }

    public InternalContact(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow column order and are stored as given, with no checks.
     */
    public InternalContact(Long id, String lookupKey, String displayName, Long phoneContactId, Boolean invisible, Integer currentScanIndex, String firstName, String lastName, Boolean synced, String DATA1, Integer DATA2, Long linkedInternalContactId) {
        this.id = id;
        this.lookupKey = lookupKey;
        this.displayName = displayName;
        this.phoneContactId = phoneContactId;
        this.invisible = invisible;
        this.currentScanIndex = currentScanIndex;
        this.firstName = firstName;
        this.lastName = lastName;
        this.synced = synced;
        this.DATA1 = DATA1;
        this.DATA2 = DATA2;
        this.linkedInternalContactId = linkedInternalContactId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getInternalContactDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getPhoneContactId() {
        return phoneContactId;
    }

    public void setPhoneContactId(Long phoneContactId) {
        this.phoneContactId = phoneContactId;
    }

    public Boolean getInvisible() {
        return invisible;
    }

    public void setInvisible(Boolean invisible) {
        this.invisible = invisible;
    }

    public Integer getCurrentScanIndex() {
        return currentScanIndex;
    }

    public void setCurrentScanIndex(Integer currentScanIndex) {
        this.currentScanIndex = currentScanIndex;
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

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public String getDATA1() {
        return DATA1;
    }

    public void setDATA1(String DATA1) {
        this.DATA1 = DATA1;
    }

    public Integer getDATA2() {
        return DATA2;
    }

    public void setDATA2(Integer DATA2) {
        this.DATA2 = DATA2;
    }

    public Long getLinkedInternalContactId() {
        return linkedInternalContactId;
    }

    public void setLinkedInternalContactId(Long linkedInternalContactId) {
        this.linkedInternalContactId = linkedInternalContactId;
    }

    /** To-one relationship, resolved on first access. */
    public InternalContact getInternalContact() {
        Long __key = this.linkedInternalContactId;
        // Reloads when nothing is resolved yet or the link id has changed since the last load; for
        // example, resolved key 5 with the link now 9 loads row 9. With a null link the resolved
        // key stays null, so this branch runs on every call.
        if (internalContact__resolvedKey == null || !internalContact__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InternalContactDao targetDao = daoSession.getInternalContactDao();
            // The load runs outside the lock, and only the cache write below is synchronized, so
            // the object and its key are published together.
            InternalContact internalContactNew = targetDao.load(__key);
            synchronized (this) {
                internalContact = internalContactNew;
            	internalContact__resolvedKey = __key;
            }
        }
        return internalContact;
    }

    public void setInternalContact(InternalContact internalContact) {
        synchronized (this) {
            this.internalContact = internalContact;
            // Keeps the id and the cached key in step so the getter does not reload; a null
            // contact clears the link, and a target whose id is still null also leaves the link
            // null.
            linkedInternalContactId = internalContact == null ? null : internalContact.getId();
            internalContact__resolvedKey = linkedInternalContactId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<InternalContactRaw> getInternalContactRawList() {
        if (internalContactRawList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InternalContactRawDao targetDao = daoSession.getInternalContactRawDao();
            // Selects the raw rows linked to this entity's id.
            List<InternalContactRaw> internalContactRawListNew = targetDao._queryInternalContact_InternalContactRawList(id);
            synchronized (this) {
                // Checked again under the lock so that a list stored by a concurrent call is kept
                // rather than replaced.
                if(internalContactRawList == null) {
                    internalContactRawList = internalContactRawListNew;
                }
            }
        }
        return internalContactRawList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetInternalContactRawList() {
        // The next getInternalContactRawList call runs a fresh query.
        internalContactRawList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // myDao is set only by __setDaoSession, so an entity created with new must be attached
        // before this call.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        // Nulls print as "null": id 7, firstName "Ann" and no lastName give "InternalContact[7,
        // Ann null]".
        sb.append("InternalContact[").append(id).append(", ");
        sb.append(firstName);
        sb.append(" ");
        sb.append(lastName);
        sb.append("]");
        return sb.toString();
    }
    // KEEP METHODS END


    public String getPhone() {
        // The phone alias is stored in firstName, so setPhone overwrites the first name and
        // toString shows it.
        return firstName;
    }

    public void setPhone(String firstName) {
        this.firstName = firstName;
    }

    public String getNickname() {
        // getNickname and getName both read displayName, the same field NameHelper.combineName
        // uses for contacts.
        return displayName;
    }

    public void setNickname(String displayName) {
        this.displayName = displayName;
    }

    public Long getContactId() {
        // getContactId and getRawContactId both return phoneContactId.
        return phoneContactId;
    }

    public void setContactId(Long phoneContactId) {
        this.phoneContactId = phoneContactId;
    }

    public Long getRawContactId() {
        return phoneContactId;
    }

    public void setRawContactId(long phoneContactId) {
        // The long argument is boxed, so this overload cannot set the id to null.
        this.phoneContactId = phoneContactId;
    }

    public void setKind(String lookupKey) {
        // Writes lookupKey; getKind below reads DATA2, not lookupKey.
        this.lookupKey = lookupKey;
    }

    public void setRawContactId(String lastName) {
        // A String argument selects this overload, which writes lastName instead of
        // phoneContactId.
        this.lastName = lastName;
    }

    public Boolean getBlocked() {
        // The blocked flag is the invisible column.
        return invisible;
    }

    public void setBlocked(Boolean invisible) {
        this.invisible = invisible;
    }

    public Integer getKind() {
        return DATA2;
    }


    public Integer getScore() {
        // getScore and getLastSeenId both read currentScanIndex, so setLastSeenId also changes the
        // score.
        return currentScanIndex;
    }

    public Integer getLastSeenId() {
        return currentScanIndex;
    }

    public void setLastSeenId(Integer currentScanIndex) {
        this.currentScanIndex = currentScanIndex;
    }

    public Integer getStatus() {
        // getStatus, setStatus and getKind all use DATA2.
        return DATA2;
    }

    public void setStatus(Integer DATA2) {
        this.DATA2 = DATA2;
    }

    public String getName() {
        return displayName;
    }

    public List<InternalContactRaw> getContacts() {
        // Uses the same cached list, and the same detached-session rule, as
        // getInternalContactRawList.
        return getInternalContactRawList();
    }

    public void resetContacts() {
        resetInternalContactRawList();
    }
}
