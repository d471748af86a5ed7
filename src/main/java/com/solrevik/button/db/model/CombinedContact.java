/*
 * Contact record that joins a local profile (InternalContact) and a user (UserItem) by id and is
 * stored through greenDAO. Each link is loaded lazily from the attached DaoSession and cached with
 * the id it was loaded for. The object setters set the id and the cache together, while the id
 * setters change only the id, so the next get reloads. delete, update and refresh act on the row
 * through the DAO and throw DaoException when the entity is detached. Many accessors are second
 * names for the same fields.
 */
package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.CombinedContactDao;
import com.solrevik.button.db.model.dao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * Contains basic contact information.
 * Details can be loaded by linked profile or contact.
 */
public class CombinedContact {
    /**
     * displayName and the three fields after it are not filled by the field constructor.
     */
    private String displayName;
    private Integer userItemState;
    private Integer userItemActive;
    private Long phoneContactButtonRawId;
	/**
	 * Shared empty instance; any state set on it is seen by every user of the constant.
	 */
	public static final CombinedContact INSTANCE = new CombinedContact();
	private transient DaoSession daoSession;
	private transient CombinedContactDao combinedContactDao;
	private Long id;
	private String firstName;
	private String lastName;
	private String phone;
	private Long groupId;
	private Integer status;
	private Integer rank;
	private Long profileId;
	private Long contactId;
	private transient Long cachedProfileId;
	private InternalContact profile;
	private transient Long cachedContactId;
	private UserItem contact;

	public CombinedContact() {
	}

	public CombinedContact(Long id, String firstName, String lastName, String phone, Long groupId, Integer status, Integer rank, Long profileId, Long contactId) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.phone = phone;
		this.groupId = groupId;
		this.status = status;
		this.rank = rank;
		this.profileId = profileId;
		this.contactId = contactId;
	}

	public void attach(DaoSession daoSession) {
		this.daoSession = daoSession;
		combinedContactDao = daoSession != null ? daoSession.getCombinedContactDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public Long getProfileId() {
		return profileId;
	}

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public Long getContactId() {
		return contactId;
	}

	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}

	/**
	 * Reloads when profileId differs from the cached id, and on every call while no id is cached;
	 * throws DaoException if detached.
	 */
	public InternalContact getProfile() {
		Long __key = this.profileId;
		if (cachedProfileId == null || !cachedProfileId.equals(__key)) {
			ensureAttached();
			InternalContact internalContactNew = daoSession.getInternalContactDao().load(__key);
			synchronized (this) {
				this.profile = internalContactNew;
				cachedProfileId = __key;
			}
		}
		return profile;
	}

	/**
	 * For a profile with a non-null id, a following getProfile returns this object without a load
	 * and without needing attachment. A null profile, or one with no id, leaves the cached id
	 * null, so the next get loads again.
	 */
	public void setProfile(InternalContact profile) {
		synchronized (this) {
			this.profile = profile;
			profileId = profile == null ? null : profile.getId();
			cachedProfileId = profileId;
		}
	}

	public UserItem getContact() {
		Long __key = this.contactId;
		if (cachedContactId == null || !cachedContactId.equals(__key)) {
			ensureAttached();
			UserItem userItemNew = daoSession.getUserItemDao().load(__key);
			synchronized (this) {
				this.contact = userItemNew;
				cachedContactId = __key;
			}
		}
		return contact;
	}

	/**
	 * Works like setProfile for the user link: the id and the cached id follow the object, and
	 * null or an unsaved user leaves the cache empty.
	 */
	public void setContact(UserItem contact) {
		synchronized (this) {
			this.contact = contact;
			contactId = contact == null ? null : contact.getId();
			cachedContactId = contactId;
		}
	}

	/**
	 * Deletes this row through the DAO; delete() only calls this.
	 */
	public void delete2() {
		ensureAttached();
		combinedContactDao.delete(this);
	}

	public void refresh() {
		ensureAttached();
		combinedContactDao.refresh(this);
	}

	private void ensureAttached() {
		if (combinedContactDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
	}

	@Override
	public String toString() {
		return "CombinedContact[" + id + ", " + firstName + ", " + contactId + ", "
				+ profileId + ", " + groupId + ", " + status + ", " + rank + "]";
	}

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Second name for profileId. Unlike setProfile it leaves the cached profile, so the next
     * getProfile reloads for the new id.
     */
    public Long getInternalId() {
        return profileId;
    }

    public void setInternalId(Long profileId) {
        this.profileId = profileId;
    }

    /**
     * Second name for contactId, with the same reload effect on getContact that setInternalId has
     * on getProfile.
     */
    public Long getUserId() {
        return contactId;
    }

    public void setUserId(Long contactId) {
        this.contactId = contactId;
    }

    public Integer getUserItemState() {
        return userItemState;
    }

    public void setUserItemState(Integer userItemState) {
        this.userItemState = userItemState;
    }

    public Integer getUserItemActive() {
        return userItemActive;
    }

    public void setUserItemActive(Integer userItemActive) {
        this.userItemActive = userItemActive;
    }

    /** The user's state is the contact's status (as updateContactsForUser writes it), 3 once blocked. */
    public Integer getUserState() {
        return status;
    }

    public void setUserState(Integer userState) {
        this.status = userState;
    }

    /**
     * The description is the phone field and the name is the first name; neither has its own
     * storage.
     */
    public String getDescription() {
        return phone;
    }

    public String getName() {
        return firstName;
    }

    /**
     * Same field as getInternalId.
     */
    public Long getLocalContactId() {
        return profileId;
    }

    public Long getPhoneContactButtonRawId() {
        return phoneContactButtonRawId;
    }

    public void setPhoneContactButtonRawId(Long phoneContactButtonRawId) {
        this.phoneContactButtonRawId = phoneContactButtonRawId;
    }

    /** The sort key follows the display name, so every insert and update writes it. */
    public String getSortKey() {
        return displayName;
    }

    /**
     * Discards its argument, so getSortKey keeps returning displayName.
     */
    public void setSortKey(String sortKey) {
    }

	public void delete() {
		delete2();
	}

	/**
	 * Writes the current fields to the row through the attached DAO.
	 */
	public void update() {
		ensureAttached();
		combinedContactDao.update(this);
	}

	/**
	 * getUserItem, setUserItem, getInternalContact and setInternalContact are the contact and
	 * profile link methods under other names.
	 */
	public UserItem getUserItem() {
		return getContact();
	}

	public void setUserItem(UserItem userItem) {
		setContact(userItem);
	}

	public InternalContact getInternalContact() {
		return getProfile();
	}

	public void setInternalContact(InternalContact internalContact) {
		setProfile(internalContact);
	}
}
